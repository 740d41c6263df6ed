/*
 * Runs when this module starts. It initialises the two patrol API callers, then prepares
 * Bluetooth: it sets timeouts, retries, the connection limit, operation spacing and MTU on the
 * object returned by BleManager.getSettings(), and then initialises BleManager with the
 * application context.
 */
package com.dortatia.inspection

import android.app.Application
import app.ble.BleManager
import app.inspection.net.PatrolApiCaller
import app.inspection.net.PatrolCacheApiCaller
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class InspectionApplication : IComponentApplication {
    override fun onCreate(app: Application) {
        PatrolApiCaller.init()
        PatrolCacheApiCaller.init()
        //初始化蓝牙
        val options = BleManager.getSettings()
        options.connectTimeout = 5000
        options.readTimeout = 10000
        options.writeTimeout = 5000
        options.retryCount = 3
        options.retryInterval = 1000
        options.maxConnections = 3
        options.operationInterval = 1000
        options.mtu = 9
        BleManager.getInstance()
                .init(app.applicationContext)
    }

    override fun onDestroy() {
    }
}
