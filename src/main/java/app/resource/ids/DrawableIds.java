/*
 * Holds two fixed integer constants, iconId and badgeId, as compile-time values.
 */
package app.resource.ids;

public final class DrawableIds {
    public static final int iconId = 2131230829;
    public static final int badgeId = 2131230830;
}
