package com.dortatia.inspection.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.j.a.g_2
import c.p.c.e_2
import app.topbar.DiffuseDialog
import com.app.inspection.R
import inspection.adapter.PointStatusAdapter
import inspection.adapter.TaskPointAdapter
import app.point.db.PointDbManager
import app.inspection.view.TaskPointView
import com.app.service.LoginService
import com.app.service.RoleService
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

@RouterAnno(path = "taskPoint", desc = "我的任务-点位列表", interceptorNames = ["user.login","area"])
class TaskPointActivity: BaseActivity(), TaskPointView {
    private val dialog by lazy {
        val builder = e_2.a_2(activity)
        DiffuseDialog(activity).also { builder.g(it) }
    }
    private val adapter by lazy { TaskPointAdapter() }
    private val presenter by lazy { TaskPointPresenter().apply { attachView(this@TaskPointActivity) } }
    private val offlineAdapter by lazy { PointStatusAdapter() }
    private val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }
    private val taskId by lazy { ParameterSupport.getString(intent, "taskId", "") }
    private val userId by lazy { ServiceManager.get(LoginService::class.java)?.getUser()?.userId }
    private val taskName by lazy { ParameterSupport.getString(intent,"taskName", "") }
    private val taskState by lazy { ParameterSupport.getInt(intent,"taskState", 0) }
    private val pointDao by lazy { PointDbManager(activity) }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_point
    }

    override fun statusWarpView(): View {
        return findViewById<LinearLayout>(R.id.ll)
    }

    override fun onLoadRetry() {
        showLoading()
        val per = findViewById<TextView>(R.id.tv_state)
        // The mode is read back from this label's text, not from the database, here and in every
        // scan handler. Editing the offline label string makes all those checks fall through to
        // the online branch.
        if(per.text == "当前为离线巡检") {
            // Offline retry refetches the point list through loadPoints; getPointDataResult then
            // stores it locally.
            presenter.loadPoints(areaId, taskId)
        }else{
            presenter.loadTaskPoints(areaId, taskId)
        }

    }

    override fun initView() {
        val status = g_2.h0(this)
        status.b(R.color.white)
        status.L(true)
        status.c0(true)
        status.j(true)
        status.D()
        taskName?.let {
            val topbar = findViewById<TopBar>(R.id.topbar)
            topbar.setTitle(it)
        }
        // Any stored mode other than "0" counts as offline, so a task with no saved mode value
        // opens in the offline branch.
        if(pointDao.queryInspectionMode(areaId,taskId) == "0"){
            findViewById<TextView>(R.id.tv_state).text = "当前为在线巡检"
            findViewById<TopBar>(R.id.topbar).setTexts("离线巡检", TopBar.Pos.RIGHT)
            findViewById<RecyclerView>(R.id.rec).adapter = adapter
            showLoading()
            presenter.loadTaskPoints(areaId, taskId)
        }else{
            findViewById<TextView>(R.id.tv_state).text = "当前为离线巡检"
            findViewById<TopBar>(R.id.topbar).setTexts("在线巡检", TopBar.Pos.RIGHT)
            // In offline mode the locally stored points are shown first; the network is used only
            // when nothing is stored for this task.
            val offlineData = pointDao.queryForTaskId(taskId)
            findViewById<RecyclerView>(R.id.rec).adapter = offlineAdapter
            if(offlineData.isNullOrEmpty()) {
                showLoading()
                presenter.loadPoints(areaId, taskId)
            }else{
                offlineAdapter.e0(offlineData)

            }
        }
        // The right-hand button toggles between the two modes. The button text always names the
        // mode that a tap switches to.
        findViewById<TopBar>(R.id.topbar).setOnTopBarClickListener { v, pos ->
            when(pos){
                TopBar.Pos.LEFT->{
                    this.finish()
                }
                TopBar.Pos.RIGHT->{
                    if(pointDao.queryInspectionMode(areaId,taskId) == "0"){
                        // Offline mode is refused while taskState is 0.
                        if(taskState == 0){
                            showToast("需要开始巡检后才可以进入离线巡检",1)
                            return@setOnTopBarClickListener
                        }
                        findViewById<TopBar>(R.id.topbar).setTexts("在线巡检", TopBar.Pos.RIGHT)
                        findViewById<TextView>(R.id.tv_state).text = "当前为离线巡检"
                        // The mode is persisted before the list is loaded, so a reopened screen
                        // starts offline.
                        pointDao.updateInspectionMode(areaId,taskId,"1")
                        val offlineData = pointDao.queryForTaskId(taskId)
                        findViewById<RecyclerView>(R.id.rec).adapter = offlineAdapter
                        if(offlineData.isNullOrEmpty()) {
                            showLoading()
                            presenter.loadPoints(areaId, taskId)
                        }else{
                            offlineAdapter.e0(offlineData)

                        }

                    }else{
                        // Stored points matched by queryForTaskIdState decide the way back. With
                        // none, the screen returns to online at once. Otherwise it offers an
                        // upload, and saveResult switches the view to online after a successful
                        // upload.
                        val endDatas = pointDao.queryForTaskIdState(taskId)

                        if(endDatas.isNullOrEmpty()) {
                            pointDao.updateInspectionMode(areaId,taskId,"0")
                            findViewById<TopBar>(R.id.topbar).setTexts("离线巡检", TopBar.Pos.RIGHT)
                            findViewById<TextView>(R.id.tv_state).text = "当前为在线巡检"
                            showLoading()
                            findViewById<RecyclerView>(R.id.rec).adapter = adapter
                            presenter.loadTaskPoints(areaId,taskId)
                        }else{

                            // The mode is not changed here; declining the prompt leaves the screen
                            // offline.
                            val dialog = e_2.a_2(activity)
                                .e("","是否上传离线数据",object : c.p.c.i.c_2{
                                    override fun a() {
                                        loading()
                                        // Every stored point and param for this area and task is
                                        // sent together with the current userId.
                                        val endPointDatas = pointDao.queryAllPoint(areaId, taskId)
                                        val endParamDatas = pointDao.queryAllParam(areaId, taskId)
                                        presenter.uploadPoints(userId, endPointDatas, endParamDatas)
                                    }

                                })
                            dialog.g("上传")
                            dialog.f("取消")
                            dialog.show()

                        }
                    }
                }
            }
        }
        // The bottom bar is visible only when taskState is 1.
        if(taskState == 1) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.rec).layoutManager = LinearLayoutManager(activity)
        adapter.j0(object : c.f.a.a.a.d.d_2{
            override fun a(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the online adapter's current data, so a reload between list
                // render and tap shifts which point opens.
                val itemData = adapter.data[position] as TaskPointEntity
                Router.withApi(InspectionApi::class.java).goToPointDetail(activity,itemData.pointId, itemData.pointName,taskId).e()
            }

        })
        c.h.a.a_2.a(findViewById<FrameLayout>(R.id.fl_scan)) {
            // Action 1 starts the QR scan.
            requestPermission(1)
        }
        c.h.a.a_2.a(findViewById<FrameLayout>(R.id.fl_bluetooth)) {
            // Any action other than 1 starts the Bluetooth scan.
            requestPermission(2)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    fun requestPermission(action:Int){
       c.k.a.d_2.d(activity).b(
                           "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"
                           )
        // Action 1 needs storage and camera. Every other action needs coarse and fine location
        // plus Bluetooth.
        val request = if(action == 1){
            c.k.a.d_2.d(activity).b(
                "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA")
         }else{
            c.k.a.d_2.d(activity).b(
                "android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION","android.permission.BLUETOOTH")
        }
        request.c(object : c.k.a.a_2 {
            override fun b(granted: List<String>?, all: Boolean) {
                // Nothing runs unless every requested permission was granted.
                if (all) {
                    if (action == 1) {
                        val observable = Router.withApi(InspectionApi::class.java)
                            .goToScanCode(activity)
                        observable?.k { t1, t2 ->
                            if(t1?.resultCode==200){
                                // The scanned content is compared against pointId. An empty or
                                // missing result is dropped without a toast.
                                val content = t1.data?.getStringExtra("content")
                                if(content.isNullOrEmpty()) return@k
                                val per = findViewById<TextView>(R.id.tv_state)
                                if(per.text == "当前为离线巡检"){
                                    val offlineData = offlineAdapter.data
                                    // A non-null value marks that a match was found. data is
                                    // assigned in the same step, which keeps the !! below from
                                    // failing.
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
                                       // A QR match writes bluetooth "1"; every Bluetooth match
                                       // below writes "0".
                                       data!!.bluetooth = "1"
                                        Router.withApi(InspectionApi::class.java)
                                            .goToPointOfflineEdit(activity,Gson().toJson(data))?.k { t3, t4 ->
                                                if(t3?.resultCode==200){
                                                    // After a successful edit (resultCode 200), the
                                                    // offline list is reloaded from the database, not
                                                    // from the adapter's copy.
                                                    val offlineData = pointDao.queryForTaskId(taskId)
                                                    offlineAdapter.e0(offlineData)
                                                }
                                            }
                                    }else{
                                        showToast("该二维码不属于本线路",2)
                                    }
                                }else{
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
                                                .goToPointEdit(activity,content, pointName, taskId, "1")?.k { t6, t7 ->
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
                        // The same dialog instance is reused across scans. Both completion
                        // callbacks, b() and a(), dismiss it.
                        dialog.show()
                        val viseBle = c.u.a.a_2.c()
                        val scanCallback = c.u.a.b.a.b_2(object : c.u.a.b.a.a_2{
                                override fun c(bluetoothLeDevice: BluetoothLeDevice?) {

                                }

                                override fun b(bluetoothLeDeviceStore: c.u.a.e.a_2) {
                                    dialog.dismiss()
                                    // With exactly one device, only that device's b() value is
                                    // matched against bindLabel. With several, every device is
                                    // checked.
                                    if(bluetoothLeDeviceStore.c().isNotEmpty()){
                                        if(bluetoothLeDeviceStore.c().size == 1){
                                            val per = findViewById<TextView>(R.id.tv_state)
                                            if(per.text == "当前为离线巡检"){
                                                val offlineData = offlineAdapter.data
                                                var boolean: Boolean? = null
                                                var data:PointDbEntity? = null
                                                for (item in offlineData) {
                                                    // The first point whose bindLabel matches wins;
                                                    // later points with the same label are ignored.
                                                    if(item.bindLabel == bluetoothLeDeviceStore.c()[0].b()){
                                                        boolean = item.result == "1"
                                                        data = item
                                                        break
                                                    }
                                                }
                                                if(boolean != null) {
                                                    data!!.bluetooth = "0"
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointOfflineEdit(activity,Gson().toJson(data))?.k { t1, t2 ->
                                                            if(t1?.resultCode==200){
                                                                val offlineData = pointDao.queryForTaskId(taskId)
                                                                offlineAdapter.e0(offlineData)
                                                            }
                                                        }
                                                }else{
                                                    showToast("该设备不属于本线路",2)
                                                }
                                            }else{
                                                var flag = false
                                                var pointId: String? = ""
                                                var pointName: String? = ""
                                                for (item in adapter.data) {
                                                    if(item.bindLabel == bluetoothLeDeviceStore.c()[0].b()){
                                                        pointId = item.pointId
                                                        pointName = item.pointName
                                                        flag = true
                                                        break
                                                    }
                                                }
                                                if(flag){
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointEdit(activity, pointId, pointName, taskId, "0")?.k { t4, t5 ->
                                                            if(t4?.resultCode == 200){
                                                                presenter.loadTaskPoints(areaId, taskId)
                                                            }

                                                        }
                                                }else{
                                                    showToast("该设备不属于本线路",2)
                                                }
                                            }
                                        }else if(bluetoothLeDeviceStore.c().size > 1){
                                            // A point is added once for each found device whose
                                            // b() equals its bindLabel. For example, 3 devices
                                            // with 2 matching labels give 2 entries, and a point
                                            // shared by two devices appears twice.
                                            val list = arrayListOf<SelectPointDeviceEntity>()
                                            // In offline mode, list and offlineList are filled in
                                            // the same order, so a position in list indexes
                                            // offlineList. In online mode offlineList stays empty.
                                            val offlineList = arrayListOf<PointDbEntity>()
                                            val per = findViewById<TextView>(R.id.tv_state)
                                            if(per.text == "当前为离线巡检"){
                                                bluetoothLeDeviceStore.c().forEach {
                                                    offlineAdapter.data.forEach { it2 ->
                                                        if (it.b() == it2.bindLabel) {
                                                            list.add(SelectPointDeviceEntity(it2.pointId, "", it2.pointName,false))
                                                            offlineList.add(it2)
                                                        }
                                                    }
                                                }
                                            }else{
                                                bluetoothLeDeviceStore.c().forEach {
                                                    adapter.data.forEach { it2 ->
                                                        if (it.b() == it2.bindLabel) {
                                                            list.add(SelectPointDeviceEntity(it2.pointId, "", it2.pointName,false))
                                                        }
                                                    }
                                                }
                                            }
                                            // 0 matches shows a toast. 1 match opens the point
                                            // directly. More than 1 match asks the user to choose.
                                            if(list.size < 1) {
                                                showToast("该设备不属于本线路", 2)
                                            }else if(list.size == 1){

                                                val per = findViewById<TextView>(R.id.tv_state)
                                                if(per.text == "当前为离线巡检"){
                                                    // list has one entry here, and in offline mode
                                                    // offlineList has the same count.
                                                    val data = offlineList[0]
                                                    data.bluetooth = "0"
                                                    Router.withApi(InspectionApi::class.java)
                                                        .goToPointOfflineEdit(activity,Gson().toJson(data))?.k { t1, t2 ->
                                                            if(t1?.resultCode==200){
                                                                val offlineData = pointDao.queryForTaskId(taskId)
                                                                offlineAdapter.e0(offlineData)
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
                                                        )?.k { t3, t4 ->
                                                            if (t3?.resultCode == 200) {
                                                                presenter.loadTaskPoints(areaId, taskId)
                                                            }

                                                        }
                                                }
                                            }else {
                                                val dialog = SelectPointDialog(activity)
                                                dialog.setTitle("选择点位")
                                                dialog.setData(list)
                                                dialog.setOnSelectListener(object : SelectPointDialog.SelectPointListener {
                                                    override fun onPointSelected(item: SelectPointDeviceEntity?, position: Int) {
                                                        val per = findViewById<TextView>(R.id.tv_state)
                                                        // The label is read again when the choice is made,
                                                        // so the lookup follows the mode at selection time.
                                                        if(per.text == "当前为离线巡检"){
                                                            // This relies on offlineList matching list position
                                                            // for position.
                                                            val data = offlineList[position]
                                                            data.bluetooth = "0"
                                                            Router.withApi(InspectionApi::class.java)
                                                                .goToPointOfflineEdit(activity,Gson().toJson(data))?.k { t1, t2 ->
                                                                    if(t1?.resultCode==200){
                                                                        val offlineData = pointDao.queryForTaskId(taskId)
                                                                        offlineAdapter.e0(offlineData)
                                                                    }
                                                                }
                                                        }else{
                                                            Router.withApi(InspectionApi::class.java)
                                                                .goToPointEdit(activity, item?.pointId, item?.pointName, taskId, "0")?.k { t3, t4 ->
                                                                    if(t3?.resultCode == 200){
                                                                        presenter.loadTaskPoints(areaId, taskId)
                                                                    }

                                                                }
                                                        }
                                                    }

                                                })
                                                e_2.a_2(activity).g(dialog)
                                                dialog.show()
                                            }
                                        }
                                    }
                                }

                                override fun a() {
                                    dialog.dismiss()
                                    // a() completes the scan with a not-found toast and no
                                    // navigation.
                                    showToast("未找到蓝牙设备，靠近一点试试",2)
                                }

                            })
                        // only devices advertising this name are reported
                        scanCallback.d("RDL52810")
                        viseBle.e(scanCallback)

                    }

                }

            }

            override fun a(denied: List<String>?, quick: Boolean) {
                // The prompt appears only when quick is true; any other denial returns silently.
                if(quick){
                   e_2.a_2(activity).e("提示","需要存储和相机权限才可以正常使用",object : c.p.c.i.c_2{
                        override fun a() {
                            c.k.a.d_2.a(activity)
                        }

                    }).show()

                }
            }
        })
    }


    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getDataResult(success: Boolean, data: List<TaskPointEntity>?, msg: String) {
        if (success){
            showLoadSuccess()
            // c0 is given the fetched points as the online list; a null data list is handed on as
            // is.
            adapter.c0(data)
        }else{
            showLoadFailed()
            showToast(msg,2)
        }
    }

    override fun getPointDataResult(success: Boolean, data: MutableList<PointDbEntity>?, msg: String) {
        if (success){
            showLoadSuccess()
            data?.let {
                // Fetched points are written to the database before being shown, so later
                // queryForTaskId calls and the switch check find them.
                pointDao.insertPoints(it)
            }
            // e0 receives data even when it is null; only the insert is skipped.
            offlineAdapter.e0(data)
        }else{
            showLoadFailed()
            showToast(msg,2)
        }
    }

    override fun error(code: Int, msg: String) {

    }

    override fun saveResult(success: Boolean, msg: String) {
        stopLoad()
        if(success){
            // After a successful upload, this task's local rows are deleted before the online list
            // is loaded.
            pointDao.deleteByTask(areaId,taskId)
            showToast(msg,0)
            // Only the label, the button text and the adapter are reset here, and loadTaskPoints
            // refreshes the list.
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
