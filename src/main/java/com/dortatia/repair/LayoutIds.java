package com.dortatia.repair;

/**
 * Layouts of the work-order detail. The home module has its own activity_repair_detail (other view
 * ids), so this screen's layout is activity_work_order_detail.
 */
public final class LayoutIds {
    public static final int activity_repair_detail = R.layout.activity_work_order_detail;
    public static final int item_attach_list = R.layout.item_attach_list;

    private LayoutIds() {
    }
}
