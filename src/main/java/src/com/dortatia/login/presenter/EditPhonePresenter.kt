package com.dortatia.login.presenter

import app.login.net.LoginApiCaller
import app.login.view.PhoneView
import app.mvp.presenter.BasePresenter
import app.util2.SpHelper
import app.rx._subscribe
import app.service.LoginService
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.xiaojinzi.component.impl.service.ServiceManager
import d.a.g_2
import d.a.c0.h_2
import k.d.c_2
import k.d.d_2
import java.util.concurrent.TimeUnit

/**
 * <pre>
 * desc   :编辑(更改绑定)手机号
 * </pre>
 */
class EditPhonePresenter : BasePresenter<PhoneView>() {
    /**
     * Holds the countdown subscription so onComplete can cancel it.
     */
    var subscription: d_2? = null
    fun sendCode() {
        val phone = view?.phone
        if (phone.isNullOrEmpty()) {
            view?.showToast("请输入新手机号", 1)
            return
        }

        // Only the length is checked, not that every character is a digit.
        if (phone.length != 11) {
            view?.showToast("请输入11位手机号码", 1)
            return
        }
        view?.loading()
        addDisposable(
            LoginApiCaller.api
                .sendVerCode(4, phone)
                .b(BaseResponseRx.validateToMain())
                ._subscribe {
                    _onNext {
                        view?.stopLoad()
                        view?.showToast("验证码发送成功", 0)
                        // The countdown starts only after the server accepts the send; on error
                        // the button stays usable.
                        startCountdown()
                    }
                    _onError {
                        view?.stopLoad()
                        val handle = ErrorHandler.handle(it)
                        view?.showToast(handle.errorMsg, 2)
                    }
                }
        )
    }

    /**
     * 启动倒计时
     */
    fun startCountdown() {
        // CountdownMapper turns elapsed ticks into remaining seconds: tick 0 shows 59 and tick 10
        // shows 49.
        val count: Long = 59 // 倒计时秒数
        g_2.d(0, 1, TimeUnit.SECONDS)
            .i()
            .p(count)
            .f(CountdownMapper(count)) // 剩余秒数 = count - 已过秒数
            .g(d.a.y.b.a_2.a())
            .subscribe(object : c_2<Long> {
                override fun onSubscribe(s: d_2?) {
                    // The button is disabled before the first tick, so the code cannot be
                    // requested again mid-countdown.
                    view?.setButtonEnable(false)
                    subscription = s
                    // Unbounded demand, so no tick is held back.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    view?.setButtonText(aLong.toString())
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                // Restores the original label and re-enables sending.
                override fun onComplete() {
                    view?.setButtonText("获取验证码")
                    view?.setButtonEnable(true)
                    subscription?.cancel()
                }
            })
    }

    fun submit() {
        checkViewAttached()
        val phone = view?.phone
        val code = view?.code
        if (phone.isNullOrEmpty()) {
            view?.showToast("请输入新手机号", 1)
            return
        }

        if (phone.length != 11) {
            view?.showToast("请输入11位手机号码", 1)
            return
        }
        if (code.isNullOrEmpty()) {
            view?.showToast("请输入验证码", 1)
            return
        }
        // The verification code must be exactly 4 characters.
        if (code.length != 4) {
            view?.showToast("请输入正确的验证码", 1)
            return
        }

        // A null userId, when no login is available, is passed through as is.
        addDisposable(
            LoginApiCaller.api
                .upDatePhone(ServiceManager.get(LoginService::class.java)?.getUserLogin()?.userId, phone, code)
                .b(BaseResponseRx.validateToMain())
                ._subscribe {
                    _onNext {
                        view?.stopLoad()
                        // The stored login gets the new phone; if none is stored, nothing is
                        // saved.
                        val loginStore = SpHelper
                        val userLogin = loginStore.getLogin()
                        userLogin?.phone = phone
                        userLogin?.let { loginStore.saveLogin(it) }
                        view?.editPhoneResult(true, "修改成功，请重新登录")
                    }
                    _onError {
                        view?.stopLoad()
                        view?.editPhoneResult(false, ErrorHandler.handle(it).errorMsg)
                    }
                })
    }
    private class CountdownMapper(private val count: Long) : h_2<Long?, Long> {
        fun remainingSeconds(aLong: Long): Long {
            return count - aLong
        }

        override fun apply(t: Long?): Long {
            // A null tick throws here.
            return remainingSeconds(t!!)
        }

    }
}
