/*
 * Holds the meter module's resource ids as int constants: four are given as literals and six are
 * taken from the generated R drawable class.
 */
package app.meter.service;

import com.dortatia.meter_reading.R;

// Resource ids used by the meter module
public final class MeterResIds {
    public static final int idFirst = 2131558426;
    public static final int idSecond = 2131558468;
    public static final int idThird = 2131558472;
    public static final int idFourth = 2131558474;
    public static final int icChecked = R.drawable.ic_checked;
    public static final int icUnchecked = R.drawable.ic_unchecked;
    public static final int icArrowClosed = R.drawable.ic_arrow_closed;
    public static final int icArrowOpen = R.drawable.ic_arrow_open;
    /**
     * ic_checked and ic_unchecked hold the same ids as icChecked and icUnchecked.
     */
    public static final int ic_checked = R.drawable.ic_checked;
    public static final int ic_unchecked = R.drawable.ic_unchecked;
}
