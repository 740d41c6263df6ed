/*
 * Declares three routes under host "meterReading" that take no arguments. Each returns a
 * Completable, so no data comes back from the opened page.
 */
package com.dortatia.routermodule.api

import android.content.Context
import com.xiaojinzi.component.anno.router.HostAnno
import com.xiaojinzi.component.anno.router.PathAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno
import io.reactivex.Completable

@RouterApiAnno
@HostAnno("meterReading")
interface MeterReadingApi {

    @PathAnno("meterReading")
    fun goToMeterReadingList(context: Context):Completable

    @PathAnno("meterRecord")
    fun goToMeterRecord(context: Context):Completable

    @PathAnno("mobileMeterReading")
    fun goToMobileMeterReading(context: Context):Completable
}
