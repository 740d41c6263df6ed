/*
 * Binds the home service entries into rows. Each row gets an icon from the entry's resource id,
 * loaded through loadService with the adapter context, and the name as its label.
 */
package app.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.home.model.HomeService
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId
import app.util2.loadService

class ServiceItemAdapter : BaseQuickAdapter<HomeService, BaseViewHolder>(LayoutIds.itemService) {
    override fun convert(helper: BaseViewHolder, item: HomeService) {
        loadService(context, helper.itemView.findViewById<ImageView>(ResId.ivIcon), item.res)
        helper.itemView.findViewById<TextView>(ResId.tvName).text = item.name
    }
}
