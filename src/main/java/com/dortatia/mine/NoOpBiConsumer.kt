/*
 * RxJava BiConsumer that ignores the routed activity's result and any error it receives.
 */
package com.dortatia.mine

import com.xiaojinzi.component.bean.ActivityResult
import io.reactivex.functions.BiConsumer

object NoOpBiConsumer : BiConsumer<ActivityResult, Throwable> {
    override fun accept(t1: ActivityResult?, t2: Throwable?) {

    }
}
