package com.dortatia.common.net

import com.dortatia.common.FileUrlBean
import io.reactivex.Observable as n
import okhttp3.MultipartBody as v
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o
import retrofit2.http.Part as q

interface FileApi {
    /**
     * Relative path, so it resolves under the slash-ended base URL FileCaller supplies.
     */
    @o("verify/user/Release/addServiceProviderQualifications")
    @l_2
    fun upImageFile(
            @q body: v.Part
    ): n<BaseResponse<List<FileUrlBean>>>
}
