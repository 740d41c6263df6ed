/*
 * Publishes drawable ids as int constants. They cover the dashboard tile icons and the address
 * book's expand and collapse arrows.
 */
package app.res.dimens;

import com.woke.property.R;

/**
 * Icons of the home dashboard's service tiles.
 */
public final class ResDrawable {
    /**
     * Each tile icon field copies the R.drawable id of the same name.
     */
    public static final int ic_door_open = R.drawable.ic_door_open;
    public static final int ic_repair_manage = R.drawable.ic_repair_manage;
    public static final int ic_move_car = R.drawable.ic_move_car;
    public static final int ic_address_book = R.drawable.ic_address_book;
    public static final int ic_mobile_charge = R.drawable.ic_mobile_charge;
    public static final int ic_charge_record = R.drawable.ic_charge_record;
    public static final int ic_approval = R.drawable.ic_approval;
    public static final int ic_meter_reading = R.drawable.ic_meter_reading;
    public static final int ic_patrol = R.drawable.ic_patrol;
    public static final int ic_key_repair = R.drawable.ic_key_repair;
    // the address book's department arrow
    public static final int arrowExpanded = R.drawable.ic_arrow_open;
    /**
     * Unlike the tile icons, the two arrow fields are renamed: arrowExpanded is ic_arrow_open and
     * arrowCollapsed is ic_arrow_closed.
     */
    public static final int arrowCollapsed = R.drawable.ic_arrow_closed;
}
