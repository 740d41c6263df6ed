/*
 * Fills each row of a submitted meter-reading list with house number, meter name, start and end
 * values and two time fields; when the adapter is built with errorType 2 it also shows the failure
 * remark.
 */
package app.meter.adapter

import android.view.View
import android.widget.TextView
import com.dortatia.meter_reading.R.id as ResIds
import app.meter.service.ResLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.meter_reading.bean.SubmittedMeterBean

/**
 * 描述:已提交表列表
 *
 * @property errorType 列表类型，为2时显示失败原因
 */
class SubmittedMeterAdapter(private val errorType: Int) : BaseQuickAdapter<SubmittedMeterBean, BaseViewHolder>(ResLayouts.item_submitted_meter) {

    override fun convert(helper: BaseViewHolder, item: SubmittedMeterBean) {
        // The labels are part of the text itself; a null houseNum or insName would appear as the
        // word null after the prefix, because Kotlin string templates render null that way.
        helper.setText(ResIds.tv_house_num, "房号:${item.houseNum}")
        helper.setText(ResIds.tv_ins_name, "表名:${item.insName}")

        helper.setText(ResIds.tv_start_num, item.startNum)
        helper.setText(ResIds.tv_read_mtime, item.readMtime)
        helper.setText(ResIds.tv_end_num, item.endNum)
        helper.setText(ResIds.tv_read_date, item.readDate)
        // errorType is fixed for the adapter, so every row takes the same branch. For example,
        // with errorType 1 the failure line is hidden with GONE and takes no space.
        if(errorType == 2){
            // The view is made visible before its text is set, so the remark line always shows in
            // error mode, even when remark is empty.
            helper.itemView.findViewById<TextView>(ResIds.tv_err).visibility = View.VISIBLE
            helper.setText(ResIds.tv_err, "失败原因:${item.remark}")
        }else{
            helper.itemView.findViewById<TextView>(ResIds.tv_err).visibility = View.GONE
        }
    }
}
