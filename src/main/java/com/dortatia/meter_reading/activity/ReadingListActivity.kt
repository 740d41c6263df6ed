/*
 * Shows the meters on one floor and lets the user enter and save readings for them. A cascading
 * dialog asks for a building, then a unit, then a floor, each level loaded through
 * MeterReadingDao. Picking a floor stores the three ids and calls getData, which loads that
 * floor's meters of the current type (the spinner chooses "水表" or "电表") into the adapter. The
 * tv_save label holds the page mode: "保存" means rows are editable and tapping saves them through
 * MeterInfoDao, while "修改" means rows are read-only and tapping unlocks them.
 */
package com.dortatia.meter_reading.activity

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.dortatia.meter_reading.R
import app.modules.meter.dao.MeterInfoDao
import app.modules.meter.dao.MeterReadingDao
import app.meter.presenter.DefaultPresenter
import com.dortatia.service.RoleService
import app.util2.LogUtils

import com.lxj.xpopup.core.BasePopupView
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.SelectAreaHouseDialog
import com.dortatia.meter_reading.adapter.ReadingListAdapter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager

import app.mvp.presenter.MvpView

@RouterAnno(path = "meterReading", interceptorNames = ["user.login", "area"],desc = "抄表")
class ReadingListActivity : BaseActivity() , MvpView {
    /**
     * Created on first access and attached to this view; closeMvp detaches it.
     */
    private val presenter by lazy { DefaultPresenter().also { it.attachView(this@ReadingListActivity) } }
    /**
     * May be null when the role service or role is missing; it is passed unchanged to every DAO
     * query.
     */
    private val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }
    private val adapter by lazy { ReadingListAdapter() }
    private val basicInformationDao by lazy { MeterReadingDao(activity) }
    /**
     * Meter type used as a query filter; only the spinner changes it, with position 1 giving "电表"
     * and any other position giving "水表".
     */
    private var type = "水表"
    private val meterInfoDao by lazy { MeterInfoDao(activity) }
    /**
     * Popup wrapper around selectDialog; both are lazy, so they are built the first time initView
     * shows the dialog.
     */
    private val dialog by lazy {
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .asCustom(selectDialog)
    }
    /**
     * The three ids start empty, and getData loads nothing until all of them are set by
     * onFloorSelected.
     */
    private var mBuildId = ""
    private var mUnitId = ""
    private var mFloorId = ""
    private val selectDialog by lazy {
        SelectAreaHouseDialog(activity).apply {
            setOnSelectAreaListener(object : SelectAreaHouseDialog.OnSelectAreaListener {
                // Fills the first level of the cascade with the area's buildings as soon as the
                // dialog exists.
                override fun onDialogCreated() {
                    val areaFloors = basicInformationDao.queryAreaFloors(areaId)
                    this@apply.setAreaFloorData(areaFloors)
                }

                // Each selection loads the next level using the ids chosen so far: building gives
                // units, and building plus unit gives floors.
                override fun onBuildSelected(buildId: String) {
                    val queryUnit = basicInformationDao.queryUnits(areaId,buildId)
                    LogUtils.error(queryUnit)
                    this@apply.setUnitData(queryUnit)
                }

                override fun onUnitSelected(buildId: String, unitId: String) {
                    val queryFloor = basicInformationDao.queryFloors(areaId,buildId,unitId)
                    this@apply.setFloorData(queryFloor)
                }

                override fun onFloorSelected(buildAreaId: String,
                                             buildId: String,
                                             unitId: String,
                                             floorId: String,
                                             address: String) {
                    // Keeps the chosen floor so later spinner changes and reloads query the same
                    // place; the address becomes the page title.
                    this@ReadingListActivity.mBuildId = buildId
                    this@ReadingListActivity.mUnitId = unitId
                    this@ReadingListActivity.mFloorId = floorId
                    this@ReadingListActivity.findViewById<TextView>(R.id.tv_title).text = address
                    getData()
                }
            })
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_reading_list

    override fun statusWarpView(): View = findViewById<LinearLayout>(R.id.view)

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.second).keyboardEnable(false).statusBarDarkFont(true).fitsSystemWindows(true).init()
        findViewById<FrameLayout>(R.id.flayoutLeft).bind{finish()}
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = this@ReadingListActivity.adapter
        }
        // Opened immediately so the user picks a floor before any meters can be shown.
        dialog.show()
        findViewById<FrameLayout>(R.id.fl_select).bind {
            dialog.show()
        }
        // The button's own text decides the action, so the text must stay in step with the
        // adapter's editable flag.
        findViewById<TextView>(R.id.tv_save).bind {
            val data = adapter.data
            if (findViewById<TextView>(R.id.tv_save).text == "保存"){
                // Warn before saving when any meter on this floor has no reading yet
                var showAlert = false
                for (datum in data) {
                    if (TextUtils.isEmpty(datum.currentNum)){
                        showAlert = true
                        break
                    }
                }
                // With three meters where one has a blank currentNum, showAlert is true and the
                // warning dialog is used instead of the plain confirm.
                showSaveConfirm(showAlert)
            }else{
                // Switches to edit mode and redraws every row so their input state follows the new
                // flag.
                if (findViewById<TextView>(R.id.tv_save).text == "修改"){
                    findViewById<TextView>(R.id.tv_save).text = "保存"
                    adapter.setEditable(true)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // A reload here is harmless before a floor is chosen because getData returns early.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                LogUtils.error(position)
                this@ReadingListActivity.type = if (position == 1){ "电表" } else "水表"
                getData()
            }

        }
    }
    /**
     * Builds and shows one of two confirm dialogs, which differ only in text and logging. On
     * confirm, meters with a non-empty reading get isSave "1" and all meters, blank ones included,
     * are passed to updateMeterInfos. Editing is then locked and the label becomes "修改" whatever
     * the result. The cancel action is null, so cancelling leaves the data and mode unchanged.
     */
    fun showSaveConfirm(showAlert :Boolean):BasePopupView{
        val meters = adapter.data
        if (showAlert){
            return XPopup.Builder(activity)
                .asConfirm("", "当前楼层有未录入的读数，是否继续？", "取消", "继续", object :
                    OnConfirmListener {
                    override fun onConfirm() {
                        for (it in meters) {
                            if (it.currentNum != null && !TextUtils.isEmpty(it.currentNum)){
                                it.isSave = "1"
                            }
                        }
                        val upDates = meterInfoDao.updateMeterInfos(meters)
                        adapter.setEditable(false)
                        // The success toast and list refresh appear only when at least one row was
                        // updated; a zero count gives no message.
                        if (upDates>0) {
                            showToast("保存成功", 0)
                            adapter.setList(meters)
                        }
                        findViewById<TextView>(R.id.tv_save).text = "修改"
                    }
                },null,false).apply { bindLayout(R.layout.c_popup) }.show()
        }else{
            return XPopup.Builder(activity)
                .asConfirm("","是否保存当前页面读数","不保存","保存",object :
                    OnConfirmListener {
                    override fun onConfirm() {
                        for (it in meters) {
                            if (it.currentNum != null && !TextUtils.isEmpty(it.currentNum)){
                                it.isSave = "1"
                            }
                        }
                        val upDates = meterInfoDao.updateMeterInfos(meters)
                        LogUtils.error(meters)
                        adapter.setEditable(false)
                        if (upDates>0) {
                            showToast("保存成功", 0)
                            adapter.setList(meters)
                        }
                        findViewById<TextView>(R.id.tv_save).text = "修改"
                    }
                    },null,false).apply {
                    bindLayout(R.layout.c_popup) }.show()
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, msg: String) {

    }

    override fun onLoadRetry() {

    }

    /**
     * Loads meters for the stored floor and current type, then sets the button visibility and mode
     * from the result.
     */
    fun getData(){
        if (mBuildId.isEmpty() || mUnitId.isEmpty() || mFloorId.isEmpty()) return
        var queryMeterByFloor = basicInformationDao.queryMetersInFloor(areaId,mBuildId,mUnitId,mFloorId,type)
        // An empty floor shows the no-data layout and hides the button, because there is nothing
        // to save or modify.
        if (queryMeterByFloor.isEmpty()) {
            adapter.setEmptyView(R.layout.ll_no_data)
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            LogUtils.error(queryMeterByFloor[0])
            // Any meter already saved puts the page into "modify" mode
            var noneSaved = true
            // One saved meter is enough: readings with isSave "0" and "1" put the page into
            // read-only "修改" mode.
            for (i in 0 until queryMeterByFloor.size) {
                val it = queryMeterByFloor[i]
                if (it.isSave == "1"){
                    noneSaved = false
                    break
                }
            }
            if (!noneSaved){
                findViewById<TextView>(R.id.tv_save).text = "修改"
                adapter.setEditable(false)
            }else{
                findViewById<TextView>(R.id.tv_save).text = "保存"
                adapter.setEditable(true)
            }
        }
        // Runs in both branches, so an empty result also clears rows left over from the previous
        // floor or type.
        adapter.setList(queryMeterByFloor)
    }
}
