package app.home.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.AddressBookBean
import app.res.dimens.LayoutIds
import app.res.dimens.ResDrawable
import com.woke.property.R.id as ResId
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider

/**
 * Binds the department nodes of the address book tree. It shows the department name and an arrow
 * that follows the expanded state, and it toggles expansion when the row is tapped.
 */
class DeptItemProvider:BaseNodeProvider(){
    /**
     * This must stay equal to the type that AddressBookMultiAdapter.getItemType returns for
     * AddressBookBean, or department rows find no provider.
     */
    override val itemViewType: Int get() {
        return 0
    }

    override val layoutId: Int get() {
        return LayoutIds.itemDept
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        helper.setText(ResId.tvDeptName,(data as AddressBookBean).deptName)

        // The arrow is set in both branches because rows are recycled. Otherwise a reused row
        // could keep the arrow of the item it showed before.
        if ((data as AddressBookBean).isExpanded){
            helper.setImageResource(ResId.ivArrow, ResDrawable.arrowExpanded)
        }else{
            helper.setImageResource(ResId.ivArrow, ResDrawable.arrowCollapsed)
        }
    }

    /**
     * getAdapter() may be null, and then the ?. call skips the toggle. The expansion itself goes
     * through the adapter, so the tree and the arrow update together.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // expand or collapse the clicked department
        getAdapter()?.expandOrCollapse(position)

    }
}
