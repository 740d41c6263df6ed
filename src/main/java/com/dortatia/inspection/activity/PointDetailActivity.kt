/*
 * Shows one inspection point of a task, using the ids and title from the launching intent and the
 * area of the current role. initView and onLoadRetry both show the loading state and ask the
 * presenter for the point. The answer arrives in getDataResult, which fills the fields, colours
 * the status, shows or hides the picture and lists the parameters, or else shows the failed state.
 */
package com.dortatia.inspection.activity

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.loadRound
import app.modules.inspection.R
import inspection.adapter.PointParamAdapter
import app.inspection.view.PointDetailView
import com.dortatia.service.RoleService
import com.gyf.immersionbar.ImmersionBar
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.entity.PointDetailEntity
import com.dortatia.inspection.presenter.PointDetailPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import kotlinx.android.synthetic.main.inspection_activity_point_detail.*

/**
 * 巡检点位详情页面
 */
@RouterAnno(
        path = "takPointDetail",
        desc = "我的任务-点位列表-详情",
        interceptorNames = ["user.login", "area"]
)
class PointDetailActivity : BaseActivity(), PointDetailView {
    // The presenter is created on first use and attached to this activity at that moment; closeMvp
    // detaches it.
    private val presenter by lazy { PointDetailPresenter().apply { attachView(this@PointDetailActivity) } }

    // This value and the intent values below are each read once, on first use. The area is null
    // when no RoleService or role is available, and the intent values fall back to an empty string
    // when a key is absent.
    private val areaId: String? by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }

    //点位Id
    private val pointId: String? by lazy { ParameterSupport.getString(intent, "pointId", "") }

    //标题
    private val title: String? by lazy { ParameterSupport.getString(intent, "title", "") }

    //任务Id
    private val taskId: String? by lazy { ParameterSupport.getString(intent, "taskId", "") }

    override fun getLayoutId(): Int {
        return R.layout.inspection_activity_point_detail
    }

    override fun statusWarpView(): View {
        return sv
    }

    override fun onLoadRetry() {
        showLoading()
        presenter.loadPointDetail(areaId, pointId, taskId)
    }

    override fun initView() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.bgWhite)
        statusBar.statusBarDarkFont(true)
        statusBar.fitsSystemWindows(true)
        statusBar.navigationBarEnable(true)
        statusBar.init()

        title?.let { mtTopBar.setTitle(it) }
        mtTopBar.setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        // showLoading here is paired with showLoadSuccess or showLoadFailed in getDataResult.
        showLoading()
        presenter.loadPointDetail(areaId, pointId, taskId)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    // Every field is read with a safe call, so a success with a null entity still switches to the
    // loaded state, blanks most fields and hides the picture.
    override fun getDataResult(success: Boolean, entity: PointDetailEntity?, message: String) {
        if (success) {
            showLoadSuccess()
            tv_address.setText(entity?.pointPosition)
            tv_device_msg.text = entity?.remark
            tv_time.text = entity?.inspectorTime
            tv_name.text = entity?.inspector
            // Status 0 shows the normal text in blue and 1 the abnormal text in red. Any other
            // value, or a null entity, clears the text and leaves the colour as it was.
            when {
                entity?.pointStatus == 0 -> {
                    tv_state.text = "正常"
                    tv_state.setTextColor(resources.getColor(R.color.bgBlue))
                }
                entity?.pointStatus == 1 -> {
                    tv_state.text = "异常"
                    tv_state.setTextColor(resources.getColor(R.color.red))
                }
                else -> {
                    tv_state.text = ""
                }
            }
            // The image and its label tv_2 are shown together only when picAdd has text; a null or
            // empty value hides both.
            if (entity?.picAdd == null || TextUtils.isEmpty(entity?.picAdd)) {
                iv.visibility = View.GONE
                tv_2.visibility = View.GONE
            } else {
                iv.visibility = View.VISIBLE
                entity?.picAdd?.let { loadRound(this, iv, it) }
                tv_2.visibility = View.VISIBLE
            }
            tv_msg.setText(entity?.positionRemark)
            //巡查参数
            val adapter = PointParamAdapter()
            adapter.setNewData(entity?.paramVOList)
            rv.layoutManager = LinearLayoutManager(activity)
            rv.adapter = adapter
            rv.isVerticalScrollBarEnabled = false
        } else {
            showLoadFailed()
            showToast(message, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }
}
