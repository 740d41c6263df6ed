/*
 * Implements ApproveApi by turning each call into an RxRouter request on host "approve", with the
 * arguments attached as named extras. Methods returning Completable only navigate. Methods
 * returning Single ask for a random request code and deliver the opened screen's ActivityResult.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class ApproveApiRouterApiGenerated implements ApproveApi {

    @Override
    public Completable goToApproveList(Context context) {
        return RxRouter.with(context).host("approve").path("approvelist").call();
    }

    @Override
    public Single<ActivityResult> goToApprove(Context context, String id, String title, String time, Integer type) {
        return RxRouter.with(context).host("approve").path("Approve").putString("id",id).putString("title",title).putString("time",time).putInt("type",type)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Single<ActivityResult> goToInputReason(Context context, int type, String id) {
        return RxRouter.with(context).host("approve").path("input_reason").putInt("type",type).putString("id",id)
                .requestCodeRandom().activityResultCall();
    }

}
