/*
 * Receives house list results, and getNum supplies a number string that may be null.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.HouseBean

interface HouseCallback : MvpView{
    fun getHouseResult(isSuccess:Boolean,list:MutableList<HouseBean>?,msg:String)
    fun getNum():String?
}
