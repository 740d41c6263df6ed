/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): the picker's settings chain.
 * The settings go to SelectionSpec, which ui.MatisseActivity reads; settings of the grid, the
 * camera and the preview are kept only, as this picker shows none (see Matisse for the run input).
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final SelectionSpec spec = new SelectionSpec();

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * A value below one is stored as given, unlike Matisse, which throws IllegalArgumentException
     * for it.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * A null filter is added as is, unlike Matisse, which throws IllegalArgumentException for it.
     */
    public SelectionCreator addFilter(Filter filter) {
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    /**
     * Any scale is stored, unlike Matisse, which throws IllegalArgumentException for a scale
     * outside (0, 1].
     */
    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        spec.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        spec.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        spec.onCheckedListener = listener;
        return this;
    }

    public void forResult(int requestCode) {
        SelectionSpec.current = spec;
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
