/*
 * Tests routing at launch without a login: the launcher reaches LoginActivity through the router,
 * and a route to Main passes through the login gate before the area gate. Backing out of that gate
 * makes the route fail and leaves the first login screen on top.
 */
package com.dortatia.property

import com.dortatia.login.activity.LoginActivity
import com.dortatia.routermodule.api.AppApi
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertTrue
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

    @Test
    fun mainsGatesRunInTheirOrderLoginBeforeArea() {
        val app = AppDriver().launch()
        val first = app.waitFor(LoginActivity::class.java)
        // Routes to Main from the login screen while no login is stored.
        Router.withApi(AppApi::class.java).goToAppMain(first).subscribe()
        app.waitUntil(what = "a gate") { app.current !== first }
        // The first gate to open is a login screen, which shows the login gate runs before the
        // area gate.
        assertTrue(app.screen(), app.current is LoginActivity)
    }

    @Test
    fun backingOutOfTheLoginGateFailsTheRoute() {
        val app = AppDriver().launch()
        val first = app.waitFor(LoginActivity::class.java)
        var failed: Throwable? = null
        // The error callback records the route's failure.
        Router.withApi(AppApi::class.java).goToAppMain(first).subscribe({}, { failed = it })
        app.waitUntil(what = "the gate") { app.current !== first }
        // Backing out of the gate fails the route and returns to the first login screen.
        app.back().waitUntil(what = "the route failed") { failed != null }
        assertTrue(app.screen(), app.current === first)
    }
}
