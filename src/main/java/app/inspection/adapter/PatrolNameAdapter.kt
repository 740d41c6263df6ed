/*
 * Binds plain strings to list rows, setting each string as the text of the row's tvName view.
 */
package app.inspection.adapter

import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PatrolNameAdapter : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.itemPatrolName) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(IdRes.tvName,item)
    }
}
