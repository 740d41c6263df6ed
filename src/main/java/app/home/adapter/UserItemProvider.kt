package app.home.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.dortatia.home.bean.AddressBookBean
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.impl.Router
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider

/**
 * Binds the user nodes of the address book tree. It shows the name, a short name from the last two
 * characters and the phone. A tap opens the contact details page through the router, which
 * receives the user as JSON.
 */
class UserItemProvider : BaseNodeProvider() {
    /**
     * This must stay equal to the 1 that AddressBookMultiAdapter.getItemType returns for UserInfo.
     */
    override val itemViewType: Int get() {
        return 1
    }

    override val layoutId: Int get() {
        return LayoutIds.itemUser
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        helper.setText(
            ResId.tvUserName,
            (data as AddressBookBean.UserInfo).userName
        )

        // The name is held as nullable and checked, so a null name skips the trimming and goes to
        // setText unchanged. For example, "abc" becomes "bc".
        var userName: String? = (data as AddressBookBean.UserInfo).userName
        // keep only the last two characters for the short name
        if (userName != null && userName.length > 2) {
            userName = userName.substring(
                userName.length - 2,
                userName.length
            )
        }
        helper.setText(ResId.tvShortName, userName)

        helper.setText(ResId.tvPhone, (data as AddressBookBean.UserInfo).phone)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val user = data as AddressBookBean.UserInfo

        // The whole UserInfo is sent as a Gson JSON string, so the details page depends on these
        // field names. Navigation starts when subscribe() is called, and neither the result nor
        // any error is handled here.
        Router.withApi(HomeApi::class.java)
            .goToContactsDetails(context, Gson().toJson(user))
            .subscribe()

    }
}
