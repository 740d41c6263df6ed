/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): one media file offered to the
 * filters (its type, a file:// uri that ContentResolver can open, and its size in bytes).
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final String mimeType;
    public final Uri uri;
    public final long size;

    public Item(String mimeType, Uri uri, long size) {
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
    }
}
