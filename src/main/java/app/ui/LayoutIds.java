package app.ui;

import com.woke.property.R;

/**
 * Layout id constants; LoadingView inflates statusLoadingLayoutId, LayoutItemView uses
 * popupLoadingLayoutId.
 */
public final class LayoutIds {
    public static final int popupLoadingLayoutId = R.layout.popup_loading;
    public static final int itemLayoutId = 2131493135;
    public static final int statusLoadingLayoutId = R.layout.status_loading;
}
