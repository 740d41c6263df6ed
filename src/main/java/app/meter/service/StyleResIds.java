package app.meter.service;

import com.dortatia.meter_reading.R;

// Resource ids used by the meter module
public final class StyleResIds {
    /**
     * Holds the same two values as ThemeResIds, in the same order.
     */
    public static final int idFirst = 2131099792;
    public static final int idSecond = 2131099969;
    public static final int datePicker = R.style.DatePickerStyle;
}
