/*
 * Declares routes under host "approve" as an interface that the router library turns into
 * navigation calls. Each method builds a request from the host plus its path and copies each
 * ParameterAnno argument to the target under its key. Completable methods only open a page, while
 * result routes emit the ActivityResult the page sends back.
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
@HostAnno("approve")
interface ApproveApi {


    /**
     * Takes nothing besides the context and resolves to "approve/approvelist".
     */
    @PathAnno("approvelist")
    fun goToApproveList(context: Context): Completable

    /**
     * approve/Approve
     */
    @PathAnno("Approve")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToApprove(context: Context,@ParameterAnno("id") id: String,@ParameterAnno("title") title: String,
                    @ParameterAnno("time") time: String,@ParameterAnno("type") type: Int?)
    : Single<ActivityResult>

    /**
     * approve/input_reason
     */
    @PathAnno("input_reason")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToInputReason(context: Context, @ParameterAnno("type") type: Int, @ParameterAnno("id") id: String):
            Single<ActivityResult>
}
