/*
 * Declares a Retrofit endpoint that posts a single multipart file part and emits, through an
 * RxJava Observable, a wrapped list of file URL records.
 */
package com.dortatia.common.net

import com.dortatia.common.FileUrlBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileApi {
    @POST("verify/user/Release/addServiceProviderQualifications")
    @Multipart
    fun upImageFile(
            @Part body: MultipartBody.Part
    ): Observable<BaseResponse<List<FileUrlBean>>>
}
