/*
 * Implements FeeApi as RxRouter requests on host "fee", each naming a path that FeeRouterGenerated
 * registers as a "fee/..." key. Arguments become string or int extras under fixed key names that
 * the target screens read. The Single-returning methods pick a random request code and complete
 * with the target's ActivityResult; the Completable ones report no result.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class FeeApiRouterApiGenerated implements FeeApi {

    @Override
    public Completable goToResourceList(Context context) {
        return RxRouter.with(context).host("fee").path("resourcesList").call();
    }

    @Override
    public Single<ActivityResult> goToArrearsDetail(Context context, String name, String num, String costTypeId, String resourceId, String personId, String proofId) {
        return RxRouter.with(context).host("fee").path("arrearsDetail").putString("name",name).putString("num",num).putString("costTypeId",costTypeId).putString("resourceId",resourceId).putString("personId",personId).putString("proofId",proofId)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToCommunityPayActivity(Context context, String requestType, Integer type, String title, String id) {
        return RxRouter.with(context).host("fee").path("communityPayActivity").putString("personId",requestType).putInt("type",type).putString("title",title).putString("id",id)
                .call();
    }

    @Override
    public Single<ActivityResult> goToQrPay(Context context, String path, String num) {
        return RxRouter.with(context).host("fee").path("qrpay").putString("path",path).putString("num",num)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToSearch(Context context) {
        return RxRouter.with(context).host("fee").path("Search").call();
    }

    @Override
    public Completable goToPaymentRecord(Context context, String title) {
        return RxRouter.with(context).host("fee").path("payment_record").putString("title",title).call();
    }

    @Override
    public Completable goToPaymentRecordDetail(Context context, String id, String num) {
        return RxRouter.with(context).host("fee").path("paymentRecordDetail").putString("id",id).putString("num",num).call();
    }

}
