/*
 * Uploads cached point records as one prebuilt request body.
 */
package app.inspection.net

import com.dortatia.common.net.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PatrolCacheApi {

    /**
     * Retrofit sends the RequestBody exactly as given, with no form encoding.
     */
    @POST("patrol/cache/point/save")
    fun submitRecords(@Body body: RequestBody):Observable<BaseResponse<String>>

}
