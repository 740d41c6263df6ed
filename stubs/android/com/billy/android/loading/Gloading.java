// Stand-in for Gloading (status views; not served on Maven Central). getDefault() is the shared
// instance; wrap(view) wraps a view in a frame (in the view's place in its parent) and returns a
// Holder, whose showLoading / showLoadSuccess / showLoadFailed / showEmpty show a status. For each
// status the Adapter (set by initDefault) gives the view laid over the wrapped view; it gets back
// the view shown before, to reuse.
package com.billy.android.loading;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static boolean debug;
    private static Gloading instance;
    private Adapter adapter;

    /** Makes the status views for a holder. */
    public interface Adapter {
        /** The view for this status; convertView is the view shown before (or null). */
        View getView(Holder holder, View convertView, int status);
    }

    /** Logs each status change. */
    public static void debug(boolean on) {
        debug = on;
    }

    /** The shared instance. */
    public static Gloading getDefault() {
        if (instance == null) instance = new Gloading();
        return instance;
    }

    /** The adapter of the shared instance. */
    public static void initDefault(Adapter adapter) {
        getDefault().adapter = adapter;
    }

    /** Puts a frame in the view's place and the view inside it, under the status views. */
    public Holder wrap(View view) {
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
        return new Holder(adapter, view.getContext(), wrapper);
    }

    /** The holder of one wrapped view. */
    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final FrameLayout wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private View current;
        private int status;

        Holder(Adapter adapter, Context context, FrameLayout wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Context getContext() {
            return context;
        }

        /** What a status view runs when the user asks to retry. */
        public Runnable getRetryTask() {
            return retryTask;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showEmpty() {
            show(STATUS_EMPTY_DATA);
        }

        public void showLoadFailed() {
            show(STATUS_LOAD_FAILED);
        }

        public void showLoadSuccess() {
            show(STATUS_LOAD_SUCCESS);
        }

        public void showLoading() {
            show(STATUS_LOADING);
        }

        private void show(int newStatus) {
            if (adapter == null || newStatus == status) return;
            View convertView = statusViews.get(newStatus, current);
            View view = adapter.getView(this, convertView, newStatus);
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
