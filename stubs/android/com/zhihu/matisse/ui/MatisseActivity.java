/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): the picker screen. It shows no
 * grid: it finishes at once with RESULT_OK and the paths a run hands in through the system property
 * "picker.file" (absolute path; several comma-separated), keeping those that exist, have a chosen
 * image type and pass the filters, up to maxSelectable; RESULT_CANCELED when none is left.
 * Manifest: <activity android:name="com.zhihu.matisse.ui.MatisseActivity" />
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;

public class MatisseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.current;
        setRequestedOrientation(spec.orientation);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        String handedIn = System.getProperty("picker.file", "");
        for (String path : handedIn.split(",")) {
            File file = new File(path.trim());
            MimeType type = MimeType.ofPath(file.getName());
            if (paths.size() == spec.maxSelectable || !file.isFile()
                    || type == null || !spec.mimeTypes.contains(type)) continue;
            Item item = new Item(type.toString(), Uri.fromFile(file), file.length());
            if (refused(spec, type, item)) continue;
            paths.add(file.getAbsolutePath());
            uris.add(item.uri);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            if (spec.onSelectedListener != null) spec.onSelectedListener.onSelected(uris, paths);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        }
        finish();
    }

    private boolean refused(SelectionSpec spec, MimeType type, Item item) {
        for (Filter filter : spec.filters) {
            if (!filter.constraintTypes().contains(type)) continue;
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }
}
