/*
 * Republishes colorPrimaryId from a field of the imported class, so callers need no import.
 */
package app.ui;

import com.woke.property.R;

/**
 * Color id constant.
 */
public final class ColorIds {
    public static final int colorPrimaryId = R.color.colorPrimary;
}
