/*
 * Module application hook that runs AppInitializer.init() when the component framework calls
 * onCreate; onDestroy does nothing.
 */
package com.dortatia.repair

import android.app.Application

import com.dortatia.repair.config.AppInitializer

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class RepairApplication: IComponentApplication {
    override fun onCreate(app: Application) {
        AppInitializer.init()
    }

    override fun onDestroy() {

    }
}
