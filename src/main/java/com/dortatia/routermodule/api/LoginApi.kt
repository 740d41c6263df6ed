/*
 * Declares routes under host "login". The same "login" path is reached two ways: one call only
 * opens the page, and the other waits for its ActivityResult.
 */
package com.dortatia.routermodule.api

import android.content.Context
import com.xiaojinzi.component.anno.ParameterAnno
import com.xiaojinzi.component.anno.router.HostAnno
import com.xiaojinzi.component.anno.router.NavigateAnno
import com.xiaojinzi.component.anno.router.PathAnno
import com.xiaojinzi.component.anno.router.RequestCodeAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno
import com.xiaojinzi.component.bean.ActivityResult
import io.reactivex.Completable
import io.reactivex.Single

@RouterApiAnno
@HostAnno("login")
interface LoginApi {

    /**
     * type defaults to 1, so Kotlin callers that leave it out still send the key "type" with the
     * value 1.
     */
    @PathAnno("login")
    fun goToLoginAndFinish(context: Context, @ParameterAnno("type")type:Int = 1):Completable

    @PathAnno("login")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToLogin(context: Context, @ParameterAnno("type")type:Int = 1):Single<ActivityResult>

    @PathAnno("editPwd")
    fun goToEditPwd(context: Context):Completable

    @PathAnno("editPhone")
    fun goToEditPhone(context: Context):Completable
}
