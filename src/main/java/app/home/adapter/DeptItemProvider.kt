package app.home.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.AddressBookBean
import app.res.dimens.LayoutIds
import app.res.dimens.ResDrawable
import app.res.dimens.ResId

class DeptItemProvider:c.f.a.a.a.g.a_2(){
    /**
     * Returns 0, the value AddressBookMultiAdapter.r0 gives AddressBookBean nodes; change both
     * together.
     */
    override fun h(): Int {
        return 0
    }

    override fun i(): Int {
        return LayoutIds.itemDept
    }

    override fun a(helper: BaseViewHolder, data: c.f.a.a.a.c.a.b_2) {
        helper.setText(ResId.tvDeptName,(data as AddressBookBean).deptName)

        // Both branches set an image so a recycled row never keeps the previous arrow.
        if ((data as AddressBookBean).isExpanded){
            helper.setImageResource(ResId.ivArrow, ResDrawable.arrowExpanded)
        }else{
            helper.setImageResource(ResId.ivArrow, ResDrawable.arrowCollapsed)
        }
    }

    override fun m(helper: BaseViewHolder, view: View, data: c.f.a.a.a.c.a.b_2, position: Int) {
        // expand or collapse the clicked department
        u()?.z0(position)

    }
}
