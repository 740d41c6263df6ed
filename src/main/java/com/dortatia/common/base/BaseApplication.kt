/*
 * Sets up process-wide state once when the app starts. It publishes the application context and
 * instance through the companion object and counts live activities with lifecycle callbacks. It
 * then initialises DatabaseHelper, SpiderMan, the Gloading default factory, Bugly and FileCaller,
 * in that order. The companion also holds shared values such as token, storageMode and the base
 * URL read through getBaseUrl.
 */
package com.dortatia.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Context
import android.content.res.Resources
import app.ui.StatusViewFactory
import app.db.DatabaseHelper
import com.billy.android.loading.Gloading
import com.simple.spiderman.SpiderMan
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.dortatia.common.net.FileCaller
import kotlin.properties.Delegates

open class BaseApplication : Application() {

    companion object {

        val debugEnabled = false

        private var baseUrl = "http://203.0.113.10:8071/"

        fun getBaseUrl() = baseUrl

        var token: String = ""
        var storageMode: Int = 0
        //数据库版本
        const val DBVERSION: Int = 12

        /**
         * Delegates.notNull throws if this is read before onCreate assigns it, and the private
         * setter keeps the assignment inside this class.
         */
        var context: Context by Delegates.notNull()
            private set

        lateinit var instance: Application
            private set

        /** Activities created and not yet destroyed. */
        var activityCount = 0
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // For example, opening two screens and finishing one leaves the count at 1. A
            // configuration change destroys and recreates the activity, so the count returns to
            // its earlier value.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activityCount++ }
            override fun onActivityDestroyed(activity: Activity) { activityCount-- }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        //数据库
        DatabaseHelper.initContext(applicationContext)

        SpiderMan.init(this)

        Gloading.debug(false)
        // Registers the factory that Gloading.getDefault() uses in the stateView properties of
        // BaseActivity and BaseLoadFragment. It has to run before any screen builds its status
        // view.
        Gloading.initDefault(StatusViewFactory())
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false);
        Beta.autoDownloadOnWifi = true
        FileCaller.init()
    }

    //禁止系统字体大小对app的影响
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        //非默认值
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

}
