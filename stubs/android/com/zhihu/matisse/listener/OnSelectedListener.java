/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): told the picked uris and paths.
 */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
