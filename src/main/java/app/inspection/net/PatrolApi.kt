/*
 * Retrofit declarations for the patrol backend: tasks, task points, point saving, cached records,
 * plans, task start and finish checks, point lists, point detail and point label updates. Every
 * call is a form-encoded POST that returns an RxJava Observable wrapping a BaseResponse, and
 * Retrofit leaves out any field whose argument is null.
 */
package app.inspection.net

import com.dortatia.common.db.PointDbEntity
import com.dortatia.common.net.BaseResponse
import com.dortatia.inspection.entity.PointDetailEntity
import com.dortatia.inspection.entity.PointEntity
import com.dortatia.inspection.entity.TaskEntity
import com.dortatia.inspection.entity.TaskPointEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PatrolApi {

    /**
     * The areaName argument is sent under the areaId field. A null pageIndex leaves that field
     * out, and pageSize defaults to 10.
     */
    @POST("patrol/task/list")
    @FormUrlEncoded
    fun getTasks(@Field("areaId") areaName:String?,@Field("pageIndex") pageIndex:Int?,@Field("pageSize") pageSiz:Int=10):Observable<BaseResponse<MutableList<TaskEntity>>>

    @POST("patrol/query/task/point")
    @FormUrlEncoded
    fun taskPoints(@Field("areaId") areaId:String?,@Field("taskId") taskId:String?):Observable<BaseResponse<MutableList<TaskPointEntity>>>

    /**
     * Only areaId, pic, pointId, taskId and bluetooth may be null, and then they go unsent.
     * Status, remark, voltage and createTime are always sent.
     */
    @POST("patrol/point/save")
    @FormUrlEncoded
    fun savePointData(@Field("areaId") areaId:String?,
                  @Field("pic") pic:String?,
                  @Field("pointId") pointId:String?,
                  @Field("pointStatus") pointStatus:Int,
                  @Field("positionRemark") positionRemark:String,
                  @Field("taskId") taskId:String?,
                  @Field("voltageValue") voltageValue:String,
                  @Field("createTime") createTime:String,
                  @Field("bluetooth") bluetooth:String?):Observable<BaseResponse<String>>


    /**
     * Records come back as PointDbEntity, the same type TaskPointView receives in
     * getPointDataResult.
     */
    @POST("patrol/cache/point/record")
    @FormUrlEncoded
    fun pointRecords(@Field("areaId") areaId:String?,
                  @Field("taskId") taskId:String?):Observable<BaseResponse<MutableList<PointDbEntity>>>

    /**
     * Returns the plan as a list of strings, matching what TaskView.getPlanResult takes.
     */
    @POST("patrol/query/plan")
    @FormUrlEncoded
    fun planList(@Field("areaId") areaId:String?,
                  @Field("taskId") taskId:String?):Observable<BaseResponse<MutableList<String>>>

    @POST("patrol/task/check")
    @FormUrlEncoded
    fun taskCheck(@Field("areaId") areaId:String?,
                  @Field("taskId") taskId:String?):Observable<BaseResponse<String>>

    @POST("patrol/finish/check")
    @FormUrlEncoded
    fun finishCheck(@Field("areaId") areaId:String?,
                    @Field("taskId") taskId:String?,
                    @Field("remark") remark:String?):Observable<BaseResponse<String>>

    /**
     * Takes the same three fields as finishCheck; only the path differs.
     */
    @POST("patrol/start/check")
    @FormUrlEncoded
    fun startCheck(@Field("areaId") areaId:String?,
                    @Field("taskId") taskId:String?,
                    @Field("remark") remark:String?):Observable<BaseResponse<String>>


    /**
     * Sends no remark, only the area and the task.
     */
    @POST("patrol/start/date/check")
    @FormUrlEncoded
    fun checkData(@Field("areaId") areaId:String?,
                   @Field("taskId") taskId:String?):Observable<BaseResponse<String>>

    /**
     * Unlike getTasks, pageIndex is non-null here, so it is always sent. An omitted pageSize again
     * sends 10.
     */
    @POST("patrol/point/list")
    @FormUrlEncoded
    fun getPointList(@Field("areaId") areaId:String?,
                  @Field("pageIndex") pageIndex:Int,
                  @Field("pageSize") pageSize:Int=10):Observable<BaseResponse<MutableList<PointEntity>>>


    /**
     * A null type leaves the type field out of the request.
     */
    @POST("patrol/query/point/record")
    @FormUrlEncoded
    fun getPointDetail(@Field("areaId") areaId:String?,
                         @Field("pointId") pointId:String?,
                         @Field("type") type:Int?,
                         @Field("taskId") taskId:String?):Observable<BaseResponse<PointDetailEntity>>


    /**
     * The current labelId and the newLabelId are sent together with the point and a required type.
     */
    @POST("patrol/pointLabel/update")
    @FormUrlEncoded
    fun updatePointLabel(@Field("areaId") areaId:String?,
                         @Field("labelId") labelId:String?,
                         @Field("newLabelId") newLabelId:String?,
                         @Field("pointId") pointId:String?,
                         @Field("type") type:Int):Observable<BaseResponse<String>>



}
