/*
 * Shows three lists in one RecyclerView, switched by tab: buildings read from MeterReadingDao on
 * the device, and two server lists requested through MeterReadingRecordPresenter, whose answers
 * come back through the MeterReadingView callbacks here. The tab buttons, the meter-kind spinner,
 * the house search and the date picker each change one of tab, insKindName, houseId or startTime
 * and endTime, then call load. load resets curPage to 1 and asks for the shown tab again. Each
 * successful server page advances curPage, so load-more asks for the next one. A successful submit
 * or cancel reloads the shown tab.
 */
package com.dortatia.meter_reading.activity

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meter.adapter.HouseAdapter2
import app.meter.adapter.SubmittedMeterAdapter
import app.meter.view.MeterReadingView
import app.modules.meter.dao.MeterInfoDao
import app.modules.meter.dao.MeterReadingDao
import app.view.click.bind
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.db.MeterInfoBean
import com.dortatia.meter_reading.R
import com.dortatia.meter_reading.adapter.ToSubmitAdapter
import com.dortatia.meter_reading.bean.HouseBean
import com.dortatia.meter_reading.bean.MeterReadingSubmitBean
import com.dortatia.meter_reading.bean.SubmittedMeterBean
import com.dortatia.meter_reading.dialog.EditMeterRecordDialog
import com.dortatia.meter_reading.dialog.SelectOperateDialog
import com.dortatia.meter_reading.presenter.MeterReadingRecordPresenter
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import java.util.Calendar

/**
 * 抄表记录: readings saved on this device (by building and unit, to submit), the readings the
 * server accepted (search by house or by reading dates, cancel one) and the ones it flagged (submit,
 * modify or ignore). The two server lists load 10 at a time, more on load-more.
 */
@RouterAnno(path = "meterRecord", interceptorNames = ["user.login", "area"], desc = "移动抄表记录")
class MeterReadingRecordActivity : BaseActivity(), MeterReadingView {
    /**
     * Created and attached to this view on first use; closeMvp detaches it.
     */
    private val presenter by lazy { MeterReadingRecordPresenter().also { it.attachView(this@MeterReadingRecordActivity) } }
    /**
     * areaId and user may be null (no service, no role or no login) and are passed on as they are.
     */
    private val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }
    private val user by lazy { ServiceManager.get(LoginService::class.java)?.getLoginUser() }
    private val meterReadingDao by lazy { MeterReadingDao(activity) }
    private val meterInfoDao by lazy { MeterInfoDao(activity) }
    private val toSubmitAdapter by lazy { ToSubmitAdapter() }
    /**
     * One adapter class serves both server lists; the arguments 1 and 2 match the tab index each
     * is shown on.
     */
    private val finishedAdapter by lazy { SubmittedMeterAdapter(1) }
    private val errorAdapter by lazy { SubmittedMeterAdapter(2) }
    private val houseAdapter by lazy { HouseAdapter2() }

    /** 0 待提交 (on this device), 1 已完成, 2 异常 */
    private var tab = 0
    /**
     * The meter kind sent with every device query and submit; the spinner sets 电表 for position 1
     * and 水表 for any other.
     */
    override var insKindName: String? = "水表"
    /** The next page of the shown server list to request, from 1. */
    override var curPage: Int = 1
    /**
     * Empty means no house filter; a picked search result sets it and an empty search clears it.
     */
    override var houseId: String? = ""
    /**
     * Set only together with endTime, by the date picker; nothing on this screen clears them.
     */
    override var startTime: String? = ""
    override var endTime: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_meter_reading_record

    override fun statusWarpView(): View = findViewById(R.id.view)

    override fun onLoadRetry() {
    }

    /**
     * Ends both refresh and load-more, whichever was running, so every result callback can call it
     * alike.
     */
    override fun stopLoad() {
        super.stopLoad()
        findViewById<SmartRefreshLayout>(R.id.dw).apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun initView() {
        findViewById<View>(R.id.flayoutLeft).bind { finish() }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_house).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = houseAdapter
        }
        // Each adapter shows the no-data layout when its list is empty.
        for (adapter in listOf(toSubmitAdapter, finishedAdapter, errorAdapter)) adapter.setEmptyView(R.layout.ll_no_data)
        findViewById<SmartRefreshLayout>(R.id.dw).apply {
            // Refresh starts over at page 1; load-more asks for curPage, which showPage already
            // advanced past the last page shown.
            setOnRefreshListener { load() }
            setOnLoadMoreListener { loadPage() }
        }
        findViewById<TextView>(R.id.tv_tab_to_submit).bind { showTab(0) }
        findViewById<TextView>(R.id.tv_tab_finished).bind { showTab(1) }
        findViewById<TextView>(R.id.tv_tab_error).bind { showTab(2) }
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Changing the kind reloads the shown tab from page 1.
                insKindName = if (position == 1) "电表" else "水表"
                load()
            }
        }

        // 待提交: a building's check mark selects all its units, a tap on the row shows its units
        toSubmitAdapter.setOnItemChildClickListener { _, _, position ->
            toSubmitAdapter.data[position].isCheck = !toSubmitAdapter.data[position].isCheck
            // Rebinds only this row so the flipped flag shows.
            toSubmitAdapter.notifyItemChanged(position)
        }
        toSubmitAdapter.setOnItemClickListener { _, _, position ->
            toSubmitAdapter.data[position].isSelect = !toSubmitAdapter.data[position].isSelect
            toSubmitAdapter.notifyItemChanged(position)
        }
        // Only the device tab shows this button; see showTab.
        findViewById<TextView>(R.id.tv_submit_record).bind { submitSaved() }

        finishedAdapter.setOnItemClickListener { _, _, position ->
            XPopup.Builder(activity).asConfirm("", "是否撤销该抄表记录？", "取消", "撤销", {
                presenter.cancelReadRecord(finishedAdapter.data[position].id, position)
            }, null, false).show()
        }
        // Flagged rows open the choice of submit, modify or ignore.
        errorAdapter.setOnItemClickListener { _, _, position -> showOperate(errorAdapter.data[position], position) }

        findViewById<TextView>(R.id.tv_search).bind {
            val text = findViewById<EditText>(R.id.et_search).text.toString().trim()
            // An empty box drops the house filter and reloads; any text asks the server for
            // matching houses, shown in rv_house by fuzzyResult.
            if (text.isEmpty()) {
                houseId = ""
                load()
            } else {
                presenter.fuzzySearch(areaId, text)
            }
        }
        findViewById<TextView>(R.id.tv_filter).bind { pickDates() }
        // Picking a house sets the filter, puts its label in the box, empties the suggestions and
        // reloads from page 1.
        houseAdapter.setOnItemClickListener { _, _, position ->
            val house = houseAdapter.data[position]
            houseId = house.value
            findViewById<EditText>(R.id.et_search).setText(house.label)
            houseAdapter.setList(null)
            load()
        }
        // Starting on the device tab also does the first load.
        showTab(0)
    }

    private fun showTab(index: Int) {
        tab = index
        // The list's order must match the tab indexes 0, 1, 2.
        findViewById<RecyclerView>(R.id.rv).adapter = listOf(toSubmitAdapter, finishedAdapter, errorAdapter)[index]
        // Load-more is off on the device tab because its buildings come from one database query.
        findViewById<View>(R.id.tv_submit_record).visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_search).visibility = if (index == 1) View.VISIBLE else View.GONE
        findViewById<SmartRefreshLayout>(R.id.dw).setEnableLoadMore(index != 0)
        for ((i, id) in listOf(R.id.tv_tab_to_submit, R.id.tv_tab_finished, R.id.tv_tab_error).withIndex()) {
            findViewById<View>(id).isSelected = i == index
        }
        load()
    }

    /** Loads the shown list again from page 1. */
    private fun load() {
        curPage = 1
        // Clears an earlier no-more-data state, else load-more would stay off after a short page.
        findViewById<SmartRefreshLayout>(R.id.dw).setNoMoreData(false)
        loadPage()
    }

    private fun loadPage() {
        when (tab) {
            // The device tab is filled at once from the database for the current area and kind.
            0 -> toSubmitAdapter.setList(meterReadingDao.queryMeterBuildings(areaId, insKindName))
            // The server tabs answer in getSubmittedListResult and getErrListResult.
            1 -> presenter.getSubmittedList(areaId)
            else -> presenter.getErrList(areaId)
        }
    }

    /** 已完成 read between two dates, in the records' form yyyy-MM-dd; an end before the start is refused. */
    private fun pickDates() {
        val now = Calendar.getInstance()
        // Both ends open on today; the picker's months are 0-based, hence month + 1 below.
        DatePickerDialog.newInstance({ _, year, month, day, yearEnd, monthEnd, dayEnd ->
            val start = String.format("%d-%02d-%02d", year, month + 1, day)
            val end = String.format("%d-%02d-%02d", yearEnd, monthEnd + 1, dayEnd)
            // Zero-padded yyyy-MM-dd text sorts in date order (for four-digit years), so comparing
            // the strings compares the dates.
            if (end < start) {
                showToast("结束时间不能小于开始时间", 1)
            } else {
                startTime = start
                endTime = end
                load()
            }
        }, now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]).show(fragmentManager, "")
    }

    /** Submits the saved readings of the checked units. */
    private fun submitSaved() {
        // Checked units from every building, whether its row is expanded or not.
        val unitIds = toSubmitAdapter.data.flatMap { it.unitList }.filter { it.isCheck }.map { it.uintId }
        if (unitIds.isEmpty()) {
            showToast("请选择要提交的单元", 1)
            return
        }
        // All stored readings of those units for the current kind go in one request.
        val list = meterReadingDao.queryMeterInfosByUnits(areaId, unitIds, insKindName)
        presenter.submitMeterReading(MeterReadingSubmitBean(areaId, user?.userId, user?.token, list))
    }

    /** Submits one flagged reading again, as it is or with a new reading and date. */
    private fun resubmit(item: SubmittedMeterBean, num: String, date: String) {
        // The server record's id goes into the record; submitResult deletes local meter data only
        // for records whose id is empty.
        val info = MeterReadingSubmitBean.MeterInfo(item.houseId, item.houseNum, item.insId, item.startNum, insKindName ?: "",
            item.insName, item.readMtime, num, item.id, date, item.measureMethod)
        presenter.submitMeterReading(MeterReadingSubmitBean(areaId, user?.userId, user?.token, listOf(info)))
    }

    private fun showOperate(item: SubmittedMeterBean, position: Int) {
        val dialog = SelectOperateDialog(activity)
        dialog.setOnOperateListener(object : SelectOperateDialog.OnOperateListener {
            // Submits as is, with the item's own reading and read date.
            override fun onSubmit() = resubmit(item, item.endNum, item.readDate)

            override fun onModify() {
                val edit = EditMeterRecordDialog(activity, item)
                edit.setOnEditMeterRecordListener(object : EditMeterRecordDialog.OnEditMeterRecordListener {
                    // Submits with the reading and date typed in the edit dialog.
                    override fun onConfirm(data: String, date: String) = resubmit(item, data, date)
                })
                XPopup.Builder(activity).asCustom(edit).show()
            }

            // Ignoring uses the same cancel call as undoing a 已完成 record.
            override fun onIgnore() = presenter.cancelReadRecord(item.id, position)
        })
        XPopup.Builder(activity).asCustom(dialog).show()
    }

    override fun submitResult(result: Boolean, data: MeterReadingSubmitBean?, msg: String?) {
        stopLoad()
        // A missing body counts as failure; the toast shows the server message or nothing.
        if (!result || data == null) {
            showToast(msg ?: "", 2)
            return
        }
        // Readings submitted from this device leave it; the next download brings the new last readings.
        val local = data.insReadRecordVOList.filter { it.id.isEmpty() }.map { MeterInfoBean(insId = it.insId) }
        if (local.isNotEmpty()) meterInfoDao.deleteMeterInfos(local)
        showToast(msg ?: "", 0)
        load()
    }

    override fun getSubmittedListResult(result: Boolean, list: List<SubmittedMeterBean>?, msg: String?) =
        showPage(finishedAdapter, result, list, msg)

    override fun getErrListResult(result: Boolean, list: List<SubmittedMeterBean>?, msg: String?) =
        showPage(errorAdapter, result, list, msg)

    /** Page 1 replaces the rows, a later page adds to them; a page shorter than 10 ends load-more. */
    private fun showPage(adapter: SubmittedMeterAdapter, result: Boolean, list: List<SubmittedMeterBean>?, msg: String?) {
        stopLoad()
        if (!result) {
            showToast(msg ?: "", 2)
            return
        }
        // curPage still holds the page just requested, so 1 means a fresh load.
        if (curPage == 1) adapter.setList(list) else adapter.addData(list.orEmpty())
        // A page of 7 rows, or a null list counted as 0, ends load-more; exactly 10 keeps it on,
        // and the next page then comes back shorter.
        if ((list?.size ?: 0) < 10) findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMoreWithNoMoreData()
        // Advanced only on success, so a failed load-more asks for the same page again.
        curPage++
    }

    override fun fuzzyResult(result: Boolean, list: List<HouseBean>?, msg: String?) {
        // Three outcomes: error toast, a "no house" toast for an empty or null list, or the
        // suggestions.
        if (!result) showToast(msg ?: "", 2) else if (list.isNullOrEmpty()) showToast("未找到房屋", 1) else houseAdapter.setList(list)
    }

    override fun cancelRecordResult(result: Boolean, id: Int, msg: String?) {
        if (!result) {
            showToast(msg ?: "", 2)
            return
        }
        // The whole shown list reloads from page 1, keeping rows and page count in step with the
        // server.
        showToast("已撤销", 0)
        load()
    }

    override fun error(code: Int, msg: String) {
    }

    override fun closeMvp() {
        // Detaching stops the presenter from calling back into this closed screen.
        presenter.detachView()
    }
}
