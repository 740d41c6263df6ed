/*
 * Declares the approval endpoints for Retrofit. Each endpoint is a POST that returns an RxJava
 * Observable of a BaseResponse wrapper, and every one except the type list sends form-encoded
 * fields. The calls cover the paged list, approval types, the detail of one approval, submitting a
 * decision with a remark and status, and deleting with a remark.
 */
package app.approve.net

import com.dortatia.approve.bean.ApproveBean
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean
import com.dortatia.common.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApproveApi2 {
    /**
     * Paged list of approvals. pageSize defaults to 10, state and typeId may be left null, and
     * sendName too (a null field is not sent).
     */
    @POST("ratifyDeploy/getRatifyByUser")
    @FormUrlEncoded
    fun getRatifyByUser(@Field("type") type: Int?,
                        @Field("pageIndex") pageIndex: Int?,
                        @Field("state") state: String? = null,

                        @Field("typeId") typeId: String? = null,
                        @Field("sendName") sendName: String?,
                        @Field("pageSize") pageSize: Int = 10
                        ): Observable<BaseResponse<List<ApproveListBean>>>

    @POST("ratifyDeploy/getRatifyTypeList")
    fun getRatifyTypeList(): Observable<BaseResponse<List<ApproveTypeBean>>>

    /**
     * Loads one approval, including its flow steps, by sendRatifyId.
     */
    @POST("ratifyDeploy/getSendRatifyById")
    @FormUrlEncoded
    fun getSendRatifyById(@Field("sendRatifyId") sendRatifyId: String?): Observable<BaseResponse<ApproveBean>>

    /**
     * Sends the decision as an integer status together with the remark text.
     */
    @POST("ratifyDeploy/saveSendRatify")
    @FormUrlEncoded
    fun saveSendRatify(@Field("remark") remark: String?,
                       @Field("sendRatifyId") sendRatifyId: String?,
                       @Field("status") status: Int?): Observable<BaseResponse<String>>//saveSendRatify

    /**
     * Also sends a remark along with the id of the approval to delete.
     */
    @POST("ratifyDeploy/delSendRatify")
    @FormUrlEncoded
    fun delSendRatify(@Field("remark") remark: String?,
                      @Field("sendRatifyId") sendRatifyId: String?): Observable<BaseResponse<String>>
}
