// Stand-in for XPopup (not served on Maven Central): a list of texts opening under a view; a tap
// on one calls OnSelectListener with its position and text, then dismisses. bindItemLayout()
// draws each item from a layout of one's own, whose text view is named tv_text (and icon view
// iv_image), as XPopup asks.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {

    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;
    private int itemLayoutId;

    public AttachListPopupView(@NonNull Context context, String[] data, int[] iconIds,
                               OnSelectListener selectListener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
    }

    public AttachListPopupView bindItemLayout(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    protected View createDefaultContent() {
        Context c = getContext();
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            View row;
            TextView text;
            if (itemLayoutId > 0) {
                row = LayoutInflater.from(c).inflate(itemLayoutId, box, false);
                text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(idOf("tv_text"));
                ImageView icon = row.findViewById(idOf("iv_image"));
                if (icon != null && iconIds != null && i < iconIds.length) icon.setImageResource(iconIds[i]);
            } else {
                text = new TextView(c);
                text.setTextSize(16);
                text.setPadding(pad * 2, pad, pad * 2, pad);
                row = text;
            }
            text.setText(data[i]);
            row.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                dismiss();
            });
            box.addView(row);
        }
        return box;
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
