/*
 * Implements MessageApi with one RxRouter request to "message/messageDetail". It passes the id as
 * a string and the type as an int, and resolves with the detail screen's ActivityResult through a
 * random request code.
 */
package com.dortatia.routermodule.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.impl.RxRouter;

import io.reactivex.Single;

@Keep
public final class MessageApiRouterApiGenerated implements MessageApi {

    @Override
    public Single<ActivityResult> goToMessageDetail(Context context, String id, int type) {
        return RxRouter.with(context).host("message").path("messageDetail").putString("id",id).putInt("type",type)
                .requestCodeRandom().activityResultCall();
    }

}
