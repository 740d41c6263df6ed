package app.inspection.adapter

import app.res.ids.IdRes
import app.res.ids.LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PatrolNameAdapter : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.itemPatrolName) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Each row is a bare string, shown as-is in tvName.
        holder.setText(IdRes.tvName,item)
    }
}
