package app.door.api

import com.dortatia.common.net.BaseResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 描述:人脸识别开门
 *
 */
interface FaceRecognitionApi {

    /**
     * 功 能：人脸识别开门
     * 类 型： POST
     * 地 址: verify/doorlock/Release/addFaceRecognitionXm
     * 参 数：
     *         areaId(String): 小区ID
     */
    @POST("verify/doorlock/Release/addFaceRecognitionXm")
    @Multipart
    fun addFaceRecognition(@Part tempToken: MultipartBody.Part?,
                    @Part apikey: MultipartBody.Part?,
                    @Part areaId: MultipartBody.Part?,
                    @Part img: MultipartBody.Part?): Observable<BaseResponse<String>>
}
