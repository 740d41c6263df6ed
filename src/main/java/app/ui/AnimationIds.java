/*
 * Holds three fixed integer constants for the progress, error and empty ids.
 */
package app.ui;

public final class AnimationIds {
    public static final int progressIconId = 2131230906;
    public static final int errorIconId = 2131230907;
    public static final int emptyIconId = 2131230914;
}
