/*
 * Contract that receives a community resource list, with a success flag and a message.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.CommunityResource

interface CommunityResourceCallback : MvpView{
    fun CommunityResourceResult(isSuccess:Boolean, list:List<CommunityResource>?, msg:String)

}
