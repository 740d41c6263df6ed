/*
 * Binds each address book user into a flat list row with the full name, the phone and a short name
 * taken from the end of the name.
 */
package app.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.home.bean.AddressBookBean
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId

class ContactAdapter: BaseQuickAdapter<AddressBookBean.UserInfo, BaseViewHolder>(LayoutIds.itemUser) {
    override fun convert(helper: BaseViewHolder, item: AddressBookBean.UserInfo) {
        var name = item.userName
        // keep only the last two characters for the short name
        if (name.length > 2){
            // For example, "abcde" becomes "de". Names of two characters or fewer are shown whole.
            // The name is used without a null check.
            name = name.substring(name.length-2,name.length)
        }
        helper.setText(ResId.tvShortName,name)
        helper.setText(ResId.tvUserName,item.userName)
        helper.setText(ResId.tvPhone,item.phone)
    }
}
