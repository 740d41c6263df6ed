/*
 * Holds one fixed integer dimension resource id for code.
 */
package app.res.dimens;

public final class DimenRes {
    public static final int iconSize = 2131165333;
}
