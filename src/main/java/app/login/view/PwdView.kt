/*
 * Contract for a password reset screen. It supplies the phone, the code and two password entries,
 * and it receives company choices, the result and its button's text and enabled state.
 */
package app.login.view

import app.mvp.presenter.MvpView
import com.dortatia.login.entity.CompanyEntity

interface PwdView : MvpView{

    fun getPhone(): String

    fun getCode(): String

    fun getPwd1(): String

    fun getPwd2(): String

    fun showSelectCompany(data:MutableList<CompanyEntity>)

    fun editPwdResult(isSuccess: Boolean, msg: String)

    fun setButtonText(text: String)

    fun setButtonEnable(isEnable: Boolean)

}
