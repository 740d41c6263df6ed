package com.dortatia.common.base

import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.ui.StatusViewFactory
import app.db.DatabaseHelper
import c.c.a.a.a_2
import com.simple.spiderman.SpiderMan
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.dortatia.common.net.FileCaller
import kotlin.properties.Delegates

open class BaseApplication : Application() {

    companion object {

        val debugEnabled = false

        var baseUrl = "http://203.0.113.10:8071/"

        var userToken: String = ""
        var storageMode: Int = 0
        //数据库版本
        const val DBVERSION: Int = 12

        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so the initializers below can already read BaseApplication.context.
        context = applicationContext
        //数据库
        DatabaseHelper.initContext(applicationContext)

        SpiderMan.init(this)

        a_2.c(false)
        a_2.e(StatusViewFactory())
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false);
        Beta.autoDownloadOnWifi = true
        FileCaller.init()
    }

    //禁止系统字体大小对app的影响
    override fun getResources(): Resources {
        // Same font-scale override as in BaseActivity, applied to the application's resources.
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
