/*
 * Implements HomeApi by building RxRouter requests on host "home" whose paths match the "home/..."
 * keys in HomeRouterGenerated one for one. Repair detail and repair comment wait for the opened
 * screen's ActivityResult through a random request code. The remaining seven methods only navigate
 * and carry at most one string extra.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class HomeApiRouterApiGenerated implements HomeApi {

    @Override
    public Completable goToAddressBook(Context context) {
        return RxRouter.with(context).host("home").path("addressbook").call();
    }

    @Override
    public Completable goToContactsDetails(Context context, String data) {
        return RxRouter.with(context).host("home").path("contactsdetails").putString("data",data).call();
    }

    @Override
    public Completable goToMoveCar(Context context) {
        return RxRouter.with(context).host("home").path("movecar").call();
    }

    @Override
    public Completable goToRepair(Context context) {
        return RxRouter.with(context).host("home").path("repair").call();
    }

    @Override
    public Single<ActivityResult> goToRepairDetail(Context context, String id) {
        return RxRouter.with(context).host("home").path("repairDetail").putString("id",id)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToRepairList(Context context) {
        return RxRouter.with(context).host("home").path("repairList").call();
    }

    @Override
    public Single<ActivityResult> goToCommentRepair(Context context, String id) {
        return RxRouter.with(context).host("home").path("repairComment").putString("id",id)
                .requestCodeRandom().activityResultCall();
    }

    /**
     * imageShow and webView are registered in HomeRouterGenerated without interceptor names, so,
     * like repairDetail, they get none of the interceptors that the other home routes list.
     */
    @Override
    public Completable goToShowImage(Context context, String url) {
        return RxRouter.with(context).host("home").path("imageShow").putString("url",url).call();
    }

    @Override
    public Completable goToWebView(Context context, String url) {
        return RxRouter.with(context).host("home").path("webView").putString("url",url).call();
    }

}
