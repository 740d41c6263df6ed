/*
 * Shows home overview statistics, with one row for each entry holding its count and its statistic
 * name.
 */
package app.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.HomeDataBean
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId

class OverviewAdapter : BaseQuickAdapter<HomeDataBean.OverviewVO, BaseViewHolder>(LayoutIds.itemOverview) {

    override fun convert(holder: BaseViewHolder, item: HomeDataBean.OverviewVO) {
        // The count is turned into text first, because a plain Int passed to setText would be
        // taken as a string resource id.
        holder.setText(ResId.tvCount, item.count.toString())
        holder.setText(ResId.tvName, item.statisticName)
    }
}
