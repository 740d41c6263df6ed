/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): told when "original image" is
 * toggled (the stand-in picker has no such toggle, so it never calls it).
 */
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
