// Stand-in for XPopup (not served on Maven Central): a popup whose content sits at the bottom of
// the window, across its whole width (a bottom sheet).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(View content) {
        ViewGroup.LayoutParams own = content.getLayoutParams();
        int height = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}
