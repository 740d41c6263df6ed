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
import io.reactivex.Observable as n
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o

/**
 * reType uses the same codes as CommunityResourceAdapter: 1 house, 2 parking space, 3 other, 4
 * vehicle.
 */
interface FeeApi2 {

    //根据业主身份获取个人产权资源信息
    @e_2
    @o("verify/property/getResourceForPersion")
    fun getCommunityResources(@c_2("areaId") areaId: String?,
                              @c_2("personId") personId: String?)
            : n<BaseResponse<MutableList<CommunityResource>>>

    //缴费记录列表
    @e_2
    @o("chargerRecords/selectPayRecord")
    fun getPayRecords(@c_2("pageNum") pageNum: Int,
                          @c_2("pageSize") pageSize: Int,
                          @c_2("areaId") areaId: String?)
            : n<BaseResponse<MutableList<PayRecord>>>

    //缴费记录详情
    @e_2
    @o("chargerRecords/selectPayDetails")
    fun getPayDetails(@c_2("billId") billId: String?)
            : n<BaseResponse<PayDetails>>

    //打印票据
    @e_2
    @o("chargerRecords/printBill")
    fun printBill(@c_2("billId") billId: String?)
            : n<BaseResponse<String>>

    //获取楼栋列表
    @e_2
    @o("home/page/buildAreaList")
    fun getBuildAreas(@c_2("areaId") areaId: String?): n<BaseResponse<MutableList<AreaFloorBean>>>

    //获取楼栋楼层信息
    @e_2
    @o("home/page/floorList")
    fun getFloors(@c_2("buildId") buildId: String?, @c_2("unitId") unitId: String?, @c_2("areaId") areaId: String?): n<BaseResponse<MutableList<UnitFloorBean>>>

    //获取单元信息
    @e_2
    @o("home/page/unitList")
    fun getUnits(@c_2("buildId") buildId: String?, @c_2("areaId") areaId: String?,): n<BaseResponse<MutableList<FloorUnitBean>>>

    //获取房屋列表
    @e_2
    @o("home/page/houseList")
    fun getHouses(@c_2("buildAreaId") buildAreaId: String?,
                  @c_2("buildId") buildId: String?,
                  @c_2("unitId") unitId: String?,
                  @c_2("floorId") floorId: String?,
                  @c_2("areaId") areaId: String?,): n<BaseResponse<MutableList<HouseBean>>>

    //根据房号获取房屋列表
    @e_2
    @o("home/page/houseListByHouseNum")
    fun getHousesByHouseNum(@c_2("areaId") areaId: String?,
                            @c_2("houseNum") houseNum: String,
                            @c_2("pageIndex") pageIndex: Int,
                            @c_2("pageSize") pageSize: Int): n<BaseResponse<MutableList<HouseBean>>>

    //通过产权资源id获取缴费凭证
    @e_2
    @o("verify/property/getProofByResourceId")
    fun getVouchers(@c_2("areaId") areaId: String?,
                    @c_2("resourceId") resourceId: String?,
                    @c_2("requestType") requestType: Int?,
                    @c_2("reType") reType: Int?,
                    @c_2("personId") personId: String?)
            : n<BaseResponse<MutableList<Voucher>>>

    //查询欠费项目
    @e_2
    @o("verify/property/getArrearsForPerson")
    fun getArrearsPreview(@c_2("reType") reType: Int?,
                          @c_2("resourceId") resourceId: String?,
                          @c_2("requestType") requestType: Int?,
                          @c_2("areaId") areaId: String?,
                          @c_2("personId") personId: String?,
                          @c_2("proofCode") proofCode: String?,
                          @c_2("proofId") proofId: String?)
            : n<BaseResponse<MutableList<ArrearsPreview>>>

    //获取欠费详情
    @e_2
    @o("verify/property/getArrearsForPersonDetail")
    fun getArrearsDetails(@c_2("costTypeId") costTypeId: String?,
                          @c_2("resourceId") resourceId: String?,
                          @c_2("areaId") areaId: String?,
                          @c_2("proofId") proofId: String?)
            : n<BaseResponse<MutableList<ArrearsDetail>>>

    //提交欠费并付款
    @e_2
    @o("verify/property/payArrears")
    fun payArrears(@c_2("payment") payment: String,//付款金额
                   @c_2("areaId") areaId: String,
                   @c_2("reType") reType: Int?,//resource_type 1：房屋,2:车位
                   @c_2("requestType") requestType: Int?,
                   @c_2("id") id: String?,
                   @c_2("personId") personId: String?,
                   @c_2("payType") payType: Int,
                   @c_2("arrears{}") arrears: String,
                   @c_2("proofCode") proofCode: String?,
                   @c_2("proofId") proofId: String?)
            : n<BaseResponse<PayResult>>

    //选择缴费详情并付款
    @e_2
    @o("verify/property/payArrearsDetails")
    fun payArrearsDetails(@c_2("resourceId") resourceId: String?,
                          @c_2("costTypeId") costTypeId: String?,
                          @c_2("payment") payment: String,
                          @c_2("timeList[]") timeList: String,
                          @c_2("areaId") areaId: String,
                          @c_2("payType") payType: Int?,
                          @c_2("personId") personId: String?,
                          @c_2("proofId") proofId: String?)
            : n<BaseResponse<PayResult>>

}
