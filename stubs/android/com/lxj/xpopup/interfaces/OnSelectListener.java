// Stand-in for XPopup (not served on Maven Central): callback for the choice of an item of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
