/*
 * Declares the Retrofit endpoints for the home module: repair orders, car search, home statistics,
 * door locks, message read flags and the address book. Each method posts a form-encoded body and
 * returns an RxJava Observable of BaseResponse around the typed payload, so nothing is sent until
 * it is subscribed. HomeServiceCaller builds the implementation on the application's base URL.
 */
package home.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.home.bean.AddressBookBean
import com.dortatia.home.bean.HomeDataBean
import com.dortatia.home.bean.MoveCarBean
import com.dortatia.home.bean.RePairType
import com.dortatia.home.bean.RepairDetail
import com.dortatia.home.bean.RepairOrder
import com.dortatia.repair.bean.DoorLock
import com.dortatia.repair.bean.OpenDoor

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeService {

    /**
     * Kotlin callers that omit pageSize send 10 per page.
     */
    @POST("repair/query/repairList")
    @FormUrlEncoded
    fun getRepairForPerson(@Field("areaId") areaId: String?,
                           @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int = 10): Observable<BaseResponse<List<RepairOrder>>>

    /**
     * Pages the same way as getRepairForPerson, with text as the filter.
     */
    @POST("home/page/car/fuzzy")
    @FormUrlEncoded
    fun fuzzy(@Field("areaId") areaId: String?, @Field("text") text: String?,
              @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int = 10): Observable<BaseResponse<List<MoveCarBean>>>

    /**
     * Parameter names differ from the wire names: type is sent as repairItem and path as url.
     */
    @POST("repair/insertRepair")
    @FormUrlEncoded
    fun submitRepair(@Field("text") text: String?, @Field("repairItem") type: String?, @Field("areaId") areaId: String?, @Field("url") path: String?): Observable<BaseResponse<String>>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, not under the base
     * URL's path; statisticType is sent under the field name ststicType.
     */
    @POST("/home/page/repairSum")
    @FormUrlEncoded
    fun getHomeSummary(@Field("areaId") areaId: String?, @Field("roleId") roleId: String?, @Field("ststicType") statisticType: String?, @Field("type") type: String?): Observable<BaseResponse<HomeDataBean>>

    @POST("repair/getRepairDetail")
    @FormUrlEncoded
    fun getRepairDetail(@Field("repId") repId: String?): Observable<BaseResponse<RepairDetail>>


    @POST("repair/getRepairType")
    @FormUrlEncoded
    fun getRepairTypes(@Field("areaId") areaId: String?): Observable<BaseResponse<RePairType>>

    @POST("repair/deleteRepair")
    @FormUrlEncoded
    fun deleteRepair(@Field("repId") repId: String?, @Field("areaId") areaId: String?): Observable<BaseResponse<String>>


    @POST("verify/doorlock/selectDoorLock")
    @FormUrlEncoded
    fun getDoorLockInfo(@Field("doorlocksn") doorlocksn: String?, @Field("areaId") areaId: String?): Observable<BaseResponse<OpenDoor>>

    @POST("home/page/readMessageFlag")
    @FormUrlEncoded
    fun markMessageRead(@Field("areaId") areaId: String?): Observable<BaseResponse<String>>


    /**
     * The serial goes out as doorlockSn here, while getDoorLockInfo sends doorlocksn.
     */
    @POST("verify/doorlock/addOpenDoorRecord")
    @FormUrlEncoded
    fun addOpenDoorRecord(@Field("doorlockSn") doorlocksn: String?, @Field("openType") type: Int?, @Field("areaId") areaId: String?): Observable<BaseResponse<String>>


    /**
     * The leading slash also resolves this path from the host root.
     */
    @POST("/home/page/mailList")
    @FormUrlEncoded
    fun getAddressBook(@Field("areaId") areaId: String?, @Field("type") type: Int?): Observable<BaseResponse<List<AddressBookBean>>>


    @POST("repair/evaluationRepair")
    @FormUrlEncoded
    fun evaluateRepair(@Field("repId") repId: String?, @Field("text") text: String?, @Field("serviceNum") serviceNum: Int?, @Field("qualityNum") qualityNum: Int?): Observable<BaseResponse<String>>

    /**
     * The whole string is sent as one form field literally named doorlockSns[].
     */
    @POST("verify/doorlock/selectDoorLockName")
    @FormUrlEncoded
    fun getDoorLockNames(@Field("doorlockSns[]") doorlockSns: String): Observable<BaseResponse<List<DoorLock>>>


}
