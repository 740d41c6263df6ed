/*
 * Module application hook: when the module is created it runs DoorApiCaller.init() and then
 * DoorLockCaller.init(), and its destroy callback does nothing.
 */
package com.dortatia.mine

import android.app.Application
import app.door.api.DoorApiCaller
import app.door.api.DoorLockCaller
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class MineApplication : IComponentApplication {

    override fun onCreate(app: Application) {
        DoorApiCaller.init()
        DoorLockCaller.init()
    }

    override fun onDestroy() {

    }
}
