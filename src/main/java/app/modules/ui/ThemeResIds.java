package app.modules.ui;

// Resource ids used by the ui module
public final class ThemeResIds {
    /**
     * Both values match StyleResIds field for field.
     */
    public static final int idFirst = 2131099792;
    public static final int idSecond = 2131099969;
}
