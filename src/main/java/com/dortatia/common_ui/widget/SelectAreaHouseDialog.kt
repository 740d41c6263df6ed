/*
 * A bottom popup that leads the user through three linked choices: a building within an area, then
 * a unit, then a floor. One RecyclerView is reused, and its adapter and layout manager are swapped
 * at each step. Each level's list comes in through setAreaFloorData, setUnitData or setFloorData.
 * The listener callbacks onDialogCreated, onBuildSelected and onUnitSelected mark the points where
 * the next level's data is needed. The chosen ids stay in fields so the final floor callback can
 * report the whole path. Tapping a summary TextView reopens that level from the last list stored
 * for it.
 */
package com.dortatia.common_ui.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.ui.R

import app.view.click.bind
import com.lxj.xpopup.core.BottomPopupView

import app.ui.adapter.AreaFloorAdapter
import app.ui.adapter.FloorUnitAdapter
import app.ui.adapter.UnitFloorAdapter

import com.dortatia.common_ui.bean.AreaFloorBean
import com.dortatia.common_ui.bean.FloorUnitBean
import com.dortatia.common_ui.bean.UnitFloorBean

/**
 * Dialog for picking an area/building, then a unit, then a floor.
 */
class SelectAreaHouseDialog constructor(context: Context) : BottomPopupView(context) {
    /**
     * Stays null until setOnSelectAreaListener is called, and every call on it is null-safe. It
     * must be set before onCreate runs to receive onDialogCreated.
     */
    private var listener: OnSelectAreaListener? = null
    /**
     * These three lists hold the last list given for each level, so the summary taps can show that
     * level again. Each is replaced only when a non-null list arrives.
     */
    private var areaFloors: MutableList<AreaFloorBean> = mutableListOf()
    private var floorUnits: MutableList<FloorUnitBean> = mutableListOf()
    private var unitFloors: MutableList<UnitFloorBean> = mutableListOf()
    /**
     * The ids start empty and change only when an item is picked. None of the set*Data methods
     * resets them.
     */
    private var buildId = ""
    private var unitId = ""
    private var floorId = ""
    private var areaId = ""
    /**
     * Lazy creation keeps one adapter instance per level, so the click listeners set in onCreate
     * still apply each time the adapter is swapped back in.
     */
    private val areaAdapter: AreaFloorAdapter by lazy {
        AreaFloorAdapter()
    }
    private val unitAdapter: FloorUnitAdapter by lazy {
        FloorUnitAdapter()
    }
    private val floorAdapter: UnitFloorAdapter by lazy {
        UnitFloorAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_area_house
    }

    override fun onCreate() {
        super.onCreate()
        // A building pick writes "areaName/buildName" into the area summary and stores both ids.
        // It then collapses the list area (fl shown, ll_rv hidden) before asking the listener for
        // units.
        areaAdapter.setOnBuildSelectListener(object : AreaFloorAdapter.BuildSelectListener {
            override fun onBuildSelected(area: AreaFloorBean, item: AreaFloorBean.BuildNameVO) {
                findViewById<TextView>(R.id.tv_area_floor).text = area.buildAreaName + "/" + item.buildName
                findViewById<TextView>(R.id.tv_select_area).visibility = View.GONE
                buildId = item.buildId
                areaId = area.buildAreaId
                findViewById<FrameLayout>(R.id.fl).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rv).visibility = View.GONE
                listener?.onBuildSelected(item.buildId)
            }
        })
        // The position indexes the adapter's current data. This works because this adapter is
        // attached only while its own list is shown.
        unitAdapter.setOnItemClickListener { _, _, position ->
            findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unit).text = unitAdapter.data[position].unitName
            unitId = unitAdapter.data[position].uintId
            findViewById<FrameLayout>(R.id.fl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_rv).visibility = View.GONE
            findViewById<TextView>(R.id.tv_select).visibility = View.GONE
            listener?.onUnitSelected(buildId, unitId)
        }

        floorAdapter.setOnItemClickListener { _, _, position ->
            findViewById<TextView>(R.id.tv_floor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_floor).text = floorAdapter.data[position].floorName
            findViewById<TextView>(R.id.tv_select).visibility = View.GONE
            floorId = floorAdapter.data[position].floorId
            // The result label joins the three trimmed summary texts. For example, "North/B1",
            // "Unit 2" and "3F" give "North/B1/Unit 2/3F".
            listener?.onFloorSelected(areaId, buildId, unitId, floorId, findViewById<TextView>(R.id.tv_area_floor).text.toString().trim() + "/" + findViewById<TextView>(R.id.tv_unit).text.toString().trim() + "/" + findViewById<TextView>(R.id.tv_floor).text.toString().trim())
            this.dismiss()
        }

        // Each summary tap reopens its level with the stored list. Passing a field back into its
        // own setter just reassigns it.
        findViewById<TextView>(R.id.tv_area_floor).bind {
            setAreaFloorData(areaFloors)
        }
        findViewById<TextView>(R.id.tv_unit).bind {
            setUnitData(floorUnits)
        }
        findViewById<TextView>(R.id.tv_floor).bind {
            setFloorData(unitFloors)
        }
        findViewById<TextView>(R.id.tv_cancel).bind {
            dismiss()
        }
        // This is called last, so the views exist when the host pushes data in. Any set*Data call
        // needs them, because each one uses findViewById.
        listener?.onDialogCreated()
    }

    /**
     * Resets the display to the first step: summaries cleared or hidden and the list shown. A null
     * list leaves areaFloors unchanged but is still passed to the adapter.
     */
    fun setAreaFloorData(list: MutableList<AreaFloorBean>?) {
        if (list != null) {
            areaFloors = list
        }
        findViewById<TextView>(R.id.tv_area_floor).text = ""
        findViewById<FrameLayout>(R.id.fl).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_rv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select_floor).visibility = View.GONE
        findViewById<View>(R.id.tv_select_area).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_area_floor).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_unit).visibility = View.GONE
        findViewById<View>(R.id.tv_floor).visibility = View.GONE
        findViewById<View>(R.id.tv_select).visibility = View.GONE

        // Areas use a vertical list, while units and floors use a grid of 4 columns.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)//为rv设置布局管理器
        findViewById<RecyclerView>(R.id.recyclerView).adapter = areaAdapter//设置adapter
        areaAdapter.setList(list)
    }

    /**
     * Hides and clears the unit summary so a new unit can be picked. The header shows the unit
     * prompt text.
     */
    fun setUnitData(list: MutableList<FloorUnitBean>?) {
        if (list != null) {
            floorUnits = list
        }
        findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
        findViewById<TextView>(R.id.tv_unit).text = ""
        findViewById<TextView>(R.id.tv_select_floor).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select_floor).text = "选择单元"
        findViewById<FrameLayout>(R.id.fl).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_rv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.recyclerView).adapter = unitAdapter//设置adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        unitAdapter.setList(list)
    }

    /**
     * Unlike setUnitData, this leaves the floor summary's text and visibility as they were.
     */
    fun setFloorData(list: MutableList<UnitFloorBean>?) {
        if (list != null) {
            unitFloors = list
        }
        findViewById<TextView>(R.id.tv_select_floor).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select_floor).text = "选择楼层"
        findViewById<FrameLayout>(R.id.fl).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_rv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.recyclerView).adapter = floorAdapter//设置adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        floorAdapter.setList(list)
    }

    /**
     * The callbacks fire in the order of the selection flow. Only onFloorSelected carries the full
     * id path and the label.
     */
    interface OnSelectAreaListener {
        fun onDialogCreated()
        fun onBuildSelected(buildId: String)
        fun onUnitSelected(buildId: String, unitId: String)
        fun onFloorSelected(areaId: String, buildId: String, unitId: String, floorId: String,result: String)
    }

    /**
     * Call this before the popup is created, or onDialogCreated is missed.
     */
    fun setOnSelectAreaListener(lis: OnSelectAreaListener) {
        this.listener = lis
    }
}
