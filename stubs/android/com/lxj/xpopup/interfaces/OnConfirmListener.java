// Stand-in for XPopup (not served on Maven Central): callback for the confirm button of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
