/*
 * Contract between a meter-reading presenter and its screen: callbacks deliver submit,
 * submitted-list, error-list, fuzzy house search and cancel results, while the read-only
 * properties supply the filters and paging the requests need.
 */
package app.meter.view

import app.mvp.presenter.MvpView
import com.dortatia.meter_reading.bean.HouseBean
import com.dortatia.meter_reading.bean.MeterReadingSubmitBean
import com.dortatia.meter_reading.bean.SubmittedMeterBean

interface MeterReadingView : MvpView{
    /**
     * The data and msg parameters are nullable, so implementations must handle either being null.
     */
    fun submitResult(result: Boolean, data: MeterReadingSubmitBean?, msg: String?)

    /**
     * 获取已提交抄表
     */
    fun getSubmittedListResult(result: Boolean, list: List<SubmittedMeterBean>?, msg: String?)

    fun getErrListResult(result: Boolean, list: List<SubmittedMeterBean>?, msg: String?)

    fun fuzzyResult(result: Boolean, list: List<HouseBean>?, msg: String?)

    fun cancelRecordResult(result: Boolean, id: Int, msg: String?)

    /**
     * 抄表类型
     */
    val insKindName: String?
    /**
     * 当前页
     */
    val curPage: Int
    /**
     * 房间id
     */
    val houseId: String?
    /**
     * 开始时间
     */
    val startTime: String?

    /**
     * 结束时间
     */
    val endTime: String?
}
