/*
 * Home screen for meter reading, from which the user can leave, open the reading list or open the
 * record screen. Tapping the first entry checks the locally stored buildings for the role's area.
 * With none stored, it shows a dialog whose type 1 result asks the presenter for the area's basic
 * info. That info arrives in getBasicInformation and is written to the two DAOs before the dialog
 * reports completion.
 */
package com.dortatia.meter_reading.activity

import android.view.View
import app.view.click.bind
import app.util2.LogUtils
import app.modules.meter.dao.MeterInfoDao
import app.modules.meter.dao.MeterReadingDao
import app.meter.view.BasicInfoView
import com.dortatia.service.RoleService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.dortatia.common.base.BaseActivity
import com.dortatia.meter_reading.R
import com.dortatia.meter_reading.bean.AreaInfoBean
import com.dortatia.meter_reading.dialog.UpdateDataDialog
import com.dortatia.meter_reading.presenter.MobileMeterReadingPresenter
import com.dortatia.routermodule.api.MeterReadingApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import kotlinx.android.synthetic.main.activity_mobile_meter_reading.*

/**
 * 抄表主页
 */
@RouterAnno(desc="移动抄表",
    interceptorNames = arrayOf("user.login", "area"),
    path = "mobileMeterReading")
class MobileMeterReadingActivity : BaseActivity(), BasicInfoView {
    // Created on first use and attached to this activity at that moment; closeMvp detaches it.
    private val presenter by lazy {
        MobileMeterReadingPresenter().apply { attachView(this@MobileMeterReadingActivity) }
    }

    // Null when RoleService or its role is unavailable; it is computed once and reused by both the
    // local query and the download.
    private val areaId by lazy {
        val roleService = ServiceManager.get(RoleService::class.java)
        roleService?.getRole()?.areaId
    }

    private val updateView by lazy {
        UpdateDataDialog(activity, object : UpdateDataDialog.ResultListener {
            override fun onResult(type: Int) {
                //type  1.更新基础信息 2.其他
                if (type == 1) {
                    presenter.getBasicInformation(areaId)
                } else if (type == 2) {
                    Router.withApi(MeterReadingApi::class.java)
                        .goToMeterReadingList(activity)
                        .subscribe()
                }
            }

        })
    }

    private val basicInformationDao by lazy {
        MeterReadingDao(activity)
    }

    private val meterInfoDao by lazy {
        MeterInfoDao(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mobile_meter_reading
    }

    override fun statusWarpView(): View {
        return view
    }

    override fun onLoadRetry() {

    }

    override fun initView() {
        bind(fl){
            finish()
        }
        bind(rl1){
            updateView.showUpdatePrompt()
            // The stored buildings for the area decide the route: an empty result means there is
            // no local data yet, so the update dialog is shown; otherwise the list opens directly.
            val toSubmitInfo = basicInformationDao.queryWaterMeterBuildings(areaId)
            if (toSubmitInfo.isEmpty()){
                val builder = XPopup.Builder(activity)
                val popupView: BasePopupView = updateView
                // asCustom applies the builder's popup settings to the dialog instance before show
                // is called on it.
                builder.asCustom(popupView)
                popupView.show()
            }else{
                Router.withApi(MeterReadingApi::class.java)
                    .goToMeterReadingList(activity)
                    .subscribe()
            }
        }
        bind(rl2){
            Router.withApi(MeterReadingApi::class.java)
                .goToMeterRecord(activity)
                .subscribe()
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getBasicInformation(success: Boolean, areaInfo: AreaInfoBean?, msg: String?) {
        // A failure closes the update dialog and shows msg.
        if (success) {
            areaInfo?.let {
                areaInfo.insHouseVOList?.let { list ->
                    LogUtils.error(list.size)
                }
                val mapList = it.mapList
                if (mapList?.isNotEmpty() == true) {
                    val cardRow = basicInformationDao.saveBasicInfos(mapList)
                    LogUtils.error(cardRow)
                    // Completion is signalled here only when no house list follows. For example,
                    // saving 3 map entries with an empty insHouseVOList shows finished at once,
                    // while a non-empty list defers it to the meter-info step.
                    if (areaInfo.insHouseVOList.isNullOrEmpty() && cardRow >= 0) {
                        updateView.showFinished()
                    }
                }
                val insHouseVOList = areaInfo.insHouseVOList
                if (insHouseVOList?.isNotEmpty() == true) {
                    LogUtils.error(insHouseVOList.size)
                    // A non-negative row count from the replace counts as success; when both lists
                    // are non-empty, only this step calls showFinished.
                    val row = meterInfoDao.replaceMeterInfos(insHouseVOList)
                    LogUtils.error(row)
                    if (row >= 0) {
                        updateView.showFinished()
                    }
                }
            }
        } else {
            updateView.dismiss()
            // A null msg becomes empty toast text.
            showToast(msg ?: "", 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }
}
