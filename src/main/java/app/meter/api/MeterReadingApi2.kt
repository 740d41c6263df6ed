package app.meter.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.meter_reading.bean.AreaInfoBean
import com.dortatia.meter_reading.bean.HouseBean
import com.dortatia.meter_reading.bean.SubmittedMeterBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 描述: 抄表后台
 *
 */
interface MeterReadingApi2 {

    /**
     * 功 能：小区基本信息, 单元列表楼栋列表集合
     * 类 型： POST
     * 地 址: readRecord/getAreaInfoList
     */
    @POST("readRecord/getAreaInfoList")
    @FormUrlEncoded
    fun getAreaInfo(@Field("areaId") areaId: String?): Observable<BaseResponse<AreaInfoBean>>

    /**
     * 功 能：已完成抄表列表
     * 类 型： POST
     * 地 址: readRecord/getFinishReadRecordList
     * 参 数：
     *             houseId  房间id
     *             startTime  开始时间
     *             endTime  结束时间
     */
    @POST("readRecord/getFinishReadRecordList")
    @FormUrlEncoded
    fun getFinishedList(@Field("areaId") areaId: String?,
                        @Field("insKindName") insKindName: String?,
                        @Field("pageIndex") pageIndex: String?,
                        @Field("pageSize") pageSize: String?,
                        @Field("startTime") startTime: String?,
                        @Field("endTime") endTime: String?,
                        @Field("houseId") houseId: String?): Observable<BaseResponse<List<SubmittedMeterBean>>>

    /**
     * 功 能：已上传错误抄表列表
     * 类 型： POST
     * 地 址: readRecord/getReadRecordErrorList
     */
    @POST("readRecord/getReadRecordErrorList")
    @FormUrlEncoded
    fun getReadRecordErrorList(@Field("areaId") areaId: String?,
                               @Field("insKindName") insKindName: String?,
                               @Field("pageIndex") pageIndex: String?,
                               @Field("pageSize") pageSize: String? = "10"): Observable<BaseResponse<List<SubmittedMeterBean>>>

    /**
     * 功 能：模糊搜索房号列表
     * 类 型： POST
     * 地 址: readRecord/house/fuzzy
     */
    @POST("readRecord/house/fuzzy")
    @FormUrlEncoded
    fun fuzzySearchHouse(@Field("areaId") areaId: String?,
                         @Field("houseNum") houseNum: String?): Observable<BaseResponse<List<HouseBean>>>


    /**
     * 功 能：取消抄表记录
     * 类 型： POST
     * 地 址: readRecord/cancelReadRecord
     */
    @POST("readRecord/cancelReadRecord")
    @FormUrlEncoded
    fun cancelRecord(@Field("id") id: String?): Observable<BaseResponse<String>>
}
