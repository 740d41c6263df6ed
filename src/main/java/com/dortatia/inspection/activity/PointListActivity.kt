package com.dortatia.inspection.activity

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtils
import app.res.ids.ColorIds
import app.res.ids.IdRes
import app.res.ids.LayoutIds
import app.inspection.view.PointListView
import app.core.service.RoleService
import app.topbar.DiffuseDialog
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vise.baseble.model.BluetoothLeDevice
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.adapter.PointListAdapter
import com.dortatia.inspection.dialog.Detect2TipsDialog
import com.dortatia.inspection.dialog.DetectTipsDialog
import com.dortatia.inspection.dialog.SelectPointDialog
import com.dortatia.inspection.entity.PointEntity
import com.dortatia.inspection.entity.SelectPointDeviceEntity
import com.dortatia.inspection.presenter.PointListPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager

@RouterAnno(path = "pointList", desc = "点位列表", interceptorNames = ["user.login", "area"])
class PointListActivity : BaseActivity(), PointListView {

    /**
     * Number of the next page to request, starting at 1. It is advanced only after a successful
     * load and reset to 1 on refresh and after a label update.
     */
    private var page = 1

    /**
     * The view is attached on first access, so any call through presenter attaches it first.
     */
    private val presenter: PointListPresenter by lazy {
        PointListPresenter().apply {
            attachView(this@PointListActivity)
        }
    }

    private val adapter: PointListAdapter by lazy {
        PointListAdapter()
    }

    private val loadingDialog: BasePopupView by lazy {
        val builder = c.p.c.e.a(activity)
        val dialog = DiffuseDialog(activity)
        builder.g(dialog)
        dialog
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityPointList
    }

    override fun statusWarpView(): View {
        return findViewById(IdRes.refreshLayout)
    }

    override fun onLoadRetry() {

    }

    override fun initView() {
        c.j.a.g.h0(this).apply {
            b(ColorIds.statusBar)
            L(true)
            c0(true)
            j(true)
            D()
        }
        val topBar = findViewById<TopBar>(IdRes.topBar)
        topBar.setTitle("点位管理")
        topBar.setOnTopBarClickListener { _, _ ->
            finish()
        }
        showLoading()
        val recyclerView = findViewById<RecyclerView>(IdRes.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        findViewById<SmartRefreshLayout>(IdRes.refreshLayout).G(object : c.q.a.a.i.e {
            // pull to refresh: start again from the first page
            override fun b(refreshLayout: c.q.a.a.e.j) {
                page = 1
                presenter.loadPointList(areaId, page)
            }

            // load more: request the next page
            override fun f(refreshLayout: c.q.a.a.e.j) {
                presenter.loadPointList(areaId, page)
            }

        })
        presenter.loadPointList(areaId, page)
        adapter.g0 { _, _, position ->
            startScan(position)
        }
    }

    fun startScan(position: Int) {
        val permissionRequest = c.k.a.d.d(activity)
        permissionRequest.b(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH)
        permissionRequest.c(object : c.k.a.a {
            override fun b(granted: MutableList<String>, isAll: Boolean) {
                // The scan only starts when every requested permission is granted; a partial grant
                // does nothing.
                if (isAll) {
                    // Shown before the scan starts and dismissed in both end-of-scan callbacks
                    // below.
                    loadingDialog.show()
                    val bleManager = c.u.a.a.c()
                    val scanRequest = c.u.a.b.a.b(object : c.u.a.b.a.a {
                        override fun c(bluetoothLeDevice: BluetoothLeDevice) {

                        }

                        override fun b(bluetoothLeDeviceStore: c.u.a.e.a) {
                            loadingDialog.dismiss()
                            LogUtils.instance.d("onScanFinish$bluetoothLeDeviceStore")
                            // An empty result list leaves nothing to bind; the loading dialog is
                            // already dismissed above.
                            if (bluetoothLeDeviceStore.deviceList.isNotEmpty()) {
                                if (bluetoothLeDeviceStore.deviceList.size == 1) {
                                    val device = bluetoothLeDeviceStore.deviceList[0]
                                    // A single label is checked directly with type 0, so binding
                                    // still asks for confirmation.
                                    checkPointDevice(device.address, position, 0)
                                } else if (bluetoothLeDeviceStore.deviceList.size > 1) {
                                    val select = SelectPointDialog(activity)
                                    select.title = "选择电子标签"
                                    val list = ArrayList<SelectPointDeviceEntity>()
                                    bluetoothLeDeviceStore.deviceList.forEach {
                                        list.add(SelectPointDeviceEntity("", it.address, "", false))
                                    }
                                    select.setData(list)
                                    select.setOnSelectListener(object : SelectPointDialog.SelectPointListener {
                                        override fun onPointSelected(info: SelectPointDeviceEntity?, actionId: Int) {
                                            checkPointDevice(info?.id, position, 1)
                                        }
                                    })
                                    c.p.c.e.a(activity).g(select)
                                    select.show()
                                }
                            }
                        }

                        override fun a() {
                            loadingDialog.dismiss()
                            showToast("未找到蓝牙设备，靠近一点试试", 2)
                        }
                    })
                    scanRequest.d("RDL52810")
                    bleManager.e(scanRequest)
                }
            }

            override fun a(denied: MutableList<String>?, quick: Boolean) {
                if (quick) {
                    c.p.c.e.a(activity).e("提示", "拒绝权限会导致蓝牙功能不可用", object : c.p.c.i.c {
                        override fun a() {
                            c.k.a.d.a(activity)
                        }
                    }).show()
                }
            }
        })
    }

    /**
     * type 1 means the label was picked from the list of several scanned labels and is bound without asking.
     */
    fun checkPointDevice(deviceId: String?, position: Int, type: Int) {
        val points = adapter.z()
        var hasPoint = false
        var dup = 0
        // find the first point that is already bound to this label
        for ((index, item) in points.withIndex()) {
            if (item.bindLabel == deviceId) {
                dup = index
                hasPoint = true
                break
            }
        }
        if (hasPoint) {
            val dialog = Detect2TipsDialog(activity).apply {
                this.deviceId = deviceId
                this.pointAddress = points[dup].position
                this.pointName = points[dup].pointName
                setOnConfirmListener(object : c.p.c.i.c {
                    override fun a() {
                        // Whichever point already holds the label, the confirmation rebinds it to
                        // the tapped point using action 2, with the label in the third argument.
                        presenter.updatePointLabel(areaId, null, deviceId, points[position].pointId, 2)
                    }
                })
            }
            c.p.c.e.a(activity).g(dialog)
            dialog.show()
        } else {
            // The type flag only matters when the tapped point has no label yet; replacing an
            // existing label always asks for confirmation.
            when {
                points[position].bindLabel.isNullOrEmpty() -> {
                    if (type == 1) {
                        // Binding passes the label as the second argument with action 1; replacing
                        // passes it as the third with action 2.
                        presenter.updatePointLabel(areaId, deviceId, null, points[position].pointId, 1)
                    } else {
                        val dialog = DetectTipsDialog(activity, "绑定", deviceId).apply {
                            setOnConfirmListener(object : c.p.c.i.c {
                                override fun a() {
                                    presenter.updatePointLabel(areaId, deviceId, null, points[position].pointId, 1)
                                }
                            })
                        }
                        c.p.c.e.a(activity).g(dialog)
                        dialog.show()
                    }
                }
                else -> {
                    val dialog = DetectTipsDialog(activity, "替换", deviceId).apply {
                        setOnConfirmListener(object : c.p.c.i.c {
                            override fun a() {
                                presenter.updatePointLabel(areaId, null, deviceId, points[position].pointId, 2)
                            }
                        })
                    }
                    c.p.c.e.a(activity).g(dialog)
                    dialog.show()
                }
            }
        }
    }


    override fun error(code: Int, msg: String) {
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getDataResult(success: Boolean, data: MutableList<PointEntity>?, msg: String) {
        val refreshLayout = findViewById<SmartRefreshLayout>(IdRes.refreshLayout)
        refreshLayout.q()
        refreshLayout.l()
        if (success) {
            showLoadSuccess()
            // Page 1 replaces the whole list and shows the empty layout when no rows come back;
            // later pages are appended, and an empty later page appends nothing.
            if (page == 1) {
                if (data.isNullOrEmpty()) {
                    adapter.Z(LayoutIds.emptyView)
                }
                adapter.c0(data)
            } else {
                if (data.isNullOrEmpty()) {
                    refreshLayout.p()
                } else {
                    adapter.n(data)
                }
            }
            // A failed request leaves page unchanged, so the next refresh or load-more asks for
            // the same page again. Only a first-page failure replaces the screen with the failed
            // state; later pages keep the rows already shown.
            page++
        } else {
            if (page == 1) {
                showLoadFailed()
            }
            showToast(msg, 2)
        }
    }

    /**
     * Resolved once on first use; null when the role service or its role is missing.
     */
    private val areaId: String? by lazy {
        val roleService = ServiceManager.get(RoleService::class.java)
        roleService?.role?.areaId
    }

    override fun upDatePointResult(success: Boolean, msg: String?) {
        if (success) {
            if (msg != null) {
                showToast(msg, 0)
            }
            // Reloads from the first page so the list shows the new binding; a null msg shows no
            // toast.
            page = 1
            presenter.loadPointList(areaId, page)
        } else {
            if (msg != null) {
                showToast(msg, 2)
            }
        }
    }
}
