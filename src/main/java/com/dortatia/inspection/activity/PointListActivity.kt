/*
 * Shows a paged list of inspection points for the current user's area and lets the user bind or
 * replace a Bluetooth label on a point. The activity asks the presenter for pages of points, and
 * the presenter answers through getDataResult and upDatePointResult, which fill the adapter and
 * advance the page counter. Tapping a child view of a row requests location and Bluetooth
 * permissions, runs a BLE scan filtered by device name, and hands the found address to
 * checkPointDevice. That method picks a confirmation dialog and an update mode (1 binds, 2
 * replaces) before calling the presenter. The shared page field must be set to 1 before any reload
 * from the start, because getDataResult uses it to choose between replacing and appending rows.
 */
package com.dortatia.inspection.activity

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtils
import com.dortatia.inspection.R.color as ColorIds
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds
import app.inspection.view.PointListView
import com.dortatia.service.RoleService
import app.topbar.DiffuseDialog
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vise.baseble.model.BluetoothLeDevice
import app.ble.BleManager
import app.ble.scan.callback.BleScanCallback
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vise.baseble.callback.scan.IScanCallback
import com.vise.baseble.model.BluetoothLeDeviceStore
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
     * Next page to request. getDataResult increments it after every successful load, so after page
     * 1 arrives it holds 2, and onLoadMore requests that value unchanged.
     */
    private var page = 1

    /**
     * Created and attached on first use, which is the first load in initView; closeMvp detaches
     * it.
     */
    private val presenter: PointListPresenter by lazy {
        PointListPresenter().apply {
            attachView(this@PointListActivity)
        }
    }

    private val adapter: PointListAdapter by lazy {
        PointListAdapter()
    }

    /**
     * The builder only attaches popup settings to the dialog and is then dropped; the dialog
     * itself is kept, shown during a scan and dismissed when the scan finishes or times out.
     */
    private val loadingDialog: BasePopupView by lazy {
        val builder = XPopup.Builder(activity)
        val dialog = DiffuseDialog(activity)
        builder.asCustom(dialog)
        dialog
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityPointList
    }

    override fun statusWarpView(): View {
        return findViewById(IdRes.refreshLayout)
    }

    /**
     * Retries with the current page value; a failed first load leaves it at 1, so the retry starts
     * from the top.
     */
    override fun onLoadRetry() {

        showLoading()
        presenter.loadPointList(areaId, page)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(ColorIds.statusBar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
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
        findViewById<SmartRefreshLayout>(IdRes.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // pull to refresh: start again from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter.loadPointList(areaId, page)
            }

            // load more: request the next page
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is not advanced here because getDataResult already moved it past the last
                // page that loaded.
                presenter.loadPointList(areaId, page)
            }

        })
        presenter.loadPointList(areaId, page)
        // The clicked row's position travels through the scan callbacks into checkPointDevice,
        // tying the scanned label to that row.
        adapter.setOnItemChildClickListener { _, _, position ->
            startScan(position)
        }
    }

    fun startScan(position: Int) {
        val permissionRequest = XXPermissions.with(activity)
        permissionRequest.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH)
        permissionRequest.request(object : OnPermission {
            override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                // Scanning starts only when every requested permission is granted; a partial grant
                // does nothing.
                if (isAll) {
                    loadingDialog.show()
                    val bleManager = BleManager.getInstance()
                    val scanRequest = BleScanCallback(object : IScanCallback {
                        // Devices are not handled one by one; the whole result is read in
                        // onScanFinish.
                        override fun onDeviceFound(bluetoothLeDevice: BluetoothLeDevice) {

                        }

                        override fun onScanFinish(bluetoothLeDeviceStore: BluetoothLeDeviceStore) {
                            loadingDialog.dismiss()
                            LogUtils.log("onScanFinish$bluetoothLeDeviceStore")
                            // An empty result only dismisses the loading dialog; no toast or
                            // dialog follows.
                            if (bluetoothLeDeviceStore.deviceList.isNotEmpty()) {
                                if (bluetoothLeDeviceStore.deviceList.size == 1) {
                                    val device = bluetoothLeDeviceStore.deviceList[0]
                                    // A single label is passed with type 0, so checkPointDevice
                                    // still asks before binding.
                                    checkPointDevice(device.address, position, 0)
                                } else if (bluetoothLeDeviceStore.deviceList.size > 1) {
                                    val select = SelectPointDialog(activity)
                                    select.setTitle("选择电子标签")
                                    val list = ArrayList<SelectPointDeviceEntity>()
                                    bluetoothLeDeviceStore.deviceList.forEach {
                                        // Only the scanned address is filled in; the selection
                                        // listener passes the entry's id on as the label.
                                        list.add(SelectPointDeviceEntity("", it.address, "", false))
                                    }
                                    select.setData(list)
                                    select.setOnSelectListener(object : SelectPointDialog.SelectPointListener {
                                        override fun onPointSelected(info: SelectPointDeviceEntity?, actionId: Int) {
                                            // type 1 means an empty row is bound at once without a
                                            // further confirmation dialog.
                                            checkPointDevice(info?.id, position, 1)
                                        }
                                    })
                                    XPopup.Builder(activity).asCustom(select)
                                    select.show()
                                }
                            }
                        }

                        override fun onScanTimeout() {
                            loadingDialog.dismiss()
                            showToast("未找到蓝牙设备，靠近一点试试", 2)
                        }
                    })
                    // Only devices reporting this name are collected by the scan.
                    scanRequest.setDeviceName("RDL52810")
                    bleManager.startScan(scanRequest)
                }
            }

            override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                // The dialog offering the permission settings appears only when quick is true;
                // otherwise a denial is silent.
                if (quick) {
                    XPopup.Builder(activity).asConfirm("提示", "拒绝权限会导致蓝牙功能不可用", object : OnConfirmListener {
                        override fun onConfirm() {
                            XXPermissions.gotoPermissionSettings(activity)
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
        val points = adapter.data
        var hasPoint = false
        var dup = 0
        // find the first point that is already bound to this label
        for ((index, item) in points.withIndex()) {
            // Matching uses plain equality, so a null deviceId matches the first point whose
            // bindLabel is also null.
            if (item.bindLabel == deviceId) {
                dup = index
                hasPoint = true
                break
            }
        }
        // Example: the label is already on row 3 and the user tapped row 0; the dialog names row
        // 3's position and point name, and confirming sends mode 2 for row 0's pointId with the
        // label as the third argument.
        if (hasPoint) {
            val dialog = Detect2TipsDialog(activity).apply {
                setDeviceId(deviceId)
                setPointAddress(points[dup].position)
                setPointName(points[dup].pointName)
                setOnConfirmListener(object : OnConfirmListener {
                    override fun onConfirm() {
                        presenter.updatePointLabel(areaId, null, deviceId, points[position].pointId, 2)
                    }
                })
            }
            XPopup.Builder(activity).asCustom(dialog)
            dialog.show()
        } else {
            when {
                // A null or empty bindLabel means the row has no label, so this is a bind (mode 1,
                // label as the second argument).
                points[position].bindLabel.isNullOrEmpty() -> {
                    if (type == 1) {
                        presenter.updatePointLabel(areaId, deviceId, null, points[position].pointId, 1)
                    } else {
                        val dialog = DetectTipsDialog(activity, "绑定", deviceId).apply {
                            setOnConfirmListener(object : OnConfirmListener {
                                override fun onConfirm() {
                                    presenter.updatePointLabel(areaId, deviceId, null, points[position].pointId, 1)
                                }
                            })
                        }
                        XPopup.Builder(activity).asCustom(dialog)
                        dialog.show()
                    }
                }
                else -> {
                    // The row already holds a different label, so confirming replaces it (mode 2,
                    // label as the third argument).
                    val dialog = DetectTipsDialog(activity, "替换", deviceId).apply {
                        setOnConfirmListener(object : OnConfirmListener {
                            override fun onConfirm() {
                                presenter.updatePointLabel(areaId, null, deviceId, points[position].pointId, 2)
                            }
                        })
                    }
                    XPopup.Builder(activity).asCustom(dialog)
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
        // Both are finished whichever gesture started the request, since one callback serves
        // refresh, load more and the first load.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (success) {
            showLoadSuccess()
            // Page 1 replaces the whole list, so a refresh drops stale rows; an empty first page
            // also sets the empty view.
            if (page == 1) {
                if (data.isNullOrEmpty()) {
                    adapter.setEmptyView(LayoutIds.emptyView)
                }
                adapter.setList(data)
            } else {
                if (data.isNullOrEmpty()) {
                    // An empty later page stops further load-more requests, while page is still
                    // incremented below.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(data)
                }
            }
            // Example: a refresh sets page to 1, a success here makes it 2, and the next load more
            // asks for page 2.
            page++
        } else {
            // A failure leaves page unchanged; the full failed state replaces the list only for
            // the first page, and later pages just show a toast.
            if (page == 1) {
                showLoadFailed()
            }
            showToast(msg, 2)
        }
    }

    /**
     * Read once from RoleService on first use; it is null when the service or its role is missing,
     * and it is passed to the presenter as it is.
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
            // After a successful bind or replace, the list reloads from page 1 so every row shows
            // its current label.
            page = 1
            presenter.loadPointList(areaId, page)
        } else {
            if (msg != null) {
                showToast(msg, 2)
            }
        }
    }
}
