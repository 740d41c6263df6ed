/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;

import java.util.List;
import java.util.Random;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Navigation to host/path: the route's interceptors run in their order, each proceeding or failing the
 * call, then the target screen starts with the extras. call() completes once the screen is started;
 * activityResultCall() emits the screen's result when it finishes. The work runs on the main thread.
 */
public final class RxRouter {
    private static final Random RANDOM = new Random();

    static {
        // A route stopped on its way (an interceptor failed it, or a named interceptor or a screen to
        // return to is missing), where the caller subscribed without an error handler, just does not
        // open; every other error that reaches no handler goes where it went before.
        Consumer<? super Throwable> before = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof OnErrorNotImplementedException && error.getCause() instanceof RouteFailure) return;
            if (before != null) {
                before.accept(error);
                return;
            }
            error.printStackTrace();
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
        });
    }

    /** Why a route stopped before its screen opened (the cause says why). */
    static final class RouteFailure extends RuntimeException {
        RouteFailure(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }

    private RxRouter() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final Bundle bundle = new Bundle();
        private String host;
        private String path;
        private int requestCode = -1;

        Builder(Context context) {
            this.context = context;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        /** A null value puts nothing, so the screen reads its default. */
        public Builder putInt(String key, Integer value) {
            if (value != null) bundle.putInt(key, value);
            return this;
        }

        public Builder requestCodeRandom() {
            requestCode = 1 + RANDOM.nextInt(0xfffe);
            return this;
        }

        public Completable call() {
            return Completable.create(emitter -> onMain(() -> navigate(result -> emitter.onComplete(), emitter::tryOnError)));
        }

        public Single<ActivityResult> activityResultCall() {
            return Single.create(emitter -> onMain(() -> navigate(emitter::onSuccess, emitter::tryOnError)));
        }

        private void navigate(Done done, Failed failed) {
            RouterRequest request = new RouterRequest(context, host, path, bundle, requestCode);
            RouterBean bean = RouterCenter.getInstance().find(host + "/" + path);
            if (bean == null) {
                failed.on(new IllegalStateException("no route " + host + "/" + path));
                return;
            }
            new Step(bean, 0, request, done, failed).proceed(request);
        }
    }

    private interface Done {
        void on(ActivityResult result);
    }

    private interface Failed {
        boolean on(Throwable error);
    }

    /** The chain handed to the interceptor at index; past the last one it opens the screen. */
    private static final class Step implements RouterInterceptor.Chain, RouterInterceptor.Callback {
        private final RouterBean bean;
        private final int index;
        private final RouterRequest request;
        private final Done done;
        private final Failed failed;

        Step(RouterBean bean, int index, RouterRequest request, Done done, Failed failed) {
            this.bean = bean;
            this.index = index;
            this.request = request;
            this.done = done;
            this.failed = failed;
        }

        @Override
        public RouterRequest request() {
            return request;
        }

        @Override
        public void proceed(RouterRequest next) {
            onMain(() -> {
                List<String> names = bean.getInterceptorNames();
                if (index < names.size()) {
                    RouterInterceptor interceptor = InterceptorCenter.getInstance().getByName(names.get(index));
                    if (interceptor == null) {
                        onError(new IllegalStateException("no interceptor " + names.get(index)));
                    } else {
                        interceptor.intercept(new Step(bean, index + 1, next, done, failed));
                    }
                } else {
                    open(next);
                }
            });
        }

        @Override
        public RouterInterceptor.Callback callback() {
            return this;
        }

        @Override
        public void onError(Throwable error) {
            failed.on(error instanceof RouteFailure ? error : new RouteFailure(error));
        }

        private void open(RouterRequest next) {
            Intent intent = new Intent(next.context, bean.getTargetClass()).putExtras(next.bundle);
            if (next.requestCode < 0) {
                if (!(next.context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                next.context.startActivity(intent);
                done.on(null);
                return;
            }
            Activity activity = next.getActivity();
            if (!(activity instanceof FragmentActivity)) {
                onError(new IllegalStateException("a result needs an activity to return to"));
                return;
            }
            ResultFragment.of((FragmentActivity) activity).start(intent, next.requestCode, done::on);
        }
    }

    static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) work.run();
        else new Handler(Looper.getMainLooper()).post(work);
    }
}
