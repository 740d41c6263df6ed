package com.dortatia.common.net

import retrofit2.HttpException
import java.io.IOException

/**
 * 错误处理: turns any failure of a request into a code (ErrorStatus or the server's) and a message.
 */
object ErrorHandler {

    class Error(val code: Int, val errorMsg: String)

    fun handle(e: Throwable): Error = when (e) {
        is ApiException -> Error(e.code, e.message ?: "")
        is HttpException -> Error(ErrorStatus.SERVER_ERROR, "服务器异常")
        is IOException -> Error(ErrorStatus.NETWORK_ERROR, "网络异常")
        else -> Error(ErrorStatus.UNKNOWN_ERROR, "未知错误")
    }
}
