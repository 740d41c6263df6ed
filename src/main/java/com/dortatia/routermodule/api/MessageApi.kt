/*
 * Declares one route, "message/messageDetail", which opens a message page for result and emits its
 * ActivityResult once the page closes.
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
import io.reactivex.Single

@RouterApiAnno
@HostAnno("message")
interface MessageApi {

    /**
     * id is required and type defaults to 0 when the caller leaves it out. Both reach the target
     * under the keys "id" and "type".
     */
    @PathAnno("messageDetail")
    @NavigateAnno(forResult = true)
    @RequestCodeAnno
    fun goToMessageDetail(context: Context, @ParameterAnno("id")id:String,
                          @ParameterAnno("type")type:Int=0):Single<ActivityResult>
}
