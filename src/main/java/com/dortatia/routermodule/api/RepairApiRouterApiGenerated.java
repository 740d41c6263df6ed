/*
 * Implements RepairApi with RxRouter requests on host "repair". Role selection and repair detail
 * return a Single resolved with the opened screen's ActivityResult via a random request code. The
 * repair home and image viewer only navigate and return a Completable.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class RepairApiRouterApiGenerated implements RepairApi {

    @Override
    public Completable goToRepairHome(Context context) {
        return RxRouter.with(context).host("repair").path("repairHome").call();
    }

    @Override
    public Single<ActivityResult> goToSelectRole(Context context) {
        return RxRouter.with(context).host("repair").path("selectRole").requestCodeRandom().activityResultCall();
    }

    @Override
    public Single<ActivityResult> goToRepairDetail(Context context, String id) {
        return RxRouter.with(context).host("repair").path("repairDetail").putString("id",id)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToShowImage(Context context, String url) {
        return RxRouter.with(context).host("repair").path("imageShow").putString("url",url).call();
    }

}
