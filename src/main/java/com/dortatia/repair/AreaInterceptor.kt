/*
 * Router interceptor registered as "area". Navigation continues at once when RoleService already
 * holds a role; otherwise the role selection screen is opened through RepairApi, and
 * AreaResultCallback decides from its result whether the chain proceeds or fails. A missing
 * RoleService or a missing raw context fails the chain with an error.
 */
package com.dortatia.repair

import app.util2.LogUtils
import com.dortatia.service.RoleService

import com.dortatia.routermodule.api.RepairApi
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.error.ServiceNotFoundException
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.service.ServiceManager

import io.reactivex.functions.BiConsumer

@InterceptorAnno("area")
class AreaInterceptor: RouterInterceptor {
    override fun intercept(chain: RouterInterceptor.Chain) {
        val request = chain.request()
        val context = request.rawContext
        val service = ServiceManager.get(RoleService::class.java)
        if (service==null){
            chain.callback().onError(ServiceNotFoundException("can't found UserService"))
            return
        }
        // A non-null role means one was already chosen, so the original request is passed on
        // unchanged.
        if (service.getRole()!=null){
            LogUtils.error(" 已选择小区，正在跳转")
            chain.proceed(chain.request())
            return
        }
        LogUtils.error(" 需先先择小区")
        context?.let {
            val toSelectAreaResult = Router
                .withApi(RepairApi::class.java)
                .goToSelectRole(it)
            // The chain stays pending until the selection screen reports back to
            // AreaResultCallback.
            toSelectAreaResult?.subscribe(AreaResultCallback(chain))
        } ?: chain.callback().onError(IllegalStateException("no context to select the area from"))
    }

    /**
     * Only resultCode 200, set by SelectRoleActivity after a role tap, continues the chain. Other
     * codes and errors fail it.
     */
    class AreaResultCallback(private val chain: RouterInterceptor.Chain):BiConsumer<ActivityResult?, Throwable?>{
        override fun accept(t1: ActivityResult?, t2: Throwable?) {
            if (t1?.resultCode == 200){
                chain.proceed(chain.request())
            } else {
                // A non-200 result with no Throwable fails with a generic IllegalStateException.
                // One example is the user backing out, which returns RESULT_CANCELED.
                chain.callback().onError(t2 ?: IllegalStateException("no area selected"))
            }
        }
    }
}
