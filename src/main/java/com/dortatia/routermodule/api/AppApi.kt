/*
 * Route declaration for host app, path main; goToAppMain returns a Completable for that
 * navigation.
 */
package com.dortatia.routermodule.api

import android.content.Context
import com.xiaojinzi.component.anno.router.HostAnno
import com.xiaojinzi.component.anno.router.PathAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno
import io.reactivex.Completable

@RouterApiAnno
@HostAnno("app")
interface AppApi {

    /**
     * 主页
     */
    @PathAnno("main")
    fun goToAppMain(context: Context): Completable
}
