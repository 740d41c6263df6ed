/*
 * Implements AppApi: builds the route app/main with RxRouter for the given context and returns its
 * call's Completable.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;

@Keep
public final class AppApiRouterApiGenerated implements AppApi {

    @Override
    public Completable goToAppMain(Context context) {
        return RxRouter.with(context).host("app").path("main").call();
    }

}
