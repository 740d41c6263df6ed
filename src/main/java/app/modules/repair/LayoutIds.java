package app.modules.repair;

import com.dortatia.repair.R;

/**
 * Layouts of the work-order lists and image screen. The home module has its own activity_show_image
 * (other view ids), so this screen's layout is activity_work_order_image.
 */
public final class LayoutIds {
    public static final int item_select_person_top = R.layout.item_select_person_top;
    public static final int item_task = R.layout.item_task;
    public static final int activity_show_image = R.layout.activity_work_order_image;

    private LayoutIds() {
    }
}
