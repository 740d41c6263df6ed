/*
 * Covers signing in and its refusals, resetting a password by verification code, changing the
 * phone number from the Mine tab, and reaching a guarded route after the login was cleared. Codes
 * and users are read straight from the test server's state: "verCodes" is keyed by phone and
 * "users" is matched by userId. The login kept on the device is read through SpHelper.
 */
package com.dortatia.login

import app.util2.SpHelper
import com.dortatia.fee.activity.RecordDetailActivity
import com.dortatia.login.activity.EditPhoneActivity
import com.dortatia.login.activity.EditPwdActivity
import com.dortatia.login.activity.LoginActivity
import com.dortatia.repair.activity.SelectRoleActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.dortatia.support.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    /**
     * With no stored login, launching lands on LoginActivity.
     */
    private fun loginScreen() = AppDriver().launch().also { it.waitFor(LoginActivity::class.java) }

    /**
     * Reads the code the server issued for this phone, so the test can type it back.
     */
    private fun codeFor(phone: String) = AppDriver.server.state.getAsJsonObject("verCodes").get(phone).asString

    private fun user(userId: String) = AppDriver.server.state.getAsJsonArray("users")
        .map { it.asJsonObject }.first { it["userId"].asString == userId }

    private fun password(userId: String) = user(userId)["password"].asString

    @Test
    fun signInStoresTheLoginWithThePushIdAndGoesOnToTheRole() {
        val app = AppDriver().signIn("lisi")
        app.waitFor(SelectRoleActivity::class.java)
        assertEquals("李四", SpHelper.getLogin()?.userName)
        // A non-empty userRegisterid on the server shows that the push id was sent along with the
        // sign-in.
        assertTrue(user("u2")["userRegisterid"].asString.isNotEmpty())
    }

    @Test
    fun emptyFieldsAndWrongPasswordAreRefused() {
        val app = loginScreen()
        // The checks come in order: an empty account first, then an empty password, then the
        // server's refusal of a wrong password.
        app.click("btn_login")
        assertTrue(app.screen(), app.shows("请输入账号"))
        app.type("et_name", "zhangsan").click("btn_login")
        assertTrue(app.screen(), app.shows("请输入密码"))
        app.type("et_pwd", "wrong").click("btn_login")
        assertTrue(app.screen(), app.shows("用户名或密码错误"))
    }

    @Test
    fun resetPasswordPicksTheCompanyAndReturnsToLogin() {
        val app = loginScreen()
        app.click("忘记密码").waitFor(EditPwdActivity::class.java)
        app.type("et_phone", "13800000001").click("tv_send_code")
        // The code request has gone out once the send button's text has changed from its idle
        // label.
        app.waitUntil(what = "countdown") { app.text("tv_send_code") != "获取验证码" }
        app.type("et_code", codeFor("13800000001")).type("et_pwd", "654321").type("et_pwd2", "654321").click("btn_go")
        // This phone belongs to more than one account, so a choice of company appears. Only the
        // chosen account's password changes: u3 gets 654321, while u1 keeps 123456.
        assertTrue(app.screen(), app.shows("安居物业"))
        app.click("安居物业").click("tv_confirm")
        assertTrue(app.screen(), app.shows("修改成功,请重新登录"))
        // The login screen returns three seconds after the success message.
        app.advance(3000).waitFor(LoginActivity::class.java)
        assertEquals("654321", password("u3"))
        assertEquals("123456", password("u1"))
        app.type("et_name", "zhangsan2").type("et_pwd", "654321").click("btn_login").waitFor(SelectRoleActivity::class.java)
    }

    @Test
    fun resetPasswordWithAWrongCodeShowsTheServerMessage() {
        val app = loginScreen()
        app.click("忘记密码").waitFor(EditPwdActivity::class.java)
        app.type("et_phone", "13800000002").click("tv_send_code")
        // Picks whichever of two codes differs from the issued one, so the code is always wrong.
        val wrong = if (codeFor("13800000002") == "0000") "1111" else "0000"
        app.type("et_code", wrong).type("et_pwd", "654321").type("et_pwd2", "654321").click("btn_go")
        assertTrue(app.screen(), app.shows("验证码错误"))
        // After the refusal, u2 still has its old password.
        assertEquals("123456", password("u2"))
    }

    @Test
    fun changePhoneFromMineSendsTheCodeAndStoresTheNewPhone() {
        val app = AppDriver().also { it.openMain() }
        app.click("ll_mine").click("ll_edit_phone").waitFor(EditPhoneActivity::class.java)
        app.type("et_phone", "13900000009").click("tv_send_code")
        app.type("et_code", codeFor("13900000009")).click("btn_go")
        app.waitUntil(what = "changed") { app.shows("修改成功，请重新登录") }
        assertEquals("13900000009", SpHelper.getLogin()?.phone)
        // The new phone is stored both in the login kept on the device and in the server's user.
        assertEquals("13900000009", user("u1")["phone"].asString)
    }

    @Test
    fun aGuardedRouteOpenedLoggedOutShowsLoginFirstAndGoesOn() {
        val app = AppDriver().also { it.openMain() }.click("收费记录")
        app.waitUntil(what = "records") { app.shows("客户姓名  赵强") }
        // Clears the stored login while the record list stays on screen.
        SpHelper.clearAll()
        // paymentRecordDetail is guarded by user.login alone: login, then (main's area gate) the role, then the route.
        app.click("客户姓名  赵强").waitFor(LoginActivity::class.java)
        app.type("et_name", "zhangsan").type("et_pwd", "123456").click("btn_login")
        app.waitFor(SelectRoleActivity::class.java)
        app.click("物业经理").waitFor(RecordDetailActivity::class.java)
    }
}
