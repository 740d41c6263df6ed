/*
 * Screen for resetting a password with a phone number and verification code, registered under
 * editPwd. It gives EditPwdPresenter the trimmed phone, both password entries and the code through
 * PwdView, and forwards send-code and submit clicks to it. When showSelectCompany receives a
 * company list, a dialog lists the companies. The chosen entry's userId goes back to
 * presenter.updatePassword, so the update targets one selected account. A success result leads to
 * the login screen after its banner is dismissed. A failure shows a toast.
 */
package com.dortatia.login.activity

import app.core.login.R
import app.login.view.PwdView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.irozon.sneaker.interfaces.OnSneakerDismissListener
import com.lxj.xpopup.XPopup
import com.irozon.sneaker.Sneaker
import com.dortatia.common.base.BaseActivity
import com.dortatia.login.dialog.SelectCompanyDialog
import com.dortatia.login.entity.CompanyEntity
import com.dortatia.login.presenter.EditPwdPresenter
import com.dortatia.routermodule.api.LoginApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import kotlinx.android.synthetic.main.activity_edit_pwd.*

@RouterAnno(desc = "修改密码", path = "editPwd")
class EditPwdActivity : BaseActivity(), PwdView {
    // Lazily built and attached on first use, so the view is in place before sendVerificationCode,
    // onSubmitClicked or updatePassword runs.
    private val presenter by lazy {
        EditPwdPresenter().apply { attachView(this@EditPwdActivity) }
    }

    override fun getLayoutId() = R.layout.activity_edit_pwd

    override fun statusWarpView() = v

    override fun onLoadRetry() {

    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_151515)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }

        bind(ivLeft) { finish() }

        // Sending the code and submitting are separate presenter calls, so the code field can be
        // filled before submit reads it through getCode.
        bind(tv_send_code) { presenter.sendVerificationCode() }

        bind(btn_go) { presenter.onSubmitClicked() }
    }

    override fun closeMvp() = presenter.detachView()

    override fun getPhone() = et_phone.text.toString().trim()

    // The two password entries are returned separately, and this screen does not compare them
    // itself.
    override fun getPwd1(): String = et_pwd.text.toString().trim()

    override fun getPwd2(): String = et_pwd2.text.toString().trim()

    override fun getCode(): String = et_code.text.toString().trim()

    override fun setButtonEnable(enable: Boolean) {
        tv_send_code.isEnabled = enable
    }

    // Along with setButtonEnable, this lets the presenter show state such as a countdown on the
    // send-code text without touching the submit button.
    override fun setButtonText(text: String) {
        tv_send_code.text = text
    }

    // On success, the login screen opens only after the message is dismissed, and this screen
    // finishes from the callback given to subscribe. On failure, the screen stays open for another try.
    override fun editPwdResult(success: Boolean, message: String) {
        if (success) {
            val sneaker = Sneaker.with(this)
            sneaker.setMessage(message)
            sneaker.setOnSneakerDismissListener(object : OnSneakerDismissListener {
                override fun onDismiss() {
                    Router.withApi(LoginApi::class.java).goToLogin(activity).subscribe { _ -> finish() }
                }
            })
            sneaker.sneakSuccess()
        } else {
            showToast(message, 2)
        }
    }

    // A new dialog is built on each call, so a second call shows a fresh list rather than adding
    // to an earlier one.
    override fun showSelectCompany(companies: MutableList<CompanyEntity>) {
        val dialog = SelectCompanyDialog(activity)
        dialog.setTitle("选择公司")
        if (companies != null) {
            dialog.setData(companies)
        }
        dialog.setOnSelectListener(object : SelectCompanyDialog.OnSelectListener {
            override fun onItemSelected(entity: CompanyEntity) {
                // Only the chosen entity's userId reaches the presenter; the other CompanyEntity
                // fields are not passed on.
                presenter.updatePassword(entity.userId)
            }

        })
        XPopup.Builder(activity).asCustom(dialog)
        dialog.show()
    }

    override fun error(code: Int, msg: String) {

    }
}
