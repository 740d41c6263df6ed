/*
 * Drives a password-reset screen through PwdView by checking the phone, code and two password
 * fields. It asks the server for a verification code, runs a 59-second countdown on the send
 * button, looks up the companies bound to the phone and submits the new password. Each request
 * goes through LoginApiCaller with BaseResponseRx.validateToMain, reports to the view from an
 * ApiSubscriber and is registered with addDisposable. The expected order is sendVerificationCode,
 * then onSubmitClicked, which calls updatePassword itself when exactly one company matches and
 * hands a longer list to the view.
 */
package com.dortatia.login.presenter

import app.login.net.LoginApiCaller
import app.login.view.PwdView
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.login.entity.CompanyEntity
import app.rx.subscribe.ApiSubscriber
import io.reactivex.Flowable
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

class EditPwdPresenter : BasePresenter<PwdView>() {
    /**
     * Holds the subscription of the latest countdown; onSubscribe overwrites it on each start and
     * onComplete cancels it.
     */
    var subscription: Subscription? = null

    fun sendVerificationCode() {
        val phone = view?.getPhone()
        when {
            // isNullOrEmpty smart-casts phone to non-null, so the length check below needs no null
            // handling; with no view attached, phone is null and this branch ends the call.
            phone.isNullOrEmpty() -> {
                view?.showToast("请输入绑定的手机号", 1)
                return
            }
            phone.length != 11 -> {
                view?.showToast("请输入11位手机号码", 1)
                return
            }
            else -> {
                view?.loading()
                val observable = LoginApiCaller.api.sendVerCode(4, phone).compose(
                        BaseResponseRx.validateToMain())
                val subscriber = ApiSubscriber<String>()
                subscriber.setOnNext {
                    view?.stopLoad()
                    view?.showToast("验证码发送成功", 0)
                    // The countdown starts only after the server accepts the send, so a failed
                    // request never locks the button.
                    startCountdown()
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


    /**
     * Start the countdown
     */
    fun startCountdown() {

        val count = 59L
        // interval emits 0, 1, 2 … starting at once, and take(59) stops after the value 58.
        // CountdownMapper turns these into 59 down to 1, so the button reads 59 … 1 before
        // onComplete restores it. Ticks the main thread has not yet taken are dropped instead of
        // buffered.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .take(count)
                .map(CountdownMapper(count))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long> {
                    override fun onComplete() {
                        view?.setButtonText("获取验证码")
                        view?.setButtonEnable(true)
                        this@EditPwdPresenter.subscription?.cancel()
                    }

                    override fun onSubscribe(subscription: Subscription?) {
                        view?.setButtonEnable(false)
                        this@EditPwdPresenter.subscription = subscription
                        // Requests unbounded demand so interval is never held back, after
                        // disabling the button so it cannot be pressed during the first second.
                        subscription?.request(java.lang.Long.MAX_VALUE)
                    }

                    override fun onNext(aLong: Long?) {
                        view?.setButtonText(aLong.toString())
                    }

                    override fun onError(t: Throwable?) {
                        // An error ends the stream without calling onComplete, so the button keeps
                        // whatever text and enabled state it had.
                        t?.printStackTrace()
                    }

                })
    }

    /**
     * Validates the input and queries the companies bound to the phone number
     */
    fun onSubmitClicked() {
        checkViewAttached()
        val userName = view?.getPhone()
        val verCode = view?.getCode()
        val pwd1 = view?.getPwd1()
        val pwd2 = view?.getPwd2()

        // Checks run in order and only the first failure is shown. For example, passwords "abc"
        // and "abc" pass the match check and then fail the 6-character minimum.
        when {
            userName.isNullOrEmpty() -> {
                view?.showToast("请输入绑定的手机号", 1)
                return
            }
            userName.length != 11 -> {
                view?.showToast("请输入正确的手机号", 1)
                return
            }
            verCode.isNullOrEmpty() -> {
                view?.showToast("请输入验证码", 1)
                return
            }
            verCode.length != 4 -> {
                view?.showToast("请输入正确的验证码", 1)
                return
            }
            pwd1.isNullOrEmpty() -> {
                view?.showToast("请输入新密码", 1)
                return
            }
            pwd2.isNullOrEmpty() -> {
                view?.showToast("请再次输入新密码", 1)
                return
            }
            pwd1 != pwd2 -> {
                view?.showToast("两次输入的密码不一致", 1)
                return
            }
            pwd1.length < 6 -> {
                view?.showToast("密码不足6位不能进行修改", 1)
                return
            }
            else -> {
                /*
                * query the companies of the user
                */
                val observable = LoginApiCaller.api.queryCompanyList(userName).compose(
                        BaseResponseRx.validateToMain())
                val subscriber = ApiSubscriber<MutableList<CompanyEntity>>()
                subscriber.setOnNext { list ->
                    if (list != null && list.isNotEmpty()) {
                        // Exactly one company resets that company's userId right away, and several
                        // go to the view for a choice. A null or empty list leaves the screen
                        // unchanged.
                        if (list.size == 1) updatePassword(list[0].userId)
                        else if (list.size > 1) view?.showSelectCompany(list)
                    }
                }
                subscriber.setOnError { e ->
                    view?.stopLoad()
                    val errorInfo = ErrorHandler.handle(e)
                    view?.editPwdResult(false, errorInfo.errorMsg)
                }
                observable.subscribe(subscriber)
                addDisposable(subscriber.disposable)
            }
        }

    }

    /**
     * Re-reads and re-checks every field because the call can follow a company choice, by which
     * time the inputs may have changed; the rules match onSubmitClicked.
     */
    fun updatePassword(userId: String) {
        checkViewAttached()
        val phone = view?.getPhone()
        val code = view?.getCode()
        val pwd1 = view?.getPwd1()
        val pwd2 = view?.getPwd2()
        when {
            phone.isNullOrEmpty() -> {
                view?.showToast("请输入绑定的手机号", 1)
                return
            }
            phone.length != 11 -> {
                view?.showToast("请输入正确的手机号", 1)
                return
            }
            code.isNullOrEmpty() -> {
                view?.showToast("请输入验证码", 1)
                return
            }
            code.length != 4 -> {
                view?.showToast("请输入正确的验证码", 1)
                return
            }
            pwd1.isNullOrEmpty() -> {
                view?.showToast("请输入新密码", 1)
                return
            }
            pwd2.isNullOrEmpty() -> {
                view?.showToast("请再次输入新密码", 1)
                return
            }
            pwd1 != pwd2 -> {
                view?.showToast("两次输入的密码不一致", 1)
                return
            }
            pwd1.length < 6 -> {
                view?.showToast("密码不足6位不能进行修改", 1)
                return
            }
            else -> {
                view?.loading()
                // Both password fields and the userId of the chosen company are sent with the
                // phone and code.
                val observable = LoginApiCaller.api.forgetPassword(pwd1, phone, pwd2, code, userId).compose(
                        BaseResponseRx.validateToMain())
                val subscriber = ApiSubscriber<String>()
                subscriber.setOnNext {
                    view?.stopLoad()
                    view?.editPwdResult(true, "修改成功,请重新登录")
                }
                subscriber.setOnError { e ->
                    view?.stopLoad()
                    val errorInfo = ErrorHandler.handle(e)
                    view?.editPwdResult(false, errorInfo.errorMsg)
                }
                observable.subscribe(subscriber)
                addDisposable(subscriber.disposable)
            }
        }
    }

    /**
     * Maps an interval tick to seconds left as count minus the tick; with count 59, tick 0 gives
     * 59 and tick 58 gives 1.
     */
    private class CountdownMapper(private val count: Long) : io.reactivex.functions.Function<Long, Long> {

        fun remainingSeconds(aLong: Long): Long {
            return count - aLong
        }

        @Throws(Exception::class)
        override fun apply(aLong: Long): Long {
            return remainingSeconds(aLong)
        }
    }
}
