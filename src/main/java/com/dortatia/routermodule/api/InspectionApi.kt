/*
 * Declares routes under host "inspection" for tasks, task points, offline point editing and code
 * scanning. The router library builds each request from host and path and writes every
 * ParameterAnno argument into the target under its key. Result routes return a Single that emits
 * the target's ActivityResult, so the caller can react after the page closes.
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
@HostAnno("inspection")
interface InspectionApi {

    @PathAnno("task")
    fun goToTask(context: Context): Completable

    /**
     * taskState is declared Int?, so a caller may pass null when no state is known, while taskId
     * and taskName must be given.
     */
    @PathAnno("taskPoint")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToTaskPoint(context: Context, @ParameterAnno("taskId") taskId: String,@ParameterAnno("taskName") taskName: String, @ParameterAnno("taskState") taskState: Int?): Single<ActivityResult>

    /**
     * The path text is matched literally against the target's registration, so it cannot be
     * renamed here alone without breaking the route.
     */
    @PathAnno("takPointDetail")
    fun goToPointDetail(context: Context, @ParameterAnno("pointId") pointId: String,@ParameterAnno("title") title: String,@ParameterAnno("taskId") taskId: String): Completable

    /**
     * Opens the point list with no arguments, and unlike the point edit routes it returns no
     * result.
     */
    @PathAnno("pointList")
    fun goToPointList(context: Context): Completable

    /**
     * inspection/taskPointEdit
     */
    @PathAnno("taskPointEdit")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToPointEdit(context: Context, @ParameterAnno("pointId") pointId: String?,@ParameterAnno("title") title: String?,
                        @ParameterAnno("taskId") taskId: String,@ParameterAnno("bluetooth") bluetooth:String?): Single<ActivityResult>

    /**
     * inspection/taskPointOffline
     */
    @PathAnno("taskPointOffline")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToPointOfflineEdit(context: Context, @ParameterAnno("data") data: String): Single<ActivityResult>

    /**
     * inspection/scanCode
     */
    @PathAnno("scanCode")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToScanCode(context: Context): Single<ActivityResult>
}
