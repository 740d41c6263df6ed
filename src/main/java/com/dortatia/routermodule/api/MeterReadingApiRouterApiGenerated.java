/*
 * Implements MeterReadingApi with three RxRouter requests on host "meterReading" that take no
 * arguments and each return a Completable, since no result is awaited.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;

@Keep
public final class MeterReadingApiRouterApiGenerated implements MeterReadingApi {

    @Override
    public Completable goToMobileMeterReading(Context context) {
        return RxRouter.with(context).host("meterReading").path("mobileMeterReading").call();
    }

    @Override
    public Completable goToMeterReadingList(Context context) {
        return RxRouter.with(context).host("meterReading").path("meterReading").call();
    }

    @Override
    public Completable goToMeterRecord(Context context) {
        return RxRouter.with(context).host("meterReading").path("meterRecord").call();
    }

}
