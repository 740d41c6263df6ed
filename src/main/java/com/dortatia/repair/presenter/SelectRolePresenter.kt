/*
 * Requests the user's roles through RepairCaller.api and reports to the attached RoleView, always
 * stopping its loading state first. Success passes the result with an empty message, and failure
 * passes null with ErrorHandler's message.
 */
package com.dortatia.repair.presenter

import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.repair.api.RepairCaller
import com.dortatia.repair.view.RoleView

class SelectRolePresenter:BasePresenter<RoleView>() {
    fun loadRoles(){
        checkViewAttached()
        val observable = RepairCaller.api
            .userRoles()
            .compose(BaseResponseRx.validateToMain())
        // The subscription is handed to addDisposable so the base presenter holds it rather than
        // leaving it unowned.
        addDisposable(observable
            .subscribe({
                view?.stopLoad()
                view?.getRoleResult(true,it,"")
            },{
                view?.stopLoad()
                view?.getRoleResult(false,null,ErrorHandler.handle(it).errorMsg)
            })
    )
    }
}
