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
}
