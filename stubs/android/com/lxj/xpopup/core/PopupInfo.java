// Stand-in for XPopup (not served on Maven Central): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** A tap on the shade around the content dismisses the popup. */
    public boolean dismissOnTouchOutside = true;
    /** The shade around the content is dimmed (else transparent). */
    public boolean hasShadowBg = true;
    /** The view an AttachPopupView opens under. */
    public View atView;
    /** An AttachPopupView is centred under atView (else aligned with its left edge). */
    public boolean isCenterHorizontal;
}
