/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): the settings of the latest
 * SelectionCreator.forResult, read by ui.MatisseActivity.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    /**
     * Null before any forResult, so MatisseActivity then throws, where Matisse's own activity
     * cancels and finishes.
     */
    public static SelectionSpec current;

    public Set<MimeType> mimeTypes;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    public boolean autoHideToolbar;
    public OnCheckedListener onCheckedListener;
}
