// Stand-in for XPopup (not served on Maven Central): the popup base. show() lays the popup over
// the whole activity window (as a child of the window's decor view): a shade that fills the window
// and the popup's content (getImplLayoutId()) placed by the subclass. onCreate() runs once, on the
// first show(); dismiss() takes the popup off the window again.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    /** Options set through XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();

    private View content;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 means createDefaultContent() builds it. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The content width in pixels; 0 keeps the width the content asks for. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Runs once, on the first show(), after the content is in place. */
    protected void onCreate() {
    }

    protected View createDefaultContent() {
        return new FrameLayout(getContext());
    }

    /** Gives the content its place (layout params) inside the popup. */
    protected abstract void placeContent(View content);

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) throw new IllegalStateException("A popup needs an Activity context");
        showing = true;
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0x00000000);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (content == null) {
            int layoutId = getImplLayoutId();
            content = layoutId > 0
                    ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                    : createDefaultContent();
            // Taps on the content must not reach the shade (which dismisses).
            content.setClickable(true);
            placeContent(content);
            addView(content);
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    public boolean isShow() {
        return showing;
    }

    /** Hides the soft keyboard if an input inside the popup has it, else dismisses. */
    public void dismissOrHideSoftInput() {
        View focused = findFocus();
        if (focused instanceof EditText) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        } else {
            dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
