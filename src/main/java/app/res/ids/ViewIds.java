/*
 * Holds fixed integer view resource ids, one per named view, for finding views from code.
 */
package app.res.ids;

public final class ViewIds {

    public static final int backIconId = 2131230822;

    public static final int titleViewId = 2131230824;

    public static final int rightButtonId = 2131230835;

    public static final int contentViewId = 2131230841;

}
