package com.dortatia.common.net

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BaseResponseRx {

    /**
     * Unwraps the response: success gives its data, another code fails with ApiException(code, msg).
     * The request runs on the io scheduler and the result arrives on the main thread.
     */
    fun <T> validateToMain(): ObservableTransformer<BaseResponse<T>, T> = ObservableTransformer { upstream ->
        upstream.map { response ->
            if (!response.isSuccess()) throw ApiException(response.code, response.msg ?: "")
            response.data ?: throw ApiException(response.code, "no data")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

class ApiException(val code: Int, message: String) : RuntimeException(message)
