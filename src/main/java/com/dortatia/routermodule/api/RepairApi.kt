/*
 * Declares routes under host "repair". Plain routes return Completable, while repairDetail and
 * selectRole are opened for result and emit the ActivityResult their page returns. HomeApi repeats
 * the paths repairDetail and imageShow, but the differing host keeps the routes distinct.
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
@HostAnno("repair")
interface RepairApi {

    @PathAnno("repairHome")
    fun goToRepairHome(context: Context): Completable
    /**
     * repair/repairDetail
     */
    @PathAnno("repairDetail")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToRepairDetail(context: Context, @ParameterAnno("id")id:String):Single<ActivityResult>
    /**
     * repair/selectRole
     * 切换身份选择
     */
    @PathAnno("selectRole")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToSelectRole(context: Context):Single<ActivityResult>

    /**
     * Uses the same url key and Completable return as HomeApi.goToShowImage; only the host
     * differs.
     */
    @PathAnno("imageShow")
    fun goToShowImage(context: Context, @ParameterAnno("url") url: String): Completable

}
