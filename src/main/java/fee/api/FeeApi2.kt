/*
 * Declares the fee module's Retrofit endpoints, each sent as a form-encoded POST and returned as
 * an RxJava Observable wrapping a BaseResponse. getCommunityResources yields CommunityResource
 * items, and each has the resourceId and reType that getVouchers, getArrearsPreview and the pay
 * calls take. Vouchers supply the proofCode and proofId for the arrears and pay calls.
 * getArrearsDetails is keyed by costTypeId. Building, unit, floor and house lookups each take the
 * ids of the level above, and the pay-record calls use a billId.
 */
package fee.api

import com.dortatia.common.net.BaseResponse
import com.dortatia.common_ui.bean.AreaFloorBean
import com.dortatia.common_ui.bean.FloorUnitBean
import com.dortatia.common_ui.bean.UnitFloorBean
import com.dortatia.fee.bean.ArrearsDetail
import com.dortatia.fee.bean.ArrearsPreview
import com.dortatia.fee.bean.CommunityResource
import com.dortatia.fee.bean.HouseBean
import com.dortatia.fee.bean.PayDetails
import com.dortatia.fee.bean.PayRecord
import com.dortatia.fee.bean.PayResult
import com.dortatia.fee.bean.Voucher
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeeApi2 {

    //根据业主身份获取个人产权资源信息
    @FormUrlEncoded
    @POST("verify/property/getResourceForPersion")
    fun getCommunityResources(@Field("areaId") areaId: String?,
                              @Field("personId") personId: String?)
            : Observable<BaseResponse<MutableList<CommunityResource>>>

    //缴费记录列表
    @FormUrlEncoded
    @POST("chargerRecords/selectPayRecord")
    fun getPayRecords(@Field("pageNum") pageNum: Int,
                          @Field("pageSize") pageSize: Int,
                          @Field("areaId") areaId: String?)
            : Observable<BaseResponse<MutableList<PayRecord>>>

    //缴费记录详情
    @FormUrlEncoded
    @POST("chargerRecords/selectPayDetails")
    fun getPayDetails(@Field("billId") billId: String?)
            : Observable<BaseResponse<PayDetails>>

    //打印票据
    @FormUrlEncoded
    @POST("chargerRecords/printBill")
    fun printBill(@Field("billId") billId: String?)
            : Observable<BaseResponse<String>>

    //获取楼栋列表
    @FormUrlEncoded
    @POST("home/page/buildAreaList")
    fun getBuildAreas(@Field("areaId") areaId: String?): Observable<BaseResponse<MutableList<AreaFloorBean>>>

    //获取楼栋楼层信息
    @FormUrlEncoded
    @POST("home/page/floorList")
    fun getFloors(@Field("buildId") buildId: String?, @Field("unitId") unitId: String?, @Field("areaId") areaId: String?): Observable<BaseResponse<MutableList<UnitFloorBean>>>

    //获取单元信息
    @FormUrlEncoded
    @POST("home/page/unitList")
    fun getUnits(@Field("buildId") buildId: String?, @Field("areaId") areaId: String?,): Observable<BaseResponse<MutableList<FloorUnitBean>>>

    //获取房屋列表
    @FormUrlEncoded
    @POST("home/page/houseList")
    fun getHouses(@Field("buildAreaId") buildAreaId: String?,
                  @Field("buildId") buildId: String?,
                  @Field("unitId") unitId: String?,
                  @Field("floorId") floorId: String?,
                  @Field("areaId") areaId: String?,): Observable<BaseResponse<MutableList<HouseBean>>>

    //根据房号获取房屋列表
    @FormUrlEncoded
    @POST("home/page/houseListByHouseNum")
    fun getHousesByHouseNum(@Field("areaId") areaId: String?,
                            @Field("houseNum") houseNum: String,
                            @Field("pageIndex") pageIndex: Int,
                            @Field("pageSize") pageSize: Int): Observable<BaseResponse<MutableList<HouseBean>>>

    //通过产权资源id获取缴费凭证
    @FormUrlEncoded
    @POST("verify/property/getProofByResourceId")
    fun getVouchers(@Field("areaId") areaId: String?,
                    @Field("resourceId") resourceId: String?,
                    @Field("requestType") requestType: Int?,
                    @Field("reType") reType: Int?,
                    @Field("personId") personId: String?)
            : Observable<BaseResponse<MutableList<Voucher>>>

    //查询欠费项目
    @FormUrlEncoded
    @POST("verify/property/getArrearsForPerson")
    fun getArrearsPreview(@Field("reType") reType: Int?,
                          @Field("resourceId") resourceId: String?,
                          @Field("requestType") requestType: Int?,
                          @Field("areaId") areaId: String?,
                          @Field("personId") personId: String?,
                          @Field("proofCode") proofCode: String?,
                          @Field("proofId") proofId: String?)
            : Observable<BaseResponse<MutableList<ArrearsPreview>>>

    //获取欠费详情
    @FormUrlEncoded
    @POST("verify/property/getArrearsForPersonDetail")
    fun getArrearsDetails(@Field("costTypeId") costTypeId: String?,
                          @Field("resourceId") resourceId: String?,
                          @Field("areaId") areaId: String?,
                          @Field("proofId") proofId: String?)
            : Observable<BaseResponse<MutableList<ArrearsDetail>>>

    //提交欠费并付款
    @FormUrlEncoded
    @POST("verify/property/payArrears")
    fun payArrears(@Field("payment") payment: String,//付款金额
                   @Field("areaId") areaId: String,
                   @Field("reType") reType: Int?,//resource_type 1：房屋,2:车位
                   @Field("requestType") requestType: Int?,
                   @Field("id") id: String?,
                   @Field("personId") personId: String?,
                   @Field("payType") payType: Int,
                   @Field("arrears{}") arrears: String,
                   @Field("proofCode") proofCode: String?,
                   @Field("proofId") proofId: String?)
            : Observable<BaseResponse<PayResult>>

    //选择缴费详情并付款
    @FormUrlEncoded
    @POST("verify/property/payArrearsDetails")
    fun payArrearsDetails(@Field("resourceId") resourceId: String?,
                          @Field("costTypeId") costTypeId: String?,
                          @Field("payment") payment: String,
                          @Field("timeList[]") timeList: String,
                          @Field("areaId") areaId: String,
                          @Field("payType") payType: Int?,
                          @Field("personId") personId: String?,
                          @Field("proofId") proofId: String?)
            : Observable<BaseResponse<PayResult>>

}
