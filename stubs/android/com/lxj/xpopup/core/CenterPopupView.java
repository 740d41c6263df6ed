// Stand-in for XPopup (not served on Maven Central): a popup whose content sits in the middle of
// the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(View content) {
        ViewGroup.LayoutParams own = content.getLayoutParams();
        int width = own != null ? own.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getPopupWidth() > 0) {
            width = getPopupWidth();
        } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // a full-width layout gets four fifths of the screen, as a dialog does
            width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }
}
