/*
 * Tests JPush handling and startup registration. push() sends a package-scoped broadcast that
 * carries JPush's extras JSON and content, and the tests check that a "loginout" push clears the
 * login and shows its message on LoginActivity. They also check that another pushed type, once
 * opened, leads to role selection with the login kept, and that launching registers the module
 * services and named interceptors.
 */
package com.dortatia.property

import android.content.Intent
import app.core.service.LoginFormService
import app.util2.SpHelper
import cn.jpush.android.service.JPushMessageReceiver
import com.dortatia.login.activity.LoginActivity
import com.dortatia.repair.activity.SelectRoleActivity
import com.dortatia.service.CacheService
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    /**
     * The broadcast is restricted to the app's own package and carries the extras JSON and the
     * content under JPush's receiver keys.
     */
    private fun push(action: String, extras: String, content: String = "") =
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action).setPackage(RuntimeEnvironment.getApplication().packageName)
            .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras).putExtra(JPushMessageReceiver.EXTRA_CONTENT, content))

    @Test
    fun aLogoutPushSignsOutAndShowsItsMessageOnLogin() {
        val app = AppDriver().also { it.openMain() }
        // "loginout":"1" on an arrived notification signs the user out, and the content becomes
        // the message shown on login.
        push(JPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, """{"loginout":"1"}""", "账号已在其他设备登录")
        app.waitFor(LoginActivity::class.java)
        assertTrue(app.screen(), app.shows("账号已在其他设备登录"))
        assertNull(SpHelper.getLogin())
    }

    @Test
    fun anyOtherOpenedPushOpensRoleSelection() {
        val app = AppDriver().also { it.openMain() }
        // The push first arrives and is then opened, and the test expects the opening to lead to
        // role selection.
        push(JPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, """{"type":"repair"}""")
        push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, """{"type":"repair"}""")
        app.waitFor(SelectRoleActivity::class.java)
        assertNotNull(SpHelper.getLogin())
    }

    @Test
    fun startUpRegistersEveryModulesServicesAndInterceptors() {
        AppDriver().launch()
        // Each class must resolve through ServiceManager after a plain launch.
        listOf(LoginService::class.java, RoleService::class.java, CacheService::class.java, LoginFormService::class.java)
            .forEach { assertNotNull(it.simpleName, ServiceManager.get(it)) }
        // The interceptors are looked up by name, and each must be registered.
        listOf("user.login", "area").forEach { assertNotNull(it, InterceptorCenter.getInstance().getByName(it)) }
    }
}
