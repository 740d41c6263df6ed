/*
 * Implements LoginApi with RxRouter requests on host "login". One path opens the login screen with
 * an int "type" extra, either awaiting its result or not. Two other paths open the password and
 * phone editing screens.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Completable;
import io.reactivex.Single;

@Keep
public final class LoginApiRouterApiGenerated implements LoginApi {

    @Override
    public Single<ActivityResult> goToLogin(Context context, int type) {
        return RxRouter.with(context).host("login").path("login").putInt("type",type)
                .requestCodeRandom().activityResultCall();
    }

    @Override
    public Completable goToLoginAndFinish(Context context, int type) {
        return RxRouter.with(context).host("login").path("login").putInt("type",type).call();
    }

    @Override
    public Completable goToEditPwd(Context context) {
        return RxRouter.with(context).host("login").path("editPwd").call();
    }

    @Override
    public Completable goToEditPhone(Context context) {
        return RxRouter.with(context).host("login").path("editPhone").call();
    }

}
