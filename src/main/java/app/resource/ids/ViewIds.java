/*
 * Holds three fixed integer constants for viewId, titleId and contentId.
 */
package app.resource.ids;

public final class ViewIds {
    public static final int viewId = 2131099795;
    public static final int titleId = 2131099960;
    public static final int contentId = 2131099969;
}
