/*
 * Declares the login, password reset, verification code, company lookup and phone change requests.
 * Each one is a form-encoded POST that returns an RxJava Observable of a BaseResponse.
 */
package app.login.net

import com.dortatia.common.UserLoginBean
import com.dortatia.common.net.BaseResponse
import com.dortatia.login.entity.CompanyEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi2 {

    /**
     * The path begins with a slash, so Retrofit resolves it from the host root and ignores any
     * path in the base URL. A null regId leaves that field out.
     */
    @FormUrlEncoded
    @POST("/verify/user/Release/userLogin")
    fun login(@Field("username") username:String,
              @Field("password") password:String,
              @Field("regId") regId:String?):Observable<BaseResponse<UserLoginBean>>

    @FormUrlEncoded
    @POST("/verify/user/ForgetPassword")
    fun forgetPassword(@Field("firstPwd") firstPwd:String,
             @Field("phone") phone:String,
             @Field("secondPwd") secondPwd:String,
             @Field("verCode") verCode:String,
             @Field("userId") userId:String):Observable<BaseResponse<String>>

    /**
     * A null logic leaves that field out, and the phone is always sent.
     */
    @FormUrlEncoded
    @POST("/verify/user/sendVerCode")
    fun sendVerCode(@Field("logic") logic:Int?,
                    @Field("phone") phone:String):Observable<BaseResponse<String>>


    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative to
     * the base URL's path.
     */
    @FormUrlEncoded
    @POST("verify/user/query/companyList")
    fun queryCompanyList(@Field("phone") phone:String):Observable<BaseResponse<MutableList<CompanyEntity>>>


    /**
     * A null createUserId leaves that field out.
     */
    @FormUrlEncoded
    @POST("/verify/user/UpdatePhone")
    fun updatePhone(@Field("createUserId") createUserId:String?,
               @Field("phone") phone:String,
               @Field("vercode") vercode:String):Observable<BaseResponse<String>>

}
