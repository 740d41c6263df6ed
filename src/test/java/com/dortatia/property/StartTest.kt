package com.dortatia.property

import com.dortatia.login.activity.LoginActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun launcherWithoutLoginOpensLoginThroughTheRouter() {
        val app = AppDriver().launch()
        app.waitFor(LoginActivity::class.java)
        check(app.shows("登录")) { app.screen() }
    }
}
