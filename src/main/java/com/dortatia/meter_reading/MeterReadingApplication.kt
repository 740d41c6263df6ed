/*
 * Registered through ModuleAppAnno as a component application; on creation it initialises the
 * meter-reading and record-saving API callers, and it does nothing on destroy.
 */
package com.dortatia.meter_reading

import android.app.Application
import app.meter.api.MeterReadingApiCaller
import app.meter.api.SaveRecordApiCaller
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno()
class MeterReadingApplication : IComponentApplication {
    override fun onCreate(app: Application) {
        MeterReadingApiCaller.init()
        SaveRecordApiCaller.init()
    }

    override fun onDestroy() {

    }
}
