/*
 * Guards any route that names the "user.login" interceptor by asking the registered LoginService
 * whether a user is logged in. A logged-in user's request passes on unchanged. Otherwise the login
 * screen opens from the request's raw context, and the chain is held. The nested
 * LoginResultCallback then either resumes the same request or fails the chain, depending on what
 * the login screen returns.
 */
package com.dortatia.login

import app.util2.LogUtils
import com.dortatia.service.LoginService
import com.dortatia.routermodule.api.LoginApi
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.error.ServiceNotFoundException
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.service.ServiceManager
import io.reactivex.functions.BiConsumer

/**
 * 登录拦截器
 */
@InterceptorAnno("user.login")
class LoginInterceptor : RouterInterceptor {

    override fun intercept(chain: RouterInterceptor.Chain) {
        val activity = chain.request().getRawContext()
        // With no LoginService registered, login state cannot be checked, so the chain fails at
        // once and never proceeds.
        val service = ServiceManager.get(LoginService::class.java)
        if (service == null) {
            chain.callback().onError(ServiceNotFoundException("can't found UserService"))
            return
        }
        if (service.isLoggedIn()) {
            //已经登录
            LogUtils.error(chain.request().getActivity()?.componentName?.shortClassName + "已经登录，正在跳转")
            // The request object is passed on as it came in, so its parameters reach the target
            // untouched.
            chain.proceed(chain.request())
        } else {
            //未登录
            LogUtils.error("需先登录")
            // Without a raw context the login screen is not opened, and the chain fails.
            activity?.let {
                // The 2 is passed to goToLogin as given. The call's outcome is delivered to
                // LoginResultCallback, which is the only place this branch resumes or fails the
                // chain.
                val call = Router.withApi(LoginApi::class.java).goToLogin(activity, 2)
                call?.subscribe(LoginResultCallback(chain))
            } ?: chain.callback().onError(IllegalStateException("no context to log in from"))

        }
    }

    /**
     * 登录的回调
     */
    private class LoginResultCallback(val chain: RouterInterceptor.Chain) : BiConsumer<ActivityResult?, Throwable?> {
        /**
         * Only resultCode 200 resumes the original route. A null result, another code or a
         * throwable fails it.
         */
        override fun accept(result: ActivityResult?, throwable: Throwable?) {
            if (result != null && result.resultCode == 200) { //登录成功
                chain.proceed(chain.request())
            } else {
                // A throwable from the call is passed on unchanged. Without one, for example when
                // the user backs out and the result code is not 200, the chain fails with a
                // generic IllegalStateException.
                chain.callback().onError(throwable ?: IllegalStateException("not logged in"))
            }
        }

    }


}
