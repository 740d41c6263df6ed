package app.res.constants;

import com.woke.property.R;

/**
 * Layouts of the area/building/unit/floor picker's rows.
 */
public final class LayoutIds {
    public static final int itemAreaFloor = R.layout.item_area_floor;
    public static final int itemName = R.layout.item_name;
}
