/*
 * A Gloading adapter that supplies the view shown for each status of a wrapped page. When oldView
 * is already the right kind, getView reuses it, so switching status repeatedly does not rebuild
 * views. The loading status gets a LoadingView; every other status gets a StatusView tied to the
 * holder's retry task. LoadingView inflates the loading layout into itself and stops its animation
 * when it leaves the window.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.billy.android.loading.Gloading;

import app.ui.status.StatusView;

public class StatusViewFactory implements Gloading.Adapter {

    @Override
    public View getView(Gloading.Holder holder, View oldView, int status) {
        View newView = null;
        // the loading status shows the loading animation, every other status the status view
        if (status == Gloading.STATUS_LOADING) {
            // Reusing an existing LoadingView keeps its inflated layout instead of inflating it
            // again.
            if (oldView != null && oldView instanceof LoadingView) {
                newView = oldView;
            } else {
                LoadingView loadingView = new LoadingView(holder.getContext());
                newView = loadingView;
            }
        } else {
            StatusView statusView = null;
            // An existing StatusView only has its status updated, and it keeps the retry task it
            // was built with.
            if (oldView != null && oldView instanceof StatusView) {
                statusView = (StatusView) oldView;
                statusView.setStatus(status);
                newView = oldView;
            } else {
                statusView = new StatusView(holder.getContext(), holder.getRetryTask());
                statusView.setStatus(status);
                newView = statusView;
            }
        }
        return newView;
    }

    public static class LoadingView extends RelativeLayout {

        public LottieAnimationView animationView;

        public LoadingView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setBackgroundColor(0xfff0f0f0);
            View v = LayoutInflater.from(context).inflate(LayoutIds.statusLoadingLayoutId, this, true);
            // Keeps the animation view so onDetachedFromWindow can stop it later.
            animationView = v.findViewById(StringIds.loadingAnimationId);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops the animation once the view is detached, so it doesn't keep running off
            // screen.
            animationView.cancelAnimation();
        }
    }
}
