package app.approve.net

import com.dortatia.approve.bean.ApproveBean
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean
import com.dortatia.common.net.BaseResponse
import io.reactivex.Observable as n
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o

interface ApproveApi2 {
    /**
     * Paged list of approvals. pageSize defaults to 10, state and typeId may be left null, and
     * sendName too (a null field is not sent).
     */
    @o("ratifyDeploy/getRatifyByUser")
    @e_2
    fun getRatifyByUser(@c_2("type") type: Int?,
                        @c_2("pageIndex") pageIndex: Int?,
                        @c_2("state") state: String? = null,

                        @c_2("typeId") typeId: String? = null,
                        @c_2("sendName") sendName: String?,
                        @c_2("pageSize") pageSize: Int = 10
                        ): n<BaseResponse<List<ApproveListBean>>>

    /**
     * This is the only call here that sends no parameters.
     */
    @o("ratifyDeploy/getRatifyTypeList")
    fun getRatifyTypeList(): n<BaseResponse<List<ApproveTypeBean>>>

    @o("ratifyDeploy/getSendRatifyById")
    @e_2
    fun getSendRatifyById(@c_2("sendRatifyId") sendRatifyId: String?): n<BaseResponse<ApproveBean>>

    /**
     * Sends a remark and status for sendRatifyId, and status is nullable.
     */
    @o("ratifyDeploy/saveSendRatify")
    @e_2
    fun saveSendRatify(@c_2("remark") remark: String?,
                       @c_2("sendRatifyId") sendRatifyId: String?,
                       @c_2("status") status: Int?): n<BaseResponse<String>>//saveSendRatify

    /**
     * Like saveSendRatify, this takes a remark with sendRatifyId, but it has no status.
     */
    @o("ratifyDeploy/delSendRatify")
    @e_2
    fun delSendRatify(@c_2("remark") remark: String?,
                      @c_2("sendRatifyId") sendRatifyId: String?): n<BaseResponse<String>>
}
