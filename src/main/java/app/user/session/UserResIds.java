package app.user.session;

// Resource ids used by the user module
public final class UserResIds {
    public static final int idFirst = 2131099704;
    /**
     * Same value as ThemeResIds.idFirst and StyleResIds.idFirst.
     */
    public static final int idSecond = 2131099792;
}
