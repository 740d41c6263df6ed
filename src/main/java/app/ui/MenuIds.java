/*
 * Holds a single fixed integer constant, dialogId, as a compile-time value.
 */
package app.ui;

public final class MenuIds {
    public static final int dialogId = 2131689525;
}
