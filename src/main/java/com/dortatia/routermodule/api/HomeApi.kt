/*
 * Declares routes under host "home" for pages at paths such as repairList, addressbook, movecar,
 * imageShow and webView. Methods returning Completable just open their page. The two result
 * routes, repairDetail and repairComment, emit the ActivityResult the page sends back, so a caller
 * can act after the page closes.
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
@HostAnno("home")
interface HomeApi {

    @PathAnno("repairList")
    fun goToRepairList(context: Context): Completable

    @PathAnno("repair")
    fun goToRepair(context: Context): Completable

    @PathAnno("addressbook")
    fun goToAddressBook(context: Context): Completable

    /**
     * The target receives the contact only as one string under the key "data", in whatever format
     * the caller encoded it.
     */
    @PathAnno("contactsdetails")
    fun goToContactsDetails(context: Context, @ParameterAnno("data") data: String): Completable

    @PathAnno("movecar")
    fun goToMoveCar(context: Context): Completable

    /**
     * RepairApi.goToShowImage uses the same path, but this host makes the route "home/imageShow",
     * so the two reach different registrations.
     */
    @PathAnno("imageShow")
    fun goToShowImage(context: Context, @ParameterAnno("url")url:String): Completable

    /**
     * The url is handed over unchanged as a string under the key "url".
     */
    @PathAnno("webView")
    fun goToWebView(context: Context, @ParameterAnno("url")url:String): Completable

    /**
     * home/repairDetail
     */
    @PathAnno("repairDetail")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToRepairDetail(context: Context, @ParameterAnno("id")id:String):Single<ActivityResult>

    /**
     * home/repairComment
     */
    @PathAnno("repairComment")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToCommentRepair(context: Context, @ParameterAnno("id")id:String):Single<ActivityResult>


}
