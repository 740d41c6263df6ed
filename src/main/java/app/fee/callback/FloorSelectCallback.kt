/*
 * Contract for choosing a floor, with four separate results: houses, unit floors, area floors and
 * floor units. Each reports a success flag, a list that may be null, and a message.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.common_ui.bean.AreaFloorBean
import com.dortatia.common_ui.bean.FloorUnitBean
import com.dortatia.common_ui.bean.UnitFloorBean
import com.dortatia.fee.bean.HouseBean

interface FloorSelectCallback : MvpView {
    fun houseResult(isSuccess: Boolean, list: MutableList<HouseBean>?, msg: String)
    fun floorResult(isSuccess:Boolean,list:MutableList<UnitFloorBean>?,msg:String)
    fun areaFloorResult(isSuccess:Boolean,list:MutableList<AreaFloorBean>?,msg:String)
    fun unitResult(isSuccess:Boolean,list:MutableList<FloorUnitBean>?,msg:String)
}
