package com.dortatia.property

import com.dortatia.common.base.BaseApplication
import com.xiaojinzi.component.impl.application.ModuleManager

/**
 * The app's Application: BaseApplication's set-up, then every module's start (routes, interceptors,
 * services and module applications).
 */
class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        ModuleManager.getInstance().registerArr(this, "app", "login", "home", "message", "mine", "repair", "fee", "approve", "meterReading", "inspection")
    }
}
