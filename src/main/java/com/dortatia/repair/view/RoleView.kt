package com.dortatia.repair.view

import app.mvp.presenter.MvpView
import com.dortatia.repair.bean.RoleBean

/**
 * The roles of the signed-in user, for role selection.
 */
interface RoleView : MvpView {
    fun getRoleResult(success: Boolean, admin: RoleBean?, msg: String)
}
