package com.dortatia.repair.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.repair.bean.RepairDetailBean
import com.dortatia.repair.bean.RepairPersonBean
import com.dortatia.repair.bean.RoleBean
import com.dortatia.repair.bean.TaskBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 报修管理 (staff side): the user's roles and the work orders of a role's area. Paths sit beside the
 * residents' repair/... paths in home/api/HomeService.kt.
 */
interface RepairService {

    @POST("repair/query/userRoles")
    fun userRoles(): Observable<BaseResponse<RoleBean>>

    /**
     * flag is the tab: 0 未处理, 1 待确认, 2 维修中, 3 已完成.
     */
    @POST("repair/query/receiptList")
    @FormUrlEncoded
    fun receipt(@Field("areaId") areaId: String?, @Field("flag") flag: Int?, @Field("roleId") roleId: String?,
                @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int = 10): Observable<BaseResponse<MutableList<TaskBean>>>

    /**
     * type 0 grabs an open order, type 1 accepts a grabbed or dispatched one.
     */
    @POST("repair/grapSheet")
    @FormUrlEncoded
    fun grapSheet(@Field("repId") repId: String?, @Field("type") type: Int): Observable<BaseResponse<String>>

    /**
     * Dispatches to the repairers in ids (one text, e.g. "[u3, u4]"); type 0 for an open order, 1 to
     * dispatch again.
     */
    @POST("repair/task")
    @FormUrlEncoded
    fun task(@Field("userId") userId: String?, @Field("ids") ids: String, @Field("repId") repId: String?,
             @Field("type") type: Int): Observable<BaseResponse<String>>

    @POST("repair/getDetail")
    @FormUrlEncoded
    fun getDetail(@Field("areaId") areaId: String?, @Field("repId") id: String?,
                  @Field("adminFlag") adminFlag: String?): Observable<BaseResponse<RepairDetailBean>>

    @POST("repair/deleteRepairOrder")
    @FormUrlEncoded
    fun deleteRepair(@Field("userId") userId: String?, @Field("userName") userName: String?,
                     @Field("repId") repId: String?): Observable<BaseResponse<String>>

    /**
     * flag 0 reply, 1 remark, 2 end.
     */
    @POST("repair/updateMessage")
    @FormUrlEncoded
    fun updateMessage(@Field("content") content: String?, @Field("flag") flag: Int,
                      @Field("repId") repId: String?): Observable<BaseResponse<String>>

    @POST("repair/finishRepair")
    @FormUrlEncoded
    fun finishRepair(@Field("acceptId") acceptId: String?, @Field("repId") repId: String?,
                     @Field("url") url: String, @Field("info") info: String): Observable<BaseResponse<String>>

    @POST("repair/getDispatchPerson")
    @FormUrlEncoded
    fun getDispatchPerson(@Field("areaId") areaId: String?, @Field("repId") repId: String?): Observable<BaseResponse<RepairPersonBean>>
}
