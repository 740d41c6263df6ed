/*
 * Implements InspectionApi with RxRouter requests on host "inspection". Four methods (task points,
 * point editing online and offline, and code scanning) return a Single of ActivityResult backed by
 * a random request code. The task list, point detail and point list only navigate and return a
 * Completable.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class InspectionApiRouterApiGenerated implements InspectionApi {

    @Override
    public Completable goToTask(Context context) {
        return RxRouter.with(context).host("inspection").path("task").call();
    }

    @Override
    public Single<ActivityResult> goToTaskPoint(Context context, String taskId, String taskName, Integer taskState) {
        return RxRouter.with(context).host("inspection").path("taskPoint").putString("taskId",taskId).putString("taskName",taskName).putInt("taskState",taskState)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToPointDetail(Context context, String pointId, String title, String taskId) {
        return RxRouter.with(context).host("inspection").path("takPointDetail").putString("pointId",pointId).putString("title",title).putString("taskId",taskId)
                .call();
    }

    @Override
    public Single<ActivityResult> goToPointEdit(Context context, String pointId, String title, String taskId, String bluetooth) {
        return RxRouter.with(context).host("inspection").path("taskPointEdit").putString("pointId",pointId).putString("title",title).putString("taskId",taskId).putString("bluetooth",bluetooth)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToPointList(Context context) {
        return RxRouter.with(context).host("inspection").path("pointList").call();
    }

    @Override
    public Single<ActivityResult> goToScanCode(Context context) {
        return RxRouter.with(context).host("inspection").path("scanCode").requestCodeRandom().activityResultCall();
    }

    @Override
    public Single<ActivityResult> goToPointOfflineEdit(Context context, String data) {
        return RxRouter.with(context).host("inspection").path("taskPointOffline").putString("data",data)
                .requestCodeRandom().activityResultCall();
    }

}
