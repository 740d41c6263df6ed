/*
 * Shows the home screen for the signed-in role: a grid of feature shortcuts, an overview chart
 * list, two rotating message and to-do strips, a QR scan button and Bluetooth door opening.
 * refreshCommunityInfo builds the grid and overview controls from the role stored in SpHelper and
 * sets areaId, roleId and moduleId. HomePresenter reads these values and the tab type back through
 * the HomeDataView getters when loadHomeData runs, then returns its data through onHomeDataResult.
 * Door opening goes from requestLocationPermission to scanDoor to openDoor, and popupView stays on
 * screen across those steps until a result or an error arrives.
 */
package com.dortatia.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtils
import app.util2.SpHelper
import app.modules.common.util.toRelativeTime
import app.res.dimens.LayoutIds
import app.res.dimens.ResDrawable
import com.woke.property.R.id as ResId
import app.home.adapter.OverviewAdapter
import app.home.adapter.ServiceItemAdapter
import home.api.HomeServiceCaller
import app.home.model.HomeService
import home.view.HomeDataView
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import app.topbar.DiffuseDialog
import app.view.click.bind
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import app.rx.subscribe.ApiSubscriber
import io.reactivex.functions.BiConsumer
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sunsky.marqueeview.MarqueeView
import com.dortatia.common.base.BaseFragment
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.tools.Role
import com.dortatia.home.bean.HomeDataBean
import com.dortatia.home.presenter.HomePresenter
import com.dortatia.repair.bean.DoorLock
import com.dortatia.repair.bean.OpenDoor
import com.dortatia.routermodule.api.ApproveApi
import com.dortatia.routermodule.api.FeeApi
import com.dortatia.routermodule.api.HomeApi
import com.dortatia.routermodule.api.InspectionApi
import com.dortatia.routermodule.api.MessageApi
import com.dortatia.routermodule.api.MeterReadingApi
import com.dortatia.routermodule.api.RepairApi
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import org.json.JSONObject

/**
 * Acts as both the screen and the view that HomePresenter reads its request parameters from.
 */
class HomeFragment:BaseFragment(), HomeDataView {

    companion object{
        /**
         * Copies the caller's bundle into a new one, so later changes to the caller's bundle do
         * not reach the fragment's arguments.
         */
        fun newInstance(bundle: Bundle):HomeFragment{
            val arg=Bundle().apply {
                putAll(bundle)
            }
            return HomeFragment().apply {
                arguments=arg
            }
        }
    }

    /**
     * areaId, roleId and moduleId start empty and are filled by refreshCommunityInfo before any
     * load it triggers; the presenter reads them through the getters below.
     */
    private var roleId=""
    private var moduleId=""
    private var areaId=""
    /**
     * Holds the selected tab index as a string; "0" matches the tab that initView selects first.
     */
    private var tabType="0"
    /**
     * Resolved once on first use; it is null if no LoginService is registered or no user is logged
     * in.
     */
    private val userId by lazy {
        ServiceManager.get(LoginService::class.java)?.getLoginUser()?.userId
    }

    /**
     * Built on first access; asCustom links the DiffuseDialog to the XPopup builder, and the same
     * dialog instance is shown and dismissed throughout the door-opening flow.
     */
    private val popupView by lazy<BasePopupView> {
        val builder = XPopup.Builder(hostActivity)
        val dialog = DiffuseDialog(hostActivity)
        builder.asCustom(dialog)
        dialog
    }

    /**
     * A single adapter for the overview list, so each result only replaces its data through
     * setNewInstance.
     */
    private val zlAdapter by lazy { OverviewAdapter() }
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_home
    }

    /**
     * Sets up the period tabs, the role-based content, the area broadcast receiver and the scan
     * button.
     */
    override fun initView() {

        //初始化TabLayout
        requireView().findViewById<TabLayout>(ResId.tab_layout).apply {
            // The tabs read today, this month and this quarter, so positions 0, 1 and 2 become
            // tabType "0", "1" and "2".
            addTab(newTab().setText("当日"),true)
            addTab(newTab().setText("本月"),false)
            addTab(newTab().setText("本季"),false)
            // The listener is added after the first tab is already selected, so that first
            // selection does not start a load; the first load comes from refreshCommunityInfo.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        LogUtils.log(position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        LogUtils.log(position)
                    }
                }

                // Selecting the "本月" tab sets tabType to "1" and reloads with the current area,
                // role and module values.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        tabType=position.toString()
                        presenter.loadHomeData()
                    }
                }
            })
        }


        refreshCommunityInfo()

        val intentFilter= IntentFilter()
        intentFilter.addAction("AREA")
        // The receiver is registered on the host activity, not the fragment, and is unregistered
        // in onDestroy.
        hostActivity.registerReceiver(areaReceiver,intentFilter)
        // Scanning needs both storage and camera permission; nothing happens unless every
        // requested permission is granted.
        requireView().findViewById<ImageView>(ResId.icon_scan).bind {
            val permissions = XXPermissions.with(hostActivity)
            permissions.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            permissions.request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if(isAll){
                        val call=Router.withApi(InspectionApi::class.java)
                            .goToScanCode(hostActivity)
                        // The result is ignored unless it arrives with resultCode 200 and a
                        // non-empty "content" extra.
                        call?.subscribe(object : BiConsumer<ActivityResult, Throwable>{
                            override fun accept(result: ActivityResult?, error: Throwable?) {
                                result?.run {
                                    if (resultCode==200){
                                        val content=data?.getStringExtra("content")
                                        if (TextUtils.isEmpty(content)){
                                            return
                                        }
                                        try {
                                            val obj=JSONObject(content)
                                            val type=obj.getInt("type")
                                            if (type==1){
                                                val httpUrl=obj.getString("httpUrl")
                                                if (!TextUtils.isEmpty(httpUrl)){
                                                    val url="$httpUrl&exitType=1&userId=$userId&wuyeAreaId=$areaId"
                                                    Router.withApi(HomeApi::class.java).goToWebView(hostActivity,url).subscribe()
                                                }
                                            }

                                        }catch (e:Exception){
                                            e.printStackTrace()
                                            Router.withApi(HomeApi::class.java).goToWebView(hostActivity,content!!).subscribe()
                                        }

                                    }
                                 }
                            }

                        })
                    }
                }

                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    // A settings shortcut is offered only when quick is true; any other denial
                    // just closes without feedback.
                    if (quick){
                     XPopup.Builder(hostActivity).asConfirm("提示","需要存储和相机权限才可以正常使用",object : OnConfirmListener{
                         override fun onConfirm() {
                             XXPermissions.gotoPermissionSettings(hostActivity)
                         }
                     }).show()
                    }
                }
            })
        }
    }


    /**
     * Reloads the header and grid only when the "area" extra is exactly 0 and the view still
     * exists; a missing extra reads as -1 and is ignored.
     */
    private val areaReceiver=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            val auth=intent?.getIntExtra("area",-1)
            if (auth==0 && view != null){
                refreshCommunityInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hostActivity.unregisterReceiver(areaReceiver)
    }

    /**
     * Rebuilds the title, shortcut grid and overview selector from the stored role each time it
     * runs. If SpHelper.getRole() returns null, the whole block is skipped and no load starts, but
     * the pull-to-refresh listener below is still set.
     */
    fun refreshCommunityInfo(){
        SpHelper.getRole()?.run {
            // A new adapter is made on every call, so repeated refreshes replace the grid instead
            // of adding to it.
            val tempServiceAdapter= ServiceItemAdapter()
            this@HomeFragment.requireView().findViewById<TextView>(ResId.tv_title).text=areaName

            if (doorFlag=="true") {
                //蓝牙开门
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_door_open, "蓝牙开门"))
            }
            // Unlike the other flags, the repair-management shortcut depends on adminFlag being
            // "0" or "1", not "true".
            if (adminFlag=="0"||adminFlag=="1") {
                //报修管理
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_repair_manage, "报修管理"))
            }

            if (moveFlag=="true") {
                //一键挪车
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_move_car, "一键挪车"))
            }
            if (mailFlag=="true") {
                //通讯录
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_address_book, "通讯录"))
            }

            if (movePayFlag=="true") {
                //移动收费
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_mobile_charge, "移动收费"))
            }
            if (chargeRecordFlag=="true") {
                //收费记录
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_charge_record, "收费记录"))
            }
            if (approvalManageFlag=="true"){
                //审批管理
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_approval, "审批管理"))
            }
            if (readRecordFlag=="true"){
                //移动抄表
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_meter_reading, "移动抄表"))
            }
            if (patrolFlag=="true"){
                //巡检管理
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_patrol, "巡检管理"))
            }
            if (keyRepairFlag=="true"){
                tempServiceAdapter.addData(HomeService(ResDrawable.ic_key_repair, "一键报修"))
            }

            // Four columns, so for example six enabled shortcuts fill one full row and half of a
            // second.
            requireView().findViewById<RecyclerView>(ResId.rcv).layoutManager=
                GridLayoutManager(hostActivity,4)
            requireView().findViewById<RecyclerView>(ResId.rcv).adapter=tempServiceAdapter
            tempServiceAdapter.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val serviceItem=tempServiceAdapter.data[position] as HomeService
                    // Dispatches on the display label, so each label here must match the string
                    // given to HomeService above exactly; a label with no branch does nothing.
                    when(serviceItem.name){
                        "蓝牙开门"->{
                            // Bluetooth door opening first asks for location permission and only
                            // then scans.
                            requestLocationPermission()
                        }

                        "一键挪车"->{
                            Router.withApi(HomeApi::class.java).goToMoveCar(hostActivity).subscribe()
                        }

                        "通讯录"->{
                            Router.withApi(HomeApi::class.java).goToAddressBook(hostActivity).subscribe()
                        }

                        "一键报修"->{
                            Router.withApi(HomeApi::class.java).goToRepair(hostActivity).subscribe()
                        }

                        "报修管理"->{
                            Router.withApi(RepairApi::class.java).goToRepairHome(hostActivity).subscribe()
                        }

                        "移动收费"->{
                            Router.withApi(FeeApi::class.java).goToResourceList(hostActivity).subscribe()
                        }

                        "收费记录"->{
                            Router.withApi(FeeApi::class.java).goToPaymentRecord(hostActivity,"收费记录").subscribe()
                        }

                        "审批管理"->{
                            Router.withApi(ApproveApi::class.java).goToApproveList(hostActivity).subscribe()
                        }

                        "移动抄表"->{
                            Router.withApi(MeterReadingApi::class.java).goToMobileMeterReading(hostActivity).subscribe()

                        }
                        "巡检管理"->{
                            Router.withApi(InspectionApi::class.java).goToTask(hostActivity).subscribe()
                        }
                    }

                }

            })
            // With overviews enabled, loading runs only from the spinner's selection callback, so
            // areaId and roleId are set there, not here.
            if (overviewFlag=="true") {
                // typeNames is built in overviewList order, so a spinner position is also the
                // index into overviewList.
                val typeNames = mutableListOf<String>()
                for(overview in overviewList){
                    typeNames.add(overview.moduleName)
                }
                val adapter = ArrayAdapter<String>(hostActivity, LayoutIds.item_spinner, typeNames)
                requireView().findViewById<Spinner>(ResId.sp).adapter = adapter
                requireView().findViewById<Spinner>(ResId.sp).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The unqualified areaId and roleId here resolve to the role that run was
                        // called on, because the listener object has no such members. The fragment
                        // fields then take the role's values.
                        this@HomeFragment.areaId = areaId
                        this@HomeFragment.roleId = roleId
                        // Choosing the third spinner entry uses overviewList[2].moduleId, which
                        // getStatisticType then returns.
                        this@HomeFragment.moduleId = (overviewList[position] as Role.OverviewList).moduleId
                        presenter.loadHomeData()
                    }
                }
                // The overview list scrolls horizontally, and its data comes only from
                // onHomeDataResult.
                requireView().findViewById<RecyclerView>(ResId.rv).adapter=zlAdapter
                requireView().findViewById<RecyclerView>(ResId.rv).layoutManager=LinearLayoutManager(hostActivity).apply {
                    orientation= LinearLayoutManager.HORIZONTAL
                }
                requireView().findViewById<LinearLayout>(ResId.ll_zl).visibility= View.VISIBLE
            }else{
                this@HomeFragment.areaId = areaId
                this@HomeFragment.roleId = roleId
                presenter.loadHomeData()
                requireView().findViewById<LinearLayout>(ResId.ll_zl).visibility= View.GONE
            }
        }

        // Pull-to-refresh reloads with whatever area, role, module and tab values are current;
        // onHomeDataResult ends the refresh animation.
        requireView().findViewById<SmartRefreshLayout>(ResId.refresh_layout).setOnRefreshListener {
            presenter.loadHomeData()
        }
    }

    /**
     * A null or empty list clears and hides the message strip; otherwise it shows one inflated row
     * per message.
     */
    fun showAppMessages(appMessageVoList:MutableList<HomeDataBean.AppMessageVo>?){
        if (appMessageVoList==null||appMessageVoList.size==0){
            requireView().findViewById<MarqueeView>(ResId.upview1).removeAllViews()
            requireView().findViewById<ViewFlipper>(ResId.upview1).visibility=View.GONE
        }else{
            requireView().findViewById<ViewFlipper>(ResId.upview1).visibility= View.VISIBLE
            val viewList= ArrayList<View>()
            appMessageVoList.forEach {
                // Rows are inflated with a null parent, so the strip receives them through
                // setViews rather than by attaching them here.
                val layout=LayoutInflater.from(context).inflate(LayoutIds.item_message,null) as LinearLayout
                layout.findViewById<TextView>(ResId.tv_content).text=it.title
                // createTime is shown through toRelativeTime rather than as a raw value.
                layout.findViewById<TextView>(ResId.tv_time).text=it.createTime.toRelativeTime()
                viewList.add(layout)
            }
            requireView().findViewById<MarqueeView>(ResId.upview1).setViews(viewList)
        }
    }

    /**
     * Follows the same rules as showAppMessages: empty or null hides the to-do strip, otherwise
     * each item becomes one inflated row.
     */
    fun showToDoList(toDoTodayList:MutableList<HomeDataBean.ToDoToday>?){
        if (toDoTodayList==null||toDoTodayList.size==0){
            requireView().findViewById<MarqueeView>(ResId.upview2).removeAllViews()
            requireView().findViewById<ViewFlipper>(ResId.upview2).visibility=View.GONE
        }else{
            requireView().findViewById<ViewFlipper>(ResId.upview2).visibility=View.VISIBLE
            val viewList= ArrayList<View>()
            toDoTodayList.forEach {
                val layout=LayoutInflater.from(context).inflate(LayoutIds.item_todo,null) as LinearLayout
                layout.findViewById<TextView>(ResId.tv_title).text=it.name
                // The first statistic is required and the second is optional. With one entry,
                // getOrNull(1) gives null, so tv_name2 and tv_num2 are set to null text. With no
                // entries, the row shows only its title.
                if(!it.overviewVOList.isEmpty()){
                    layout.findViewById<TextView>(ResId.tv_name1).text  =it.overviewVOList[0].statisticName
                    layout.findViewById<TextView>(ResId.tv_name2).text =it.overviewVOList.getOrNull(1)?.statisticName
                    layout.findViewById<TextView>(ResId.tv_num1).text =it.overviewVOList[0].count.toString()
                    layout.findViewById<TextView>(ResId.tv_num2).text =it.overviewVOList.getOrNull(1)?.count?.toString()
                }
                viewList.add(layout)

            }
            requireView().findViewById<MarqueeView>(ResId.upview2).setViews(viewList)

        }
    }

    /**
     * Rotation runs only while the fragment is resumed and pauses in onPause, even when the strips
     * are hidden.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MarqueeView>(ResId.upview1).startFlipping()
        requireView().findViewById<MarqueeView>(ResId.upview2).startFlipping()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MarqueeView>(ResId.upview1).stopFlipping()
        requireView().findViewById<MarqueeView>(ResId.upview2).stopFlipping()
    }


    /**
     * Created and attached on first use, which happens in the first loadHomeData call.
     */
    private val presenter by lazy {
        val presenter=HomePresenter()
        presenter.attachView(this)
        presenter
    }
    /**
     * Detaches the presenter; this uses the lazy delegate, so calling it before any load creates
     * and attaches a presenter first.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getAreaId(): String {
        return areaId
    }

    override fun getRoleId(): String {
        return roleId
    }

    /**
     * The presenter receives the selected overview's moduleId as the statistic type.
     */
    override fun getStatisticType(): String {
        return moduleId
    }

    override fun getType(): String {
        return tabType
    }

    /**
     * The refresh animation stops whether or not the load succeeded; on failure nothing else
     * changes and msg is not used.
     */
    override fun onHomeDataResult(success: Boolean, data: HomeDataBean?, msg: String) {
        requireView().findViewById<SmartRefreshLayout>(ResId.refresh_layout).finishRefresh()
        if(success){
            zlAdapter.setNewInstance(data?.overviewVOList)
            showAppMessages(data?.appMessageVoList)
            // The click listener is replaced on every successful result and captures that result's
            // data, so a click maps the strip position to the same-index message's amId.
            requireView().findViewById<MarqueeView>(ResId.upview1).setOnItemClickListener(object :MarqueeView.OnItemClickListener{
                override fun onItemClick(position: Int, view: View?) {
                    Router.withApi(MessageApi::class.java).goToMessageDetail(hostActivity,data?.appMessageVoList?.get(position)?.amId!!)?.subscribe()
                }

            })

            showToDoList(data?.toDoTodayList)
            requireView().findViewById<MarqueeView>(ResId.upview2).setOnItemClickListener(object :MarqueeView.OnItemClickListener{
                override fun onItemClick(position: Int, view: View?) {
                    // To-do items of type 0 open repair management and type 1 open the approval
                    // list; any other type, or a null type, does nothing.
                    if (data?.toDoTodayList?.get(position)?.type==0){
                        Router.withApi(RepairApi::class.java).goToRepairHome(hostActivity).subscribe()
                    }else if(data?.toDoTodayList?.get(position)?.type==1){
                        Router.withApi(ApproveApi::class.java).goToApproveList(hostActivity).subscribe()
                    }

                }
            })

        }
    }

    /**
     * 权限申请
     */
    fun requestLocationPermission(){
        // Both coarse and fine location are requested, and scanDoor runs only when both are
        // granted.
        val permissions = XXPermissions.with(hostActivity)
        permissions.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.request(object :OnPermission{
            override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                if (quick){
                  XPopup.Builder(hostActivity).asConfirm("提示","拒绝权限会导致蓝牙开门功能不可用",object :OnConfirmListener{
                      override fun onConfirm() {
                          XXPermissions.gotoPermissionSettings(hostActivity)
                      }
                  }).show()
                }
            }

            override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                if (isAll){
                    scanDoor()
                }
            }
        })
    }

    /**
     * Shows the waiting dialog, then scans. With no devices it shows a hint and dismisses the
     * dialog. With exactly one device it opens that device directly. With several, it fetches
     * their lock names so the user can choose.
     */
    fun scanDoor(){
        popupView.show()
        // The boolean false and the number 1000 are passed to the scan call unchanged.
        c.m.a.DoorLock.scan(hostActivity,false,1000, object : c.m.a.ScanCallback(){
            override fun onDevicesFound(deviceList: ArrayList<String>?, rssi: ArrayList<Int>?) {
                if(deviceList==null||deviceList.isEmpty()){
                    showToast("匹配不到门禁，尝试靠近点再试一次", 2)
                    popupView.dismiss()
                }else if(deviceList.size==1){
                    openDoor(deviceList.get(0))
                }else if(deviceList.size>1){
                    // The device list is sent as its ArrayList string, for example "[A1, B2]" for
                    // two serial strings.
                    HomeServiceCaller.api.getDoorLockNames(deviceList.toString())
                        .compose(BaseResponseRx.validateToMain()).run {
                            val subscriber = ApiSubscriber<List<DoorLock>>()
                            subscriber.setOnNext {
                                popupView.dismiss()
                                // The names array is built in response order, so the chosen
                                // position also indexes the DoorLock whose doorlocksn is opened.
                                val data = Array(it.size){ i-> it[i].doorlockname }
                                XPopup.Builder(hostActivity)
                                    .asCenterList("请选择门锁",data,
                                        object : OnSelectListener{
                                            override fun onSelect(position: Int, text: String?) {
                                                // The dialog is dismissed while the list is shown
                                                // and shown again once a lock is chosen, because
                                                // openDoor dismisses it when it finishes.
                                                popupView.show()
                                                openDoor(it[position].doorlocksn)
                                            }

                                        }).show()
                            }
                            // On a failed name lookup the dialog closes and the handled error
                            // message is shown as a toast.
                            subscriber.setOnError {
                                popupView.dismiss()
                                showToast(
                                    ErrorHandler.handle(
                                        it
                                    ).errorMsg, 2
                                )
                            }
                            subscribe(subscriber)
                            subscriber.disposable
                        }
                }
            }

            // Messages from the scanner are only logged.
            override fun onMessage(message: String?, code: Int) {
                message?.run {
                    LogUtils.log(message)
                }
            }
        })
    }



    /**
     * Uses the areaId from RoleService, not the fragment's areaId field, both to fetch the lock
     * details and to record the opening.
     */
    private fun openDoor(sn:String){
        val role=ServiceManager.get(RoleService::class.java)
        val areaId=role?.getRole()?.areaId
        HomeServiceCaller.api.getDoorLockInfo(sn,areaId)
            .compose(BaseResponseRx.validateToMain()).run {
                val subscriber = ApiSubscriber<OpenDoor>()
                subscriber.setOnNext {
                    val model = c.m.a.DoorLock()
                    model.serialNumber=it.doorlocksn
                    model.mac=it.doorlockmac
                    // doorlocktype arrives as a string and must be numeric for parseInt to
                    // succeed.
                    model.type= Integer.parseInt(it.doorlocktype)
                    model.eKey=it.doorlockekey
                    c.m.a.DoorLock.open(hostActivity,model, object : c.m.a.OpenCallback {
                        override fun onResult(resultCode: Int, bundle: Bundle?) {
                            popupView.dismiss()
                            // Any nonzero result code counts as a failed opening, and the dialog
                            // closes in both cases.
                            if (resultCode != 0) {
                                showToast("开门失败", 2)
                            }

                            // The opening is recorded after every attempt, whether it succeeded or
                            // failed, using the lock's serial, kind and areaId. Both handlers are
                            // empty, so this request's outcome has no effect on the screen.
                            HomeServiceCaller.api.addOpenDoorRecord(it.doorlocksn,it.kind,areaId).compose(BaseResponseRx.validateToMain()).run {
                                val subscriber = ApiSubscriber<String>()
                                subscriber.setOnNext {
                                }
                                subscriber.setOnError {
                                }
                                subscribe(subscriber)
                                subscriber.disposable
                            }
                        }
                    })
                }
                // A failure while fetching the lock details ends the flow with the handled error
                // message, and no opening is attempted.
                subscriber.setOnError {
                    popupView.dismiss()
                    showToast(
                        ErrorHandler.handle(
                            it
                        ).errorMsg, 2
                    )
                }
                subscribe(subscriber)
                subscriber.disposable
            }
    }

}
