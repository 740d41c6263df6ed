package app.meter.api

import com.dortatia.common.net.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 描述:表单数据保存
 *
 */
interface SaveRecordApi {

    /**
     * 功 能：表单数据保存
     * 类 型： POST
     * 地 址: readRecord/saveReadRecord
     */
    @POST("readRecord/saveReadRecord")
    fun saveRecord(@Body body: RequestBody?): Observable<BaseResponse<String>>
}
