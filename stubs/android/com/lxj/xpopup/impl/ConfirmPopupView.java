// Stand-in for XPopup (not served on Maven Central): a centred popup with a title, a message and
// cancel / confirm buttons; the buttons call their listener and dismiss. bindLayout() swaps in a
// layout of one's own, which names its views tv_title, tv_content, tv_cancel and tv_confirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private CharSequence title;
    private CharSequence content;
    /**
     * These default texts are fixed here, while XPopup takes its default button texts from its own
     * string resources.
     */
    private CharSequence cancelText = "取消";
    private CharSequence confirmText = "确定";
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean isHideCancel;
    private int bindLayoutId;

    private TextView tvTitle, tvContent, tvCancel, tvConfirm;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public void setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public void setHideCancel(boolean isHideCancel) {
        this.isHideCancel = isHideCancel;
    }

    public ConfirmPopupView setConfirmText(CharSequence text) {
        if (text != null) confirmText = text;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence text) {
        if (text != null) cancelText = text;
        return this;
    }

    /** Shows the popup with this layout instead of the built-in one. */
    public ConfirmPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createDefaultContent() {
        Context c = getContext();
        int pad = dp(20);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad / 2);
        tvTitle = new TextView(c);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        box.addView(tvTitle);
        tvContent = new TextView(c);
        tvContent.setTextSize(16);
        tvContent.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(tvContent);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        tvCancel = new TextView(c);
        tvConfirm = new TextView(c);
        for (TextView b : new TextView[]{tvCancel, tvConfirm}) {
            b.setTextSize(16);
            b.setPadding(pad, pad / 2, 0, pad / 2);
            buttons.addView(b);
        }
        tvConfirm.setTextColor(0xFF2196F3);
        box.addView(buttons);
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId > 0) {
            tvTitle = find("tv_title");
            tvContent = find("tv_content");
            tvCancel = find("tv_cancel");
            tvConfirm = find("tv_confirm");
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        if (tvContent != null) tvContent.setText(content);
        if (tvCancel != null) {
            tvCancel.setText(cancelText);
            tvCancel.setVisibility(isHideCancel ? GONE : VISIBLE);
            tvCancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (tvConfirm != null) {
            tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                // Confirm always dismisses in this stub. XPopup dismisses after confirm only when
                // popupInfo.autoDismiss is on, an option this stub's PopupInfo does not have.
                dismiss();
            });
        }
    }

    /** The view of a bound layout with this id name (XPopup's naming rule), or null. */
    private TextView find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (TextView) findViewById(id);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
