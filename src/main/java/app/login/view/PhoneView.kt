/*
 * Contract for a phone change screen: it exposes the code and phone, receives the result, and has
 * its button's text and enabled state set.
 */
package app.login.view

import app.mvp.presenter.MvpView

interface PhoneView : MvpView{

    val code: String

    val phone: String

    fun editPhoneResult(isSuccess: Boolean, msg: String)

    fun setButtonText(text: String)

    fun setButtonEnable(isEnable: Boolean)

}
