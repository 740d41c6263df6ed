/*
 * Holds one fixed integer drawable resource id for code.
 */
package app.res.ids;

public final class DrawableRes {
    public static final int placeholderDrawable = 2131165333;
}
