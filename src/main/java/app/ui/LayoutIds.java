package app.ui;

/**
 * Layout id constants; LoadingView inflates headerLayoutId, LayoutItemView uses listLayoutId.
 */
public final class LayoutIds {
    public static final int listLayoutId = 2131493045;
    public static final int itemLayoutId = 2131493135;
    public static final int headerLayoutId = 2131493136;
}
