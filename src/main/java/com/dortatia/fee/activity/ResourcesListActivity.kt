/*
 * Lists the houses on one chosen floor within the current user's area, and lets the user dial a
 * resident or open payment for a house. On start a cascading selection dialog is shown. Creating
 * the dialog loads area floors, picking a building loads its units, picking a unit loads its
 * floors, and picking a floor sets the title and loads its houses. Each of these steps calls the
 * presenter with the role's areaId. The presenter answers through the FloorSelectCallback methods,
 * which feed the dialog's lists or, for houses, the list adapter. Tapping the title reopens the
 * dialog.
 */
package com.dortatia.fee.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.colors.ColorRes
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds
import app.fee.callback.FloorSelectCallback
import com.dortatia.service.RoleService
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.bean.AreaFloorBean
import com.dortatia.common_ui.bean.FloorUnitBean
import com.dortatia.common_ui.bean.UnitFloorBean
import com.dortatia.common_ui.widget.SelectAreaHouseDialog
import com.dortatia.fee.adapter.HouseAdapter
import com.dortatia.fee.bean.HouseBean
import com.dortatia.fee.presenter.ResourcesPresenter
import com.dortatia.routermodule.api.FeeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

@RouterAnno(path = "resourcesList", desc = "资源", interceptorNames = ["user.login", "area"])
class ResourcesListActivity : BaseActivity(), FloorSelectCallback {

    /**
     * Looked up once from RoleService through ServiceManager. It is null when the service or role
     * is absent, and is passed as is to every presenter load.
     */
    private val areaId: String? by lazy {
        ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
    }

    /**
     * The listener methods reach the presenter, so the dialog's first event can be what creates
     * the presenter and attaches this activity.
     */
    private val selectDialog: SelectAreaHouseDialog by lazy {
        SelectAreaHouseDialog(activity).apply {
            setOnSelectAreaListener(object : SelectAreaHouseDialog.OnSelectAreaListener {
                override fun onDialogCreated() {
                    presenter.loadAreaFloors(areaId)
                }

                override fun onBuildSelected(buildId: String) {
                    presenter.loadUnits(buildId, areaId)
                }

                override fun onUnitSelected(buildId: String, unitId: String) {
                    presenter.loadFloors(buildId, unitId, areaId)
                }

                override fun onFloorSelected(
                    buildAreaId: String,
                    buildId: String,
                    unitId: String,
                    floorId: String,
                    address: String
                ) {
                    // The dialog's address becomes the title, which is also the view that reopens
                    // the dialog when tapped.
                    this@ResourcesListActivity.findViewById<TextView>(ViewIds.tv_title).text = address
                    presenter.loadHouses(buildAreaId, buildId, unitId, floorId, areaId)
                }

            })
        }
    }

    // The builder only wraps the dialog; the dialog itself is the popup that gets shown
    private val popupDialog: BasePopupView by lazy {
        val builder = XPopup.Builder(this)
        builder.dismissOnTouchOutside(true)
        builder.asCustom(selectDialog)
        selectDialog
    }

    /**
     * Attaching this activity as the view routes the presenter's results back into the four result
     * methods below.
     */
    private val presenter: ResourcesPresenter by lazy {
        ResourcesPresenter().apply { attachView(this@ResourcesListActivity) }
    }

    private val adapter: HouseAdapter by lazy {
        HouseAdapter()
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_resources_list
    }

    /**
     * The base class wraps the house list for its loading states, and houseResult switches them.
     */
    override fun statusWarpView(): View {
        return findViewById<RecyclerView>(ViewIds.rv)
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(ColorRes.thirdColor)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // The dialog opens before the list is set up, and no houses load until a floor is chosen
        // in it.
        popupDialog.show()

        findViewById<RecyclerView>(ViewIds.rv).apply {
            layoutManager = LinearLayoutManager(activity)
        }.adapter = this.adapter
        bind(findViewById<TextView>(ViewIds.tv_title)) {
            popupDialog.show()
        }
        // Child clicks act only on the tv_phone view; position indexes the adapter's current
        // data.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    ViewIds.tv_phone -> {
                        // The phone of the row at position is handed to callPhone for dialing.
                        callPhone(this@ResourcesListActivity.adapter.data[position].phone)
                    }
                }
            }
        })
        bind(findViewById<ImageView>(ViewIds.ivLeft)) { finish() }
        adapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Tapping a row routes to the community payment screen with that row's personId
                // and id, a fixed 1 and a label. subscribe() is what starts the navigation.
                Router.withApi(FeeApi::class.java).goToCommunityPayActivity(
                    activity,
                    this@ResourcesListActivity.adapter.data[position].personId,
                    1, "移动收费",
                    this@ResourcesListActivity.adapter.data[position].id
                ).subscribe()


            }
        })
//        点击搜索
        bind(findViewById<FrameLayout>(ViewIds.fl_search)) {
            // Search opens its own screen through the router, and the subscribe call triggers it.
            Router.withApi(FeeApi::class.java).goToSearch(activity).subscribe()
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
     * call, so no call permission is needed.
     */
    private fun callPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * The dialog lists take whatever arrives, including null, whatever the success flag says, and
     * the message is not shown. The same holds for unitResult and floorResult.
     */
    override fun areaFloorResult(success: Boolean, data: MutableList<AreaFloorBean>?, msg: String) {
        selectDialog.setAreaFloorData(data)
    }

    override fun unitResult(success: Boolean, data: MutableList<FloorUnitBean>?, msg: String) {
        selectDialog.setUnitData(data)
    }

    override fun floorResult(success: Boolean, data: MutableList<UnitFloorBean>?, msg: String) {
        selectDialog.setFloorData(data)
    }

    /**
     * Only house results touch the list. On failure the previous rows stay, the failed state is
     * shown and the message is toasted.
     */
    override fun houseResult(success: Boolean, data: MutableList<HouseBean>?, msg: String) {
        if (success) {
            adapter.setList(data)
            showLoadSuccess()
        } else {
            showLoadFailed()
            showToast(msg, 2)
        }
    }

    override fun error(code: Int, msg: String) {
    }

}
