/*
 * Shows the points of one inspection task either as an online list loaded through the presenter or
 * as an offline list kept in a local point database. It also lets the user open a point's edit
 * screen by scanning its QR code or a nearby Bluetooth label. The inspection mode is stored per
 * area and task through pointDao, but later code reads the text of the tv_state label to decide
 * which mode is active. For that reason the label, the top bar button and the RecyclerView's
 * adapter are always changed together. Switching back from offline either happens at once or, when
 * queryForTaskIdState finds records, first asks to upload them through presenter.uploadPoints. The
 * presenter answers through the TaskPointView callbacks at the end, where saveResult clears the
 * task's local rows and returns the screen to online after a successful upload.
 */
package com.dortatia.inspection.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import app.topbar.DiffuseDialog
import com.app.inspection.R
import inspection.adapter.PointStatusAdapter
import inspection.adapter.TaskPointAdapter
import app.point.db.PointDbManager
import app.inspection.view.TaskPointView
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.vise.baseble.model.BluetoothLeDevice
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.db.PointDbEntity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.dialog.SelectPointDialog
import com.dortatia.inspection.entity.SelectPointDeviceEntity
import com.dortatia.inspection.entity.TaskPointEntity
import com.dortatia.inspection.presenter.TaskPointPresenter
import com.dortatia.routermodule.api.InspectionApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import app.ble.BleManager
import app.ble.scan.callback.BleScanCallback
import app.view.click.bind
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.vise.baseble.callback.scan.IScanCallback
import com.vise.baseble.model.BluetoothLeDeviceStore

/**
 * Routed as "taskPoint"; the taskId, taskName and taskState extras read below come from the
 * routing intent, each with a default when absent.
 */
@RouterAnno(path = "taskPoint", desc = "我的任务-点位列表", interceptorNames = ["user.login","area"])
class TaskPointActivity: BaseActivity(), TaskPointView {
    /**
     * Progress popup shown while a Bluetooth scan runs and dismissed in onScanFinish or
     * onScanTimeout; asCustom registers it with an XPopup builder that is not kept afterwards.
     */
    private val dialog by lazy {
        val builder = XPopup.Builder(activity)
        DiffuseDialog(activity).also { builder.asCustom(it) }
    }
    /**
     * Online list adapter holding TaskPointEntity items from presenter.loadTaskPoints; it is the
     * only adapter that gets an item click listener.
     */
    private val adapter by lazy { TaskPointAdapter() }
    /**
     * Created on first use and attached to this activity straight away, so results such as
     * getDataResult and saveResult come back here; closeMvp detaches it.
     */
    private val presenter by lazy { TaskPointPresenter().apply { attachView(this@TaskPointActivity) } }
    /**
     * Offline list adapter holding PointDbEntity rows, filled either from pointDao or from
     * getPointDataResult.
     */
    private val offlineAdapter by lazy { PointStatusAdapter() }
    /**
     * Null when the role service or its role is missing; the value is passed unchanged to every
     * presenter and pointDao call that takes an area.
     */
    private val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }
    private val taskId by lazy { ParameterSupport.getString(intent, "taskId", "") }
    private val userId by lazy { ServiceManager.get(LoginService::class.java)?.getLoginUser()?.userId }
    private val taskName by lazy { ParameterSupport.getString(intent,"taskName", "") }
    /**
     * Defaults to 0 when the extra is absent; 0 blocks the switch to offline mode, and only 1
     * shows the bottom bar.
     */
    private val taskState by lazy { ParameterSupport.getInt(intent,"taskState", 0) }
    /**
     * Local store for offline points, their parameters and the per-area, per-task inspection mode.
     */
    private val pointDao by lazy { PointDbManager(activity) }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_point
    }

    override fun statusWarpView(): View {
        return findViewById<LinearLayout>(R.id.ll)
    }

    /**
     * Retries the load that matches the current label: the offline label reloads the point set
     * with loadPoints, and anything else reloads task points with loadTaskPoints.
     */
    override fun onLoadRetry() {
        showLoading()
        val per = findViewById<TextView>(R.id.tv_state)
        // The label text serves as the mode flag here, so it must exactly match the strings
        // written in initView, the top bar handler and saveResult.
        if(per.text == "当前为离线巡检") {
            presenter.loadPoints(areaId, taskId)
        }else{
            presenter.loadTaskPoints(areaId, taskId)
        }

    }

    /**
     * Sets up the status bar, the title and the starting mode, then installs the top bar handler,
     * the bottom bar visibility, the list layout, the item click and the two scan buttons.
     */
    override fun initView() {
        val status = ImmersionBar.with(this)
        status.statusBarColor(R.color.white)
        status.keyboardEnable(true)
        status.statusBarDarkFont(true)
        status.fitsSystemWindows(true)
        status.init()
        // The title is set whenever taskName is non-null, including when it is the empty default.
        taskName?.let {
            val topbar = findViewById<TopBar>(R.id.topbar)
            topbar.setTitle(it)
        }
        // Any stored mode other than "0" counts as offline, so a task with no saved mode value
        // opens online.
        if(pointDao.queryInspectionMode(areaId,taskId) == "0"){
            findViewById<TextView>(R.id.tv_state).text = "当前为在线巡检"
            findViewById<TopBar>(R.id.topbar).setTexts("离线巡检", TopBar.Pos.RIGHT)
            findViewById<RecyclerView>(R.id.rec).adapter = adapter
            showLoading()
            presenter.loadTaskPoints(areaId, taskId)
        }else{
            findViewById<TextView>(R.id.tv_state).text = "当前为离线巡检"
            findViewById<TopBar>(R.id.topbar).setTexts("在线巡检", TopBar.Pos.RIGHT)
            // Stored rows are shown directly; only a null or empty result starts a server fetch,
            // and getPointDataResult then saves those rows locally.
            val offlineData = pointDao.queryForTaskId(taskId)
            findViewById<RecyclerView>(R.id.rec).adapter = offlineAdapter
            if(offlineData.isNullOrEmpty()) {
                showLoading()
                presenter.loadPoints(areaId, taskId)
            }else{
                offlineAdapter.setNewInstance(offlineData)

            }
        }
        // The left button closes the screen; the right button toggles the mode, deciding the
        // direction from the stored mode rather than from the label.
        findViewById<TopBar>(R.id.topbar).setOnTopBarClickListener { v, pos ->
            when(pos){
                TopBar.Pos.LEFT->{
                    this.finish()
                }
                TopBar.Pos.RIGHT->{
                    if(pointDao.queryInspectionMode(areaId,taskId) == "0"){
                        // A task whose state is still 0 cannot go offline; the toast is the only
                        // effect, and the stored mode and label stay as they were.
                        if(taskState == 0){
                            showToast("需要开始巡检后才可以进入离线巡检",1)
                            return@setOnTopBarClickListener
                        }
                        findViewById<TopBar>(R.id.topbar).setTexts("在线巡检", TopBar.Pos.RIGHT)
                        findViewById<TextView>(R.id.tv_state).text = "当前为离线巡检"
                        // Saving "1" makes the next visit to this task open in offline mode.
                        pointDao.updateInspectionMode(areaId,taskId,"1")
                        val offlineData = pointDao.queryForTaskId(taskId)
                        findViewById<RecyclerView>(R.id.rec).adapter = offlineAdapter
                        if(offlineData.isNullOrEmpty()) {
                            showLoading()
                            presenter.loadPoints(areaId, taskId)
                        }else{
                            offlineAdapter.setNewInstance(offlineData)

                        }

                    }else{
                        // Records returned here are offline work that must be uploaded before
                        // going back online; with none, the mode, label and adapter switch to
                        // online at once.
                        val endDatas = pointDao.queryForTaskIdState(taskId)

                        if(endDatas.isNullOrEmpty()) {
                            pointDao.updateInspectionMode(areaId,taskId,"0")
                            findViewById<TopBar>(R.id.topbar).setTexts("离线巡检", TopBar.Pos.RIGHT)
                            findViewById<TextView>(R.id.tv_state).text = "当前为在线巡检"
                            showLoading()
                            findViewById<RecyclerView>(R.id.rec).adapter = adapter
                            presenter.loadTaskPoints(areaId,taskId)
                        }else{

                            // Confirming uploads every stored point row and parameter row for this
                            // area and task; the switch back to online waits for a successful
                            // saveResult, and cancelling leaves the screen offline.
                            val dialog = XPopup.Builder(activity)
                                .asConfirm("","是否上传离线数据",object : OnConfirmListener{
                                    override fun onConfirm() {
                                        // The indicator started here is ended by stopLoad in
                                        // saveResult, whether the upload succeeds or fails.
                                        loading()
                                        val endPointDatas = pointDao.queryAllPoint(areaId, taskId)
                                        val endParamDatas = pointDao.queryAllParam(areaId, taskId)
                                        presenter.uploadPoints(userId, endPointDatas, endParamDatas)
                                    }

                                })
                            dialog.setConfirmText("上传")
                            dialog.setCancelText("取消")
                            dialog.show()

                        }
                    }
                }
            }
        }
        // The bottom bar is visible only when taskState is 1; any other value, including the
        // default 0, hides it.
        if(taskState == 1) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.rec).layoutManager = LinearLayoutManager(activity)
        // Only online rows open the point detail screen, which receives the row's point id and
        // name together with taskId.
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemData = adapter.data[position] as TaskPointEntity
                Router.withApi(InspectionApi::class.java).goToPointDetail(activity,itemData.pointId, itemData.pointName,taskId).subscribe()
            }

        })
        // Action 1 asks for storage and camera access and then scans a QR code; action 2 asks for
        // location and Bluetooth access and then scans for Bluetooth labels.
        bind(findViewById<FrameLayout>(R.id.fl_scan)) {
            requestPermission(1)
        }
        bind(findViewById<FrameLayout>(R.id.fl_bluetooth)) {
            requestPermission(2)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Requests the permissions for one action and runs that action only when every requested
     * permission is granted.
     */
    fun requestPermission(action:Int){
       XXPermissions.with(activity).permission(
                           "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"
                           )
        // Any action other than 1 takes the location and Bluetooth branch.
        val request = if(action == 1){
            XXPermissions.with(activity).permission(
                "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA")
         }else{
            XXPermissions.with(activity).permission(
                "android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION","android.permission.BLUETOOTH")
        }
        request.request(object : OnPermission {
            override fun hasPermission(granted: List<String>?, all: Boolean) {
                // When only some permissions are granted, nothing further happens.
                if (all) {
                    if (action == 1) {
                        val observable = Router.withApi(InspectionApi::class.java)
                            .goToScanCode(activity)
                        observable?.subscribe { t1, t2 ->
                            if(t1?.resultCode==200){
                                val content = t1.data?.getStringExtra("content")
                                if(content.isNullOrEmpty()) return@subscribe
                                val per = findViewById<TextView>(R.id.tv_state)
                                // In offline mode the scanned id is looked up among the offline
                                // rows, and the first match is marked with bluetooth "1" and
                                // passed as JSON to the offline edit screen.
                                if(per.text == "当前为离线巡检"){
                                    val offlineData = offlineAdapter.data
                                    // boolean stays null until a row matches, so null means the
                                    // code belongs to no point of this task; whether it is true or
                                    // false is not read afterwards.
                                    var boolean:Boolean? = null
                                    var data:PointDbEntity? = null
                                    for (item in offlineData) {
                                        if (item.pointId == content){
                                            boolean = item.result == "1"
                                            data = item
                                            break
                                        }
                                    }
                                    if(boolean!=null)  {
                                       data!!.bluetooth = "1"
                                        Router.withApi(InspectionApi::class.java)
                                            .goToPointOfflineEdit(activity,Gson().toJson(data))?.subscribe { t3, t4 ->
                                                if(t3?.resultCode==200){
                                                    // After a 200 result the offline rows for this task
                                                    // are read again from pointDao and replace the
                                                    // adapter's contents.
                                                    val offlineData = pointDao.queryForTaskId(taskId)
                                                    offlineAdapter.setNewInstance(offlineData)
                                                }
                                            }
                                    }else{
                                        showToast("该二维码不属于本线路",2)
                                    }
                                }else{
                                    // In online mode a matching point opens the edit screen with
                                    // its id, name, taskId and "1", and a 200 result reloads the
                                    // task points from the presenter.
                                    var pointName: String? = ""
                                    var flag = false
                                    for (item in adapter.data) {
                                        if(item.pointId == content) {
                                            pointName = item.pointName
                                            flag = true
                                            break
                                        }
                                    }
                                    if(flag){
                                            Router.withApi(InspectionApi::class.java)
                                                .goToPointEdit(activity,content, pointName, taskId, "1")?.subscribe { t6, t7 ->
                                                    if(t6?.resultCode == 200){
                                                        presenter.loadTaskPoints(areaId, taskId)
                                                    }
                                                }
                                        }else{
                                            showToast("该二维码不属于本线路",2)
                                    }
                                }
                            }
                        }

                    } else {
                        // The popup stays up until the scan either finishes or times out.
                        dialog.show()
                        val viseBle = BleManager.getInstance()
                        val scanCallback = BleScanCallback(object : IScanCallback{
                                override fun onDeviceFound(bluetoothLeDevice: BluetoothLeDevice?) {

                                }

                                // With one device, its address is matched against each point's
                                // bindLabel; with several, every device is paired with every point
                                // bound to it; an empty device list only dismisses the popup.
                                override fun onScanFinish(bluetoothLeDeviceStore: BluetoothLeDeviceStore) {
                                    dialog.dismiss()
                                    if(bluetoothLeDeviceStore.deviceList.isNotEmpty()){
                                        if(bluetoothLeDeviceStore.deviceList.size == 1){
                                            val per = findViewById<TextView>(R.id.tv_state)
                                            if(per.text == "当前为离线巡检"){
                                                val offlineData = offlineAdapter.data
                                                var boolean: Boolean? = null
                                                var data:PointDbEntity? = null
                                                for (item in offlineData) {
                                                    if(item.bindLabel == bluetoothLeDeviceStore.deviceList[0].address){
                                                        boolean = item.result == "1"
                                                        data = item
                                                        break
                                                    }
                                                }
                                                if(boolean != null) {
                                                    // A Bluetooth match sets bluetooth to "0", and the
                                                    // online branch passes "0" to goToPointEdit, where
                                                    // the QR path uses "1" in both places.
                                                    data!!.bluetooth = "0"
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointOfflineEdit(activity,Gson().toJson(data))?.subscribe { t1, t2 ->
                                                            if(t1?.resultCode==200){
                                                                val offlineData = pointDao.queryForTaskId(taskId)
                                                                offlineAdapter.setNewInstance(offlineData)
                                                            }
                                                        }
                                                }else{
                                                    showToast("该设备不属于本线路",2)
                                                }
                                            }else{
                                                // pointId and pointName start empty and are used
                                                // only once flag is true.
                                                var flag = false
                                                var pointId: String? = ""
                                                var pointName: String? = ""
                                                for (item in adapter.data) {
                                                    if(item.bindLabel == bluetoothLeDeviceStore.deviceList[0].address){
                                                        pointId = item.pointId
                                                        pointName = item.pointName
                                                        flag = true
                                                        break
                                                    }
                                                }
                                                if(flag){
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointEdit(activity, pointId, pointName, taskId, "0")?.subscribe { t4, t5 ->
                                                            if(t4?.resultCode == 200){
                                                                presenter.loadTaskPoints(areaId, taskId)
                                                            }

                                                        }
                                                }else{
                                                    showToast("该设备不属于本线路",2)
                                                }
                                            }
                                        }else if(bluetoothLeDeviceStore.deviceList.size > 1){
                                            // list feeds the chooser, and in offline mode
                                            // offlineList receives the same rows in the same
                                            // order, so a position in one indexes the other. For
                                            // example, if devices A and B are found, with A bound
                                            // to point P1 and B bound to P2, list becomes [P1, P2]
                                            // and choosing position 1 edits P2's row.
                                            val list = arrayListOf<SelectPointDeviceEntity>()
                                            val offlineList = arrayListOf<PointDbEntity>()
                                            val per = findViewById<TextView>(R.id.tv_state)
                                            if(per.text == "当前为离线巡检"){
                                                // Devices form the outer loop, so entries follow the
                                                // device order, and a device whose address is the
                                                // bindLabel of several points adds each of those
                                                // points.
                                                bluetoothLeDeviceStore.deviceList.forEach {
                                                    offlineAdapter.data.forEach { it2 ->
                                                        if (it.address == it2.bindLabel) {
                                                            list.add(SelectPointDeviceEntity(it2.pointId, "", it2.pointName,false))
                                                            offlineList.add(it2)
                                                        }
                                                    }
                                                }
                                            }else{
                                                bluetoothLeDeviceStore.deviceList.forEach {
                                                    adapter.data.forEach { it2 ->
                                                        if (it.address == it2.bindLabel) {
                                                            list.add(SelectPointDeviceEntity(it2.pointId, "", it2.pointName,false))
                                                        }
                                                    }
                                                }
                                            }
                                            // No match shows a toast, exactly one match opens that
                                            // point's edit screen directly, and two or more open
                                            // the chooser.
                                            if(list.size < 1) {
                                                showToast("该设备不属于本线路", 2)
                                            }else if(list.size == 1){

                                                val per = findViewById<TextView>(R.id.tv_state)
                                                if(per.text == "当前为离线巡检"){
                                                    // offlineList is filled only in offline mode, and
                                                    // this branch runs only under the same label check.
                                                    val data = offlineList[0]
                                                    data.bluetooth = "0"
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointOfflineEdit(activity,Gson().toJson(data))?.subscribe { t1, t2 ->
                                                            if(t1?.resultCode==200){
                                                                val offlineData = pointDao.queryForTaskId(taskId)
                                                                offlineAdapter.setNewInstance(offlineData)
                                                            }
                                                        }
                                                }else {
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointEdit(
                                                            activity,
                                                            list[0].pointId,
                                                            list[0].pointName,
                                                            taskId,
                                                            "0"
                                                        )?.subscribe { t3, t4 ->
                                                            if (t3?.resultCode == 200) {
                                                                presenter.loadTaskPoints(areaId, taskId)
                                                            }

                                                        }
                                                }
                                            }else {
                                                // This local dialog shadows the scan popup field
                                                // within this block.
                                                val dialog = SelectPointDialog(activity)
                                                dialog.setTitle("选择点位")
                                                dialog.setData(list)
                                                dialog.setOnSelectListener(object : SelectPointDialog.SelectPointListener {
                                                    override fun onPointSelected(item: SelectPointDeviceEntity?, position: Int) {
                                                        val per = findViewById<TextView>(R.id.tv_state)
                                                        if(per.text == "当前为离线巡检"){
                                                            // In offline mode the chooser position indexes
                                                            // offlineList, which relies on its order matching
                                                            // list; in online mode the selected item's id and
                                                            // name are used instead.
                                                            val data = offlineList[position]
                                                            data.bluetooth = "0"
                                                            Router.withApi(InspectionApi::class.java)
                                                                .goToPointOfflineEdit(activity,Gson().toJson(data))?.subscribe { t1, t2 ->
                                                                    if(t1?.resultCode==200){
                                                                        val offlineData = pointDao.queryForTaskId(taskId)
                                                                        offlineAdapter.setNewInstance(offlineData)
                                                                    }
                                                                }
                                                        }else{
                                                            Router.withApi(InspectionApi::class.java)
                                                                .goToPointEdit(activity, item?.pointId, item?.pointName, taskId, "0")?.subscribe { t3, t4 ->
                                                                    if(t3?.resultCode == 200){
                                                                        presenter.loadTaskPoints(areaId, taskId)
                                                                    }

                                                                }
                                                        }
                                                    }

                                                })
                                                // The builder registers the chooser with XPopup
                                                // before it is shown.
                                                XPopup.Builder(activity).asCustom(dialog)
                                                dialog.show()
                                            }
                                        }
                                    }
                                }

                                // A timeout hides the popup and asks the user to move closer to
                                // the device.
                                override fun onScanTimeout() {
                                    dialog.dismiss()
                                    showToast("未找到蓝牙设备，靠近一点试试",2)
                                }

                            })
                        // only devices advertising this name are reported
                        scanCallback.setDeviceName("RDL52810")
                        // Results arrive as a single batch in onScanFinish; onDeviceFound is
                        // empty, so individual devices are not handled as they are found.
                        viseBle.startScan(scanCallback)

                    }

                }

            }

            // Only a denial reported as quick shows a prompt that leads to the app's permission
            // settings; any other denial returns without a message.
            override fun noPermission(denied: List<String>?, quick: Boolean) {
                if(quick){
                   XPopup.Builder(activity).asConfirm("提示","需要存储和相机权限才可以正常使用",object : OnConfirmListener{
                        override fun onConfirm() {
                            XXPermissions.gotoPermissionSettings(activity)
                        }

                    }).show()

                }
            }
        })
    }


    /**
     * Detaches the presenter that was attached when it was first created.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Result of the online load: success replaces the online rows with data, and failure shows the
     * failure state along with the message.
     */
    override fun getDataResult(success: Boolean, data: List<TaskPointEntity>?, msg: String) {
        if (success){
            showLoadSuccess()
            adapter.setList(data)
        }else{
            showLoadFailed()
            showToast(msg,2)
        }
    }

    /**
     * Result of the offline load: fetched rows are inserted into pointDao before display, so the
     * next offline visit reads them locally instead of calling the server.
     */
    override fun getPointDataResult(success: Boolean, data: MutableList<PointDbEntity>?, msg: String) {
        if (success){
            showLoadSuccess()
            data?.let {
                pointDao.insertPoints(it)
            }
            // This runs even when data is null, in which case nothing was stored.
            offlineAdapter.setNewInstance(data)
        }else{
            showLoadFailed()
            showToast(msg,2)
        }
    }

    /**
     * Errors reported here are not handled on screen.
     */
    override fun error(code: Int, msg: String) {

    }

    /**
     * Result of the upload started from the confirm dialog.
     */
    override fun saveResult(success: Boolean, msg: String) {
        stopLoad()
        if(success){
            // On success, this task's local rows are deleted and the label, button and adapter
            // return to online before the task points are reloaded from the server.
            pointDao.deleteByTask(areaId,taskId)
            showToast(msg,0)
            findViewById<TextView>(R.id.tv_state).text = "当前为在线巡检"
            findViewById<TopBar>(R.id.topbar).setTexts("离线巡检", TopBar.Pos.RIGHT)
            findViewById<RecyclerView>(R.id.rec).adapter = adapter
            showLoading()
            presenter.loadTaskPoints(areaId,taskId)
        }else{
            showToast(msg,2)
        }

    }
}
