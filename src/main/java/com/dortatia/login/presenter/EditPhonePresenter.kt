/*
 * Drives the rebind-phone screen by checking input from the attached view, calling the login API
 * and reporting back through that view. sendCode requests a code for the new number and, on
 * success, starts a countdown that disables the code button and shows the remaining seconds.
 * submit sends the phone and code with the logged-in user's id and, on success, writes the new
 * phone into the stored login. The subscription field links the countdown's callbacks, and every
 * view call is null-safe.
 */
package com.dortatia.login.presenter

import app.login.net.LoginApiCaller
import app.login.view.PhoneView
import app.mvp.presenter.BasePresenter
import app.util2.SpHelper
import app.rx.subscribe._subscribe
import com.dortatia.service.LoginService
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.xiaojinzi.component.impl.service.ServiceManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

/**
 * <pre>
 * desc   :编辑(更改绑定)手机号
 * </pre>
 */
class EditPhonePresenter : BasePresenter<PhoneView>() {
    /**
     * Set anew each time a countdown starts; onNext and onComplete cancel through it.
     */
    var subscription: Subscription? = null
    fun sendCode() {
        val phone = view?.phone
        if (phone.isNullOrEmpty()) {
            view?.showToast("请输入新手机号", 1)
            return
        }

        // Only the length is checked, not that the characters are digits; a null or empty number
        // is rejected first.
        if (phone.length != 11) {
            view?.showToast("请输入11位手机号码", 1)
            return
        }
        view?.loading()
        addDisposable(
            LoginApiCaller.api
                .sendVerCode(4, phone)
                .compose(BaseResponseRx.validateToMain())
                ._subscribe {
                    setOnNext {
                        view?.stopLoad()
                        view?.showToast("验证码发送成功", 0)
                        startCountdown()
                    }
                    setOnError {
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
        // interval emits 0, 1, 2 and so on, starting at once. take(59) keeps ticks 0 to 58, which
        // the mapper turns into 59 down to 1. So 59 shows immediately, and completion follows the
        // tick that shows 1.
        val count: Long = 59 // 倒计时秒数
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .take(count)
            .map(CountdownMapper(count)) // 剩余秒数 = count - 已过秒数
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                // Disables the button before the first tick and requests unbounded demand, so
                // ticks flow without further request calls.
                override fun onSubscribe(s: Subscription?) {
                    view?.setButtonEnable(false)
                    subscription = s
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    // Once the view is detached (the screen closed), the countdown is cancelled.
                    if (view == null) subscription?.cancel()
                    view?.setButtonText(aLong.toString())
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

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
        // Besides the phone checks it shares with sendCode, the code must be exactly four
        // characters.
        if (code.length != 4) {
            view?.showToast("请输入正确的验证码", 1)
            return
        }

        addDisposable(
            LoginApiCaller.api
                .updatePhone(ServiceManager.get(LoginService::class.java)?.getLoginUser()?.userId, phone, code)
                .compose(BaseResponseRx.validateToMain())
                ._subscribe {
                    setOnNext {
                        view?.stopLoad()
                        // Brings the locally stored login in line with the new phone; nothing is
                        // saved when no login is stored.
                        val userLogin = SpHelper.getLogin()
                        userLogin?.phone = phone
                        userLogin?.let { SpHelper.saveLogin(it) }
                        view?.editPhoneResult(true, "修改成功，请重新登录")
                    }
                    setOnError {
                        view?.stopLoad()
                        view?.editPhoneResult(false, ErrorHandler.handle(it).errorMsg)
                    }
                })
    }
    /**
     * Turns elapsed ticks into remaining seconds: with count 59, tick 10 maps to 49.
     */
    private class CountdownMapper(private val count: Long) : Function<Long?, Long> {
        fun remainingSeconds(aLong: Long): Long {
            return count - aLong
        }

        override fun apply(t: Long): Long {
            return remainingSeconds(t!!)
        }

    }
}
