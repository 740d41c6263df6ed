/*
 * Binds company entries to rows. Each row shows the company name, and its name view is marked
 * selected when the entry is checked.
 */
package app.login.adapter

import android.widget.TextView
import app.core.login.R.id as CompanyIds
import app.user.session.CompanyLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.login.entity.CompanyEntity

class CompanyAdapter : BaseQuickAdapter<CompanyEntity, BaseViewHolder>(CompanyLayouts.itemCompany) {

    override fun convert(holder: BaseViewHolder, item: CompanyEntity) {
        val nameId = CompanyIds.tv
        holder.setText(nameId, item.companyName)
        val nameView = holder.itemView.findViewById<TextView>(nameId)
        // This is set on every bind, so a recycled row never keeps the selected state of an
        // earlier entry.
        nameView.isSelected = item.isCheck
    }

}
