/*
 * Publishes the meter-reading module's row layout ids as int constants.
 */
package app.meter.service;

import com.dortatia.meter_reading.R;

/**
 * Layouts of the meter-reading lists.
 */
public final class ResLayouts {
    public static final int itemReadingList = R.layout.item_reading_list;
    public static final int itemToSubmit = R.layout.item_to_submit;
    public static final int item_floor_unit = R.layout.item_floor_unit;
    /**
     * The field item_house maps to item_meter_house, not to a layout of its own name.
     */
    public static final int item_house = R.layout.item_meter_house;
    public static final int item_submitted_meter = R.layout.item_submitted_meter;
}
