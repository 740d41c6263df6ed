package app.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.home.model.HomeService
import app.res.dimens.LayoutIds
import app.res.dimens.ResId
import app.mvp.util.loadService

class ServiceItemAdapter : BaseQuickAdapter<HomeService, BaseViewHolder>(LayoutIds.itemService) {
    override fun r(helper: BaseViewHolder, item: HomeService) {
        val ctx = y()
        // The icon comes from item.res through loadService, and the label is the service name.
        loadService(ctx, helper.itemView.findViewById<ImageView>(ResId.ivIcon), item.res)
        helper.itemView.findViewById<TextView>(ResId.tvName).text = item.name
    }
}
