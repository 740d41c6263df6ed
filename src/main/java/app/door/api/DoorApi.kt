package app.door.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.mine.bean.QRCodeDoor
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 描述: 智能门禁的接口
 *
 */
interface DoorApi {

    /**
     * 功 能：业主意见投诉
     * 类 型： POST
     * 地 址: /home/page/feedback
     * 参 数：
     *             content(String): 投诉内容
     */
    @POST("/home/page/feedback")
    @FormUrlEncoded
    fun submitFeedback(@Field("content") content: String?): Observable<BaseResponse<String>>

    /**
     * 功 能：获取开门二维码
     * 类 型： POST
     * 地 址: verify/doorlock/generateOpenQr
     * 参 数：
     *         areaId String 小区ID
     */
    @POST("verify/doorlock/generateOpenQr")
    @FormUrlEncoded
    fun generateOpenQr(@Field("areaId") areaId: String?): Observable<BaseResponse<QRCodeDoor>>

    /**
     * 功 能：获取人脸识别 faceBackUrl
     * 类 型： POST
     * 地 址: verify/doorlock/faceBackUrl
     * 参 数：
     *         无
     */
    @POST("verify/doorlock/faceBackUrl")
    fun getFaceBackUrl(): Observable<BaseResponse<String>>
}
