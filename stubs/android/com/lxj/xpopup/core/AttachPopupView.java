// Stand-in for XPopup (not served on Maven Central): a popup whose content opens just under a
// view of the screen (popupInfo.atView, set by XPopup.Builder.atView).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    private View content;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(View content) {
        this.content = content;
        ViewGroup.LayoutParams own = content.getLayoutParams();
        int height = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = getPopupWidth() > 0 ? getPopupWidth()
                : own != null ? own.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (content == null || anchor == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(self);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = at[0] - self[0];
        if (popupInfo.isCenterHorizontal) x += (anchor.getWidth() - w) / 2;
        x = Math.max(0, Math.min(x, getWidth() - w));
        // This stub always opens the content below the anchor and never clamps y. XPopup's
        // AttachPopupView opens it above the view instead when there is too little room below.
        int y = at[1] - self[1] + anchor.getHeight();
        content.layout(x, y, x + w, y + h);
    }
}
