/*
 * Declares two routes without arguments, "mine/qrcode" and "mine/upface". Each returns a
 * Completable, with no result from the opened page.
 */
package com.dortatia.routermodule.api

import android.content.Context
import com.xiaojinzi.component.anno.router.HostAnno
import com.xiaojinzi.component.anno.router.PathAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno
import io.reactivex.Completable

@RouterApiAnno
@HostAnno("mine")
interface MineApi {

    /**
     * 社区二维码信息
     */
    @PathAnno("qrcode")
    fun goToQrcodeDoor(context: Context): Completable

    @PathAnno("upface")
    fun goToFace(context: Context): Completable
}
