/*
 * Implements MineApi with two RxRouter requests on host "mine", with paths "qrcode" and "upface".
 * Neither passes extras or awaits an ActivityResult, so both return Completable.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;

@Keep
public final class MineApiRouterApiGenerated implements MineApi {

    @Override
    public Completable goToQrcodeDoor(Context context) {
        return RxRouter.with(context).host("mine").path("qrcode").call();
    }

    @Override
    public Completable goToFace(Context context) {
        return RxRouter.with(context).host("mine").path("upface").call();
    }

}
