/*
 * Contract for a login screen: it supplies the entered credentials and receives the logged-in
 * user.
 */
package app.login.view

import app.mvp.presenter.MvpView
import com.dortatia.common.UserLoginBean

interface LoginView : MvpView{

    fun getUserName(): String

    fun getPwd(): String

    fun loginSuccess(user: UserLoginBean)

}
