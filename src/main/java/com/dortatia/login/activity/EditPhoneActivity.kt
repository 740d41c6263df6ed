/*
 * Screen for changing the phone number, registered with the router under editPhone. It backs
 * EditPhonePresenter through the PhoneView interface. The phone and code getters give the
 * presenter the current input, and the result and send-code-button methods let it update the
 * screen. Clicks on the send-code text and the submit button go straight to the presenter, and the
 * back icon finishes the screen. A success result shows a banner and closes the screen once the
 * banner is dismissed. A failure shows a toast and keeps the form for another try.
 */
package com.dortatia.login.activity

import android.view.View
import app.core.login.R
import app.login.view.PhoneView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.irozon.sneaker.interfaces.OnSneakerDismissListener
import com.irozon.sneaker.Sneaker
import com.dortatia.common.base.BaseActivity
import com.dortatia.login.presenter.EditPhonePresenter
import com.xiaojinzi.component.anno.RouterAnno
import kotlinx.android.synthetic.main.activity_edit_phone.*

@RouterAnno(desc = "修改密码", path = "editPhone")
class EditPhoneActivity : BaseActivity(), PhoneView {
    // Created on first use, with attachView run inside apply, so the view is attached before any
    // presenter method runs. If nothing is clicked, closeMvp itself creates the presenter only to
    // detach it.
    private val presenter by lazy {
        EditPhonePresenter().apply { attachView(this@EditPhoneActivity) }
    }

    override fun getLayoutId() = R.layout.activity_edit_phone

    override fun statusWarpView(): View = TODO("not implemented")

    override fun onLoadRetry() {
        TODO("not implemented")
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

        bind(tv_send_code) { presenter.sendCode() }

        bind(btn_go) { presenter.submit() }
    }
    override fun closeMvp() = presenter.detachView()

    // Read on each access and trimmed, so leading or trailing spaces typed by the user never reach
    // the presenter.
    override val phone: String
        get() = et_phone.text.toString().trim()

    override val code: String
        get() = et_code.text.toString().trim()

    override fun editPhoneResult(success: Boolean, message: String) {
        if (success) {
            // On success, finishing is tied to the banner's dismissal, so the message stays
            // visible before the screen closes.
            val sneaker = Sneaker.with(this)
            sneaker.setMessage(message)
            sneaker.setOnSneakerDismissListener(object : OnSneakerDismissListener{
                override fun onDismiss() {
                    finish()
                }
            })
            sneaker.sneakSuccess()
        } else {
            showToast(message, 2)
        }
    }

    // Only the send-code text is toggled; the submit button keeps its state.
    override fun setButtonEnable(enable: Boolean) {
        tv_send_code.isEnabled = enable
    }

    override fun setButtonText(text: String) {
        tv_send_code.text = text
    }

    override fun error(code: Int, msg: String) {
        TODO("not implemented")
    }
}
