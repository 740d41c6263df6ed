// Stand-in for XPopup (not served on Maven Central): a centred popup with a spinner and a text,
// shown while something loads. A subclass may give its own layout through getImplLayoutId().
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createDefaultContent() {
        Context c = getContext();
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(c));
        TextView text = new TextView(c);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        box.addView(text);
        return box;
    }
}
