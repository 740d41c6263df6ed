/*
 * Holds fixed integer color resource ids for use from code.
 */
package app.res.colors;

public final class ColorRes {


    public final static int firstColor = 2131099958;

    public final static int secondColor = 2131099959;

    public final static int thirdColor = 2131099969;

}
