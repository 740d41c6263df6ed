package com.dortatia.support

import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.dortatia.login.activity.LoginActivity
import com.dortatia.property.MainActivity
import com.dortatia.repair.activity.SelectRoleActivity
import org.robolectric.shadows.ShadowDialog

/*
 * Steps the tests share: from the launcher through sign-in and role selection to the main screen.
 * Seed users: zhangsan (roles 物业经理 at 阳光花园 with every tile, 维修员 at 翠湖小区 with three),
 * lisi (客服 at 阳光花园); password 123456.
 */

/** Starts the app from its launcher and signs in; with no stored role, role selection opens next. */
fun AppDriver.signIn(user: String = "zhangsan", pwd: String = "123456"): AppDriver {
    launch().waitFor(LoginActivity::class.java)
    return type("et_name", user).type("et_pwd", pwd).click("btn_login")
}

/** On role selection, taps the role with this name; the main screen opens. */
fun AppDriver.pickRole(name: String = "物业经理"): MainActivity {
    waitFor(SelectRoleActivity::class.java)
    waitUntil(what = "role $name") { shows(name) }
    click(name)
    return waitFor(MainActivity::class.java)
}

/** Launcher -> sign in -> role -> the main screen, its Home tab loaded. */
fun AppDriver.openMain(user: String = "zhangsan", role: String = "物业经理"): MainActivity =
    signIn(user).pickRole(role).also { idle() }

/** Taps button, which opens the date-range picker, picks from and to ({year, month from 1, day}) and confirms. */
fun AppDriver.pickDates(button: String, from: IntArray, to: IntArray) {
    click(button)
    val pickers = ArrayList<DatePicker>()
    fun find(v: View) {
        if (v is DatePicker) pickers.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
    }
    find(ShadowDialog.getLatestDialog().window!!.decorView)
    pickers[0].updateDate(from[0], from[1] - 1, from[2])
    pickers[1].updateDate(to[0], to[1] - 1, to[2])
    click("OK")
}
