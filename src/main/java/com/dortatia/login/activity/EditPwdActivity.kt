package com.dortatia.login.activity

import app.core.login.R
import app.login.view.PwdView
import c.h.a.a
import c.j.a.g_2
import c.n.a.f.b_2
import c.p.c.e_2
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
    private val presenter by lazy {
        EditPwdPresenter().apply { attachView(this@EditPwdActivity) }
    }

    override fun getLayoutId() = R.layout.activity_edit_pwd

    override fun statusWarpView() = v

    override fun onLoadRetry() {

    }

    override fun initView() {
        g_2.h0(this).apply {
            b(R.color.color_151515)
            L(true)
            c0(true)
            j(true)
            D()
        }

        a(ivLeft) { finish() }

        a(tv_send_code) { presenter.sendVerificationCode() }

        a(btn_go) { presenter.onSubmitClicked() }
    }

    override fun closeMvp() = presenter.detachView()

    // Each field is trimmed, so leading or trailing spaces never reach the presenter.
    override fun getPhone() = et_phone.text.toString().trim()

    override fun getPwd1(): String = et_pwd.text.toString().trim()

    override fun getPwd2(): String = et_pwd2.text.toString().trim()

    override fun getCode(): String = et_code.text.toString().trim()

    override fun setButtonEnable(enable: Boolean) {
        tv_send_code.isEnabled = enable
    }

    override fun setButtonText(text: String) {
        tv_send_code.text = text
    }

    // On success, the login screen opens only after the message is dismissed, and this screen
    // finishes from the callback given to f. On failure, the screen stays open for another try.
    override fun editPwdResult(success: Boolean, message: String) {
        if (success) {
            val sneaker = Sneaker.a(this)
            sneaker.p(message)
            sneaker.q(object : b_2 {
                override fun onDismiss() {
                    Router.withApi(LoginApi::class.java).goToLogin(activity).f { finish() }
                }
            })
            sneaker.t()
        } else {
            showToast(message, 2)
        }
    }

    override fun showSelectCompany(companies: MutableList<CompanyEntity>?) {
        val dialog = SelectCompanyDialog(activity)
        // A null list still shows the dialog, only without data set.
        if (companies != null) {
            dialog.setData(companies)
        }
        dialog.setOnSelectListener(object : SelectCompanyDialog.OnSelectListener {
            override fun onItemSelected(entity: CompanyEntity?) {
                // A null selection passes a null userId to the presenter.
                presenter.updatePassword(entity?.userId)
            }

        })
        e_2.a_2(activity).g(dialog)
        dialog.show()
    }

    override fun error(code: Int, msg: String) {

    }
}
