package app.message.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.message.bean.MessageBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MessageApi2 {

    /**
     * 功 能：消息列表
     * 类 型： POST
     * 地 址: home/page/messages
     * 参 数：
     *             areaId(string): 小区id
     *             type(number): 消息类型
     *             startTime(string): 开始时间
     *             endTime(string): 结束时间
     *             pageIndex(number): 页数
     *             pageSize(number): 每页个数，默认13
     */
    @POST("home/page/messages")
    @FormUrlEncoded
    fun messages(@Field("areaId") areaId: String?,
                 @Field("type") type: Int?,
                 @Field("startTime") startTime: String?,
                 @Field("endTime") endTime: String?,
                 @Field("pageIndex") pageIndex: Int?,
                 @Field("pageSize") pageSize: Int = 13): Observable<BaseResponse<List<MessageBean>>>

    /**
     * 功 能：消息详情
     * 类 型： POST
     * 地 址: home/page/messageDetail
     * 参 数：
     *             amId(string): 消息id
     */
    @POST("home/page/messageDetail")
    @FormUrlEncoded
    fun getMessageDetail(@Field("amId") amId: String?): Observable<BaseResponse<MessageBean>>

    /**
     * 功 能：获取审批详情
     * 类 型： POST
     * 地 址: ratifyDeploy/getSendRatifyDetail
     * 参 数：
     *         sendRatifyId(String)
     */
    @POST("ratifyDeploy/getSendRatifyDetail")
    @FormUrlEncoded
    fun getSendRatifyDetail(@Field("sendRatifyId") sendRatifyId: String?): Observable<BaseResponse<String>>
}
