package com.dortatia.common.net

import androidx.annotation.Keep

/**
 * 接口返回的统一结构: code 200 is success and carries data; any other code carries msg.
 */
@Keep
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {

    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
