package com.dortatia.support

import com.dortatia.login.activity.LoginActivity
import com.dortatia.property.MainActivity
import com.dortatia.repair.activity.SelectRoleActivity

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
