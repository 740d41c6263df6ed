/*
 * Logs a user in from LoginView input. It shows a toast and stops when the account or password is
 * empty, and otherwise shows loading and calls the login API with both values and the given regId.
 * A successful reply stops loading and passes the UserLoginBean to loginSuccess, while a failure
 * stops loading and shows the ErrorHandler message; the request's disposable is kept with
 * addDisposable.
 */
package com.dortatia.login.presenter

import app.login.net.LoginApiCaller
import app.login.view.LoginView
import app.mvp.presenter.BasePresenter
import com.dortatia.common.UserLoginBean
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import app.rx.subscribe.ApiSubscriber

class LoginPresenter : BasePresenter<LoginView>() {

    fun login(regId: String?) {
        checkViewAttached()
        val username = view?.getUserName()
        val password = view?.getPwd()

        when {
            username.isNullOrEmpty() -> {
                view?.showToast("请输入账号", 1)
                return
            }
            password.isNullOrEmpty() -> {
                view?.showToast("请输入密码", 1)
                return
            }
            else -> {
                view?.loading()
                // regId may be null and is passed to the API as given, since only the account and
                // password are checked.
                val observable = LoginApiCaller.api.login(username, password, regId).compose(BaseResponseRx.validateToMain())
                val subscriber = ApiSubscriber<UserLoginBean>()
                subscriber.setOnNext {
                    view?.stopLoad()
                    view?.loginSuccess(it)
                }
                subscriber.setOnError { e ->
                    view?.stopLoad()
                    val errorInfo = ErrorHandler.handle(e)
                    view?.showToast(errorInfo.errorMsg, 2)
                }
                observable.subscribe(subscriber)
                addDisposable(subscriber.disposable)
            }
        }
    }

}
