package app.modules.ui;

// Resource ids used by the ui module
public final class LayoutResIds {
    /**
     * These are compile-time constants, so callers inline them and must be recompiled after a
     * change.
     */
    public static final int idFirst = 2131492919;
    public static final int idSecond = 2131492989;
    public static final int idThird = 2131493008;
    public static final int idFourth = 2131493040;
    /** The message list's row (app/message/adapter/MessageAdapter). */
    public static final int itemMessage = com.woke.property.R.layout.item_message_row;
}
