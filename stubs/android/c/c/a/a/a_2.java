// Stand-in for Gloading (status views; not served on Maven Central), kept under the names the
// tree uses (no file names it otherwise). a_2.d() is the shared instance; g(view) wraps a view in
// a frame (in the view's place in its parent) and returns a holder (c_2); the holder's f/e/d/c
// show the loading / success / failed / empty status. For each status the adapter (b_2, set by
// a_2.e) gives the view laid over the wrapped view; it gets back the view shown before, to reuse.
package c.c.a.a;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static boolean debug;
    private static a_2 instance;
    private b_2 adapter;

    /** Makes the status views for a holder. */
    public interface b_2 {
        /** The view for this status; convertView is the view shown before (or null). */
        View a(c_2 holder, View convertView, int status);
    }

    /** debug: logs each status change. */
    public static void c(boolean on) {
        debug = on;
    }

    /** getDefault: the shared instance. */
    public static a_2 d() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** initDefault: the adapter of the shared instance. */
    public static void e(b_2 adapter) {
        d().adapter = adapter;
    }

    /** wrap: puts a frame in the view's place and the view inside it, under the status views. */
    public c_2 g(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            if (lp != null) parent.addView(wrapper, index, lp);
            else parent.addView(wrapper, index);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new c_2(adapter, view.getContext(), wrapper);
    }

    /** The holder of one wrapped view. */
    public static class c_2 {
        private final b_2 adapter;
        private final Context context;
        private final FrameLayout wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private View current;
        private int status;

        c_2(b_2 adapter, Context context, FrameLayout wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        /** getContext */
        public Context a() {
            return context;
        }

        /** getRetryTask: what a status view runs when the user asks to retry. */
        public Runnable b() {
            return retryTask;
        }

        /** withRetry */
        public c_2 i(Runnable task) {
            retryTask = task;
            return this;
        }

        /** showEmpty */
        public void c() {
            show(STATUS_EMPTY_DATA);
        }

        /** showLoadFailed */
        public void d() {
            show(STATUS_LOAD_FAILED);
        }

        /** showLoadSuccess */
        public void e() {
            show(STATUS_LOAD_SUCCESS);
        }

        /** showLoading */
        public void f() {
            show(STATUS_LOADING);
        }

        private void show(int newStatus) {
            if (adapter == null || newStatus == status) return;
            View convertView = statusViews.get(newStatus, current);
            View view = adapter.a(this, convertView, newStatus);
            if (view == null) return;
            if (view != current && current != null) wrapper.removeView(current);
            if (view.getParent() != wrapper) {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                wrapper.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view.bringToFront();
            }
            current = view;
            status = newStatus;
            statusViews.put(newStatus, view);
            if (debug) Log.d("Gloading", "status " + newStatus + " shows " + view);
        }
    }
}
