package app.ui;

/**
 * String id constants; LoadingView also uses messageTextId for a view lookup.
 */
public final class StringIds {
    public static final int titleTextId = 2131296501;
    public static final int messageTextId = 2131296588;
    public static final int buttonTextId = 2131296842;
}
