package app.ui;

/**
 * Color id constant, kept as a plain int resource id.
 */
public final class ColorIds {
    public static final int colorPrimaryId = 2131099990;
}
