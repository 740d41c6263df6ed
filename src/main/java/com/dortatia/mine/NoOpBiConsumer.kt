package com.dortatia.mine

import com.xiaojinzi.component.bean.ActivityResult
import d.a.c0.b_2

/**
 * A shared, stateless callback that ignores both the result and any error.
 */
object NoOpBiConsumer : b_2<ActivityResult, Throwable> {
    override fun a(t1: ActivityResult?, t2: Throwable?) {

    }
}
