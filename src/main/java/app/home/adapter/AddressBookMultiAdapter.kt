/*
 * Shows an address book as an expandable tree of department and user nodes. The type of each node
 * decides which of the two registered providers binds and handles its row.
 */
package app.home.adapter

import com.dortatia.home.bean.AddressBookBean
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class AddressBookMultiAdapter : BaseNodeAdapter() {

    init {
        addNodeProvider(DeptItemProvider())
        addNodeProvider(UserItemProvider())
    }

    // 0 = department node, 1 = user node
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val item = data[position]
        // The 0 and 1 returned here must equal the itemViewType of DeptItemProvider and
        // UserItemProvider. Any other node gets -1, and neither provider declares that type.
        return if (item is AddressBookBean) {
            0
        } else if (item is AddressBookBean.UserInfo) {
            1
        } else {
            -1
        }
    }
}
