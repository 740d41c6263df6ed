/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): the photo picker.
 * forResult starts ui.MatisseActivity, which shows no grid: it hands back at once the photo file(s)
 * a run names in the system property "picker.file" (absolute path; several paths comma-separated),
 * or RESULT_CANCELED when none is given or none passes the chosen types and filters.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
