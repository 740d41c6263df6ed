package app.res.dimens;

import com.woke.property.R;

/**
 * Layouts of the home dashboard (com.dortatia.home.HomeFragment) and its rows.
 */
public final class LayoutIds {
    public static final int fragment_home = R.layout.fragment_home;
    public static final int item_spinner = R.layout.item_spinner;
    public static final int item_message = R.layout.item_message;
    public static final int item_todo = R.layout.item_todo;
    public static final int itemOverview = R.layout.item_overview;
    public static final int itemService = R.layout.item_service;
    public static final int itemSelect = R.layout.item_select;
    // address book, move car and web page (area hometiles)
    public static final int itemUser = R.layout.item_user;
    public static final int itemDept = R.layout.item_dept;
    public static final int item_move_car = R.layout.item_move_car;
    public static final int activity_web_view = R.layout.activity_web_view;
    // repair requests, records, detail and image (area repair)
    public static final int activity_repair_order = R.layout.activity_repair_order;
    public static final int item_repair_order = R.layout.item_repair_order;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int layout_empty = R.layout.layout_empty;
    public static final int activity_show_image = R.layout.activity_show_image;
}
