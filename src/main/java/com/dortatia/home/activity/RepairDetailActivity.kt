/*
 * Shows one repair request, reached through the router path "repairDetail" with an "id" parameter,
 * and lets the user view its photo, recall it or rate it. Loading starts in initView or
 * onLoadRetry, and the presenter answers through getDetailResult, which fills the layout according
 * to the area type and the status text. The recall dialog calls the presenter's delete, whose
 * answer comes back in deleteResult. Both a finished delete and a finished evaluation set result
 * code 200 so the caller can refresh. The presenter and the id are lazy and shared by every path,
 * and closeMvp detaches the presenter.
 */
package com.dortatia.home.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.dortatia.common.base.BaseActivity
import app.util2.loadToUrl
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.R
import com.dortatia.home.bean.RepairDetail
import com.dortatia.home.presenter.RepairDetailPresenter
import home.view.RepairDetailView
import com.dortatia.service.RoleService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import me.zhanghai.android.materialratingbar.MaterialRatingBar

@RouterAnno(desc = "repair" , path = "repairDetail")
class RepairDetailActivity : BaseActivity() , RepairDetailView{
    /**
     * Built and attached to this view on first use, which is the first load in initView or
     * onLoadRetry; closeMvp detaches it again.
     */
    private val presenter:RepairDetailPresenter by lazy {
        RepairDetailPresenter().also { it.attachView(this) }
    }

    /**
     * Read from the intent once, then reused for every reload and when opening the evaluation
     * screen.
     */
    private val id : String by lazy {
        ParameterSupport.getString(intent, "id")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_repair_detail
    }

    override fun statusWarpView(): View {
        return findViewById(R.id.ll)
    }

    /**
     * Repeats the first load: the loading state stays visible until getDetailResult switches it to
     * success or failure.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadRepairDetail(id)
    }

    override fun initView() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.status_bar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // The request runs before the top bar is set up; its answer arrives later through
        // getDetailResult.
        showLoading()
        presenter.loadRepairDetail(id)
        findViewById<TopBar>(R.id.top_bar).setTitle("报修详情")
        findViewById<TopBar>(R.id.top_bar).setOnTopBarClickListener { v, pos ->
            if(pos== TopBar.Pos.LEFT){
                finish()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * A successful answer with a null detail still shows the success state but leaves every field
     * as the layout or an earlier render left it.
     */
    override fun getDetailResult(success: Boolean, detail: RepairDetail?, message: String) {
        if(success){
            showLoadSuccess()
            detail?.run {
                // With area_type 1 (public area) the ls2 block is hidden and the top four labels
                // are reused for type, contact and phone. With 0 all house fields are filled. Any
                // other value skips both and only the common fields below are set.
                if(area_type == 1){
                    findViewById<LinearLayout>(R.id.ls2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_house).text = "公共区域"
                    findViewById<TextView>(R.id.tv_name).text ="报修类型: $repType"
                    findViewById<TextView>(R.id.tv_address).text = "联系人: $userName"
                    findViewById<TextView>(R.id.tv_phone).text = "联系电话: $userTel" //电话
                }else if(area_type == 0){
                    findViewById<LinearLayout>(R.id.ls2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_house).text ="维修房屋: $roomNum"
                    findViewById<TextView>(R.id.tv_name).text ="业主姓名: $userName"
                    findViewById<TextView>(R.id.tv_address).text = "房屋位置: $repArea" //地址
                    findViewById<TextView>(R.id.tv_phone).text = "联系电话: $userTel" //电话
                    findViewById<TextView>(R.id.tv_type).text = "报修类型: $repType" //报修类型
                    findViewById<TextView>(R.id.tv_time).text = "报修时间: $repTime" //报修时间
                    findViewById<TextView>(R.id.tv_reserve_time).text = "预约时间: $reserverTime" //预约时间
                }
                // Set the same way whatever the area type.
                findViewById<TextView>(R.id.tv_msg).text = repDescribe //描述

                // isEmpty counts both null and "" as no photo, so the image view is hidden instead
                // of loading an empty path.
                if(TextUtils.isEmpty(photoPath)){
                    findViewById<ImageView>(R.id.iv).visibility = View.GONE //图片
                }else{
                    findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE //图片
                    loadToUrl(activity, findViewById<ImageView>(R.id.iv), photoPath) //图片
                }
                findViewById<TextView>(R.id.tv_state).text = status  //状态

                val tvRecall = findViewById<Button>(R.id.btn_recall)
                val wxInfo = findViewById<LinearLayout>(R.id.ll_wx)
                // Only these three status texts change the status badge and the sections below.
                // Any other text leaves them as an earlier render set them, which matters because
                // this method runs again after an evaluation.
                when(status){
                "已受理"->{
                    findViewById<TextView>(R.id.tv_state).background = resources.getDrawable(R.drawable.bg_state_accepted)
                    wxInfo.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.VISIBLE
                    tvRecall.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_score).visibility = View.GONE//评分布局
                    findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
                    findViewById<Button>(R.id.btn_evaluate).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_repair_man).text ="维修人: ${repairUser}" //维修人
                    findViewById<TextView>(R.id.tv_repair_phone).text = "维修人电话: $acctMobile" //电话
                    findViewById<TextView>(R.id.tv_complete_time).visibility = View.GONE
                }
                "已完成"->{
                    tvRecall.visibility = View.GONE
                    wxInfo.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_complete_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_state).background = resources.getDrawable(R.drawable.bg_state_completed)
                    val btnEvaluate = findViewById<Button>(R.id.btn_evaluate)
                    // Only evaluation == 1 shows the stored attitude and quality scores and the
                    // comment. Any other value hides them and offers the evaluate button instead.
                    if(evaluation==1){
                        findViewById<LinearLayout>(R.id.ll_score).visibility = View.VISIBLE//评分布局
                        findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
                        btnEvaluate.visibility = View.GONE//按钮
                        findViewById<MaterialRatingBar>(R.id.mb1).rating = repAttitude.toFloat()
                        findViewById<MaterialRatingBar>(R.id.mb2).rating = repQuality.toFloat()
                        findViewById<TextView>(R.id.tv_comment).text = apprMsg  //评论
                    }else{
                        findViewById<LinearLayout>(R.id.ll_score).visibility = View.GONE//评分布局
                        findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
                        btnEvaluate.visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_repair_man).text ="维修人: ${repairUser}" //维修人
                    findViewById<TextView>(R.id.tv_repair_phone).text ="维修人电话:$acctMobile " //电话
                    // Repeats the visibility set at the start of this branch; the completion time
                    // is shown in every completed case.
                    findViewById<TextView>(R.id.tv_complete_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_complete_time).text = "完成时间: ${completeTime}" //完成时间
                }
                "未处理"-> {
                    findViewById<TextView>(R.id.tv_state).background = resources.getDrawable(R.drawable.bg_state_unprocessed)
                    findViewById<TextView>(R.id.tv_complete_time).visibility = View.GONE
                    // Recall is offered only while the request is unprocessed. The other two
                    // branches hide it along with the worker info.
                    tvRecall.visibility = View.VISIBLE
                    wxInfo.visibility = View.GONE
                }
                }
                // Listeners are bound again on each render. Tapping the photo opens the image
                // viewer with the same path, and subscribe() starts the navigation.
                bind(findViewById<ImageView>(R.id.iv)) {
                    Router.withApi(HomeApi::class.java).goToShowImage(activity, photoPath).subscribe()
                }
                bind(tvRecall) {
                    val dialog = XPopup.Builder(activity).asConfirm("","确定要撤销吗？",object : OnConfirmListener{
                        override fun onConfirm() {
                            // Uses repId from the loaded detail, not the id from the intent.
                            val id=detail.repId
                            val roleService = ServiceManager.get(RoleService::class.java)
                            // Stays null if the role service or its role is missing; the null is
                            // passed on to deleteRepair as it is.
                            val communityId=roleService?.getRole()?.areaId
                            presenter.deleteRepair(id,communityId)
                        }
                    })

                    dialog.setConfirmText("是的")
                    dialog.setCancelText("取消")
                    // The confirm dialog uses the app's own dialog_confirm layout in place of the
                    // library default, with the texts set above.
                    dialog.bindLayout(R.layout.dialog_confirm)
                    dialog.show()
                }
                // The evaluation screen is opened for a result, keyed by the intent id.
                bind(findViewById<Button>(R.id.btn_evaluate)) {
                    //跳转评价界面
                    Router.withApi(HomeApi::class.java).goToCommentRepair(
                        activity,
                        id
                    )?.subscribe { t1, t2 ->
                        t1?.run {
                            // A result code of 200 from the evaluation screen triggers a reload,
                            // so the completed branch runs again and now shows the scores. The
                            // same code is passed on to this screen's caller. Other codes or a
                            // null result change nothing.
                            if (resultCode == 200) { //评论成功
                                //更新UI
                                presenter.loadRepairDetail(id)
                                setResult(200)
                            }
                        }
                    }
                }
            }
        }else{
            showLoadFailed()
            showToast(message, 2)
        }
    }

    /**
     * Answer to the recall request sent from the confirm dialog.
     */
    override fun deleteResult(success: Boolean, message: String) {
        if (success) {
            // Tells the caller the list changed before closing. On failure the screen stays open
            // with the message shown.
            setResult(200)
            finish()
        } else {
            showToast(message, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }


}
