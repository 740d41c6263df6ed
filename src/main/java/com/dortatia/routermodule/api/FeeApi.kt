/*
 * Declares navigation routes under host "fee" for fee pages. The router library builds each
 * request from host and path and fills the target's extras from every ParameterAnno key.
 * Completable methods only open a page. The Single<ActivityResult> methods are marked forResult
 * with a request code, so they emit the page's result to the subscriber once it closes.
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

/**
 * Every path below shares this host string, so changing it moves all these routes at once, and it
 * must match where the target pages register.
 */
@RouterApiAnno
@HostAnno("fee")
interface FeeApi {

    /**
     * Both arguments travel as strings under the keys "id" and "num". The target reads the key
     * text, not the Kotlin parameter name, so renaming a parameter is harmless but editing a key
     * is not.
     */
    @PathAnno("paymentRecordDetail")
    fun goToPaymentRecordDetail(context: Context, @ParameterAnno("id") id: String, @ParameterAnno("num")num:String):Completable
    /**
     * fee/arrearsDetail
     */
    @PathAnno("arrearsDetail")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToArrearsDetail(context: Context, @ParameterAnno("name")
    name: String, @ParameterAnno("num")
                          num: String, @ParameterAnno("costTypeId") costTypeId: String, @ParameterAnno("resourceId") resourceId: String, @ParameterAnno("personId") personId: String, @ParameterAnno("proofId") proofId: String):Single<ActivityResult>

    /***
     * 社区费用缴费列表以及详情
     */
    @PathAnno("communityPayActivity")
    fun goToCommunityPayActivity(context: Context,@ParameterAnno("personId") personId: String,@ParameterAnno("type") type: Int?,@ParameterAnno("title") title: String,@ParameterAnno("id") id: String): Completable

    /**
     * 按楼栋/户号查询
     */
    @PathAnno("Search")
    fun goToSearch(context: Context): Completable

    /***
     * 缴费记录
     */
    @PathAnno("payment_record")
    fun goToPaymentRecord(context: Context, @ParameterAnno("title") title: String): Completable

    /**
     * 扫一扫
     */
    @PathAnno("qrpay")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToQrPay(context: Context, @ParameterAnno("path")path:String,@ParameterAnno("num")num:String):Single<ActivityResult>
    /**
     * 开具收费凭证
     */
    @PathAnno("resourcesList")
    fun goToResourceList(context: Context):Completable

}
