/*
 * Stand-in for Luban (top.zibin.luban, not on Maven Central): image compression.
 * launch() works on a background thread and calls the listener on the main thread: a file of at
 * most ignoreBy KB, or one the filter refuses, passes through unchanged; a larger image is decoded
 * with an inSampleSize that brings its longer side to at most 1280 px and written as JPEG
 * (quality 60) into the target dir (default: the cache dir), named by the rename listener if set.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final Executor WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "luban");
        thread.setDaemon(true);
        return thread;
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;
        private OnRenameListener renameListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // Without a target dir the copy goes straight into the cache dir, while Luban puts it
            // in a sub-directory of the cache dir.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            // With no path loaded, nothing is called, while Luban reports an error to the
            // listener.
            for (String path : paths) {
                // A null listener throws NullPointerException here at launch, while Luban skips
                // its callbacks when no listener is set.
                main.post(listener::onStart);
                WORKER.execute(() -> {
                    try {
                        File result = compress(path, dir);
                        main.post(() -> listener.onSuccess(result));
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> listener.onError(e));
                    }
                });
            }
        }

        private File compress(String path, File dir) throws IOException {
            File source = new File(path);
            if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) throw new IOException("not an image: " + path);
            options.inSampleSize = 1;
            while ((longer + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("cannot decode: " + path);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + ".jpg";
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
