package app.home.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.dortatia.home.bean.AddressBookBean
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.impl.Router
import app.res.dimens.LayoutIds
import app.res.dimens.ResId

class UserItemProvider : c.f.a.a.a.g.a_2() {
    override fun h(): Int {
        // Returns 1, the value AddressBookMultiAdapter.r0 gives UserInfo nodes; change both
        // together.
        return 1
    }

    override fun i(): Int {
        return LayoutIds.itemUser
    }

    override fun a(helper: BaseViewHolder, data: c.f.a.a.a.c.a.b_2) {
        helper.setText(
            ResId.tvUserName,
            (data as AddressBookBean.UserInfo).userName
        )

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

    override fun m(helper: BaseViewHolder, view: View, data: c.f.a.a.a.c.a.b_2, position: Int) {
        val user = data as AddressBookBean.UserInfo

        // The whole user is serialized to JSON with Gson and passed to goToContactsDetails.
        Router.withApi(HomeApi::class.java)
            .goToContactsDetails(g(), Gson().toJson(user))
            .e()

    }
}
