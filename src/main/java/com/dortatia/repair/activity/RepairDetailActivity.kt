/*
 * Shows one repair order and lets the signed-in user act on it. initView requests the detail
 * through a lazily attached RepairDetailPresenter, and the presenter answers through the
 * RepairDetailView callbacks. detailResult stores the bean, lays out the sections by area type,
 * order status and the role's adminFlag, and binds the action buttons. The top-bar menu, the
 * worker picker and the image picker call back into the presenter. Its result callbacks either
 * reload the detail in place or show a banner and finish. repairDetail is the shared state: the
 * menu does nothing until a successful detailResult has set it.
 */
package com.dortatia.repair.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zhihu.matisse.Matisse

import app.view.click.bind
import com.irozon.sneaker.Sneaker
import com.irozon.sneaker.interfaces.OnSneakerDismissListener
import com.hjq.permissions.OnPermission
import com.zhihu.matisse.internal.entity.CaptureStrategy
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.tools.GifSizeFilter
import app.util2.GlideImageLoader
import app.util2.LogUtils
import app.util2.loadToFile
import app.util2.loadToUrl
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.repair.R.color as ColorRes
import com.dortatia.repair.R.dimen as DimenRes
import com.dortatia.repair.R.drawable as ImageRes
import com.dortatia.repair.LayoutIds
import com.dortatia.repair.R.id as ViewIds
import com.dortatia.repair.bean.RepairDetailBean
import com.dortatia.repair.bean.RepairPersonBean
import com.dortatia.repair.dialog.RepairInputDialog
import com.dortatia.repair.dialog.RepairTipsDialog
import com.dortatia.repair.dialog.SelectPensonDialog
import com.dortatia.repair.presenter.RepairDetailPresenter
import com.dortatia.repair.view.RepairDetailView
import com.dortatia.routermodule.api.RepairApi
import com.dortatia.service.RoleService
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import com.zhihu.matisse.MimeType

import java.io.File

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * Reached through the router at path repairDetail behind the user.login and area interceptors; the
 * order id comes from the id parameter.
 */
@RouterAnno(path = "repairDetail", interceptorNames = ["user.login", "area"], desc = "维修单详情")
class RepairDetailActivity : BaseActivity(), RepairDetailView{

    /**
     * Ties the Matisse launch in goToSelectImage to the check in onActivityResult, so both must
     * use this same value.
     */
    private val imageRequestCode = 205
    /**
     * Created on first access and attached to this activity at once, so the first getDetail call
     * in initView also attaches the view.
     */
    val presenter by lazy { RepairDetailPresenter().apply { attachView(this@RepairDetailActivity) } }
    override fun getLayoutId(): Int = LayoutIds.activity_repair_detail
    override fun statusWarpView(): View = findViewById<LinearLayout>(ViewIds.ll)

    /**
     * Repeats the same detail request as initView, showing the loading state first.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.getDetail(repairId,areaRole?.areaId,areaRole?.adminFlag)
    }

    /**
     * Role of the current user, looked up once from RoleService. It may be null, so every read
     * goes through ?. and a null role matches neither adminFlag "0" nor "1", which leaves all
     * role-specific views and button bindings untouched.
     */
    val areaRole by lazy { (ServiceManager.get(RoleService::class.java))?.getRole() }
    /**
     * Order id read from the router parameter id and passed unchanged to every getDetail call.
     */
    val repairId by lazy { ParameterSupport.getString(intent, "id") }
    /**
     * Last bean delivered by a successful detailResult; the top-bar menu reads status, areaType
     * and repId from it.
     */
    private var repairDetail:RepairDetailBean? = null

    override fun initView() {
        // Loading is shown before the request at the end of this method; detailResult later
        // replaces it with the success or failed state.
        showLoading()
        ImmersionBar.with(this).run {
            statusBarColor(ColorRes.status_bar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            // init applies the status-bar settings configured above; none of them take effect
            // before it.
            init()
        }
        findViewById<TopBar>(ViewIds.top_bar).run {
            setTitle("报修详情")
            // Only adminFlag "1" gets the more icon on the right that opens the action menu.
            if(areaRole?.adminFlag=="1"){
                setImageRes(ImageRes.ic_more, TopBar.Pos.RIGHT)
            }
            setOnTopBarClickListener{_, pos ->
                when (pos) {
                    TopBar.Pos.LEFT -> {
                        finish()
                    }
                    TopBar.Pos.RIGHT -> {
                        // Before the first successful detail load there is nothing to act on, so
                        // the tap is ignored.
                        if(repairDetail==null)return@setOnTopBarClickListener

                        // The items depend on status and areaType. For status 0 to 2, areaType 0
                        // gives reply, remark, delete, and areaType 1 gives remark, end, delete.
                        // Status 3 keeps the areaType 0 list and drops end for areaType 1. Any
                        // other status or areaType gives null.
                        val items = when(repairDetail?.status){
                            0,1,2-> {
                                if(repairDetail?.areaType==0){
                                    arrayOf("回复","备注","删除")
                                }else if(repairDetail?.areaType==1){
                                    arrayOf("备注","结束","删除")
                                }else{
                                    null
                                }
                            }
                            3->{
                               if(repairDetail?.areaType==0){
                                   arrayOf("回复","备注","删除")
                               }else if(repairDetail?.areaType==1){
                                   arrayOf("备注","删除")
                               }else{
                                   null
                               }
                            }
                            else -> null
                        }

                        // A null list, from an unknown status or areaType, shows no popup at all.
                        if(items==null || items.isEmpty()){
                            return@setOnTopBarClickListener
                        }

                        XPopup.Builder(activity).run {
                            hasShadowBg(false)
                            // The list is anchored to the top bar's right image view iv_right and
                            // does not dim the background.
                            atView(findViewById<View>(ViewIds.iv_right))
                            // The empty icon array gives text-only rows. Clicks are matched on the
                            // item text, so these labels must stay identical to the arrays above
                            // or the click does nothing.
                            asAttachList(items,
                                intArrayOf()){ position, text ->

                                when(text){
                                    "回复"->{
                                        // The reply text goes to updateContent with flag 0, which
                                        // operateResult handles by reloading the detail in place.
                                        val dialog = RepairInputDialog(activity,"回复","输入回复内容", object :
                                            RepairInputDialog.InputListener {
                                            override fun onInput(inputInfo: String) {
                                                presenter.updateContent(inputInfo,0,repairDetail?.repId)
                                            }
                                        })
                                        // asCustom hands the builder's popup settings to the
                                        // dialog; the returned popup is not kept and the dialog is
                                        // shown directly.
                                        XPopup.Builder(activity).asCustom(dialog)
                                        dialog.show()
                                    }

                                    "备注"->{
                                        val dialog = RepairInputDialog(activity,"备注","输入备注内容", object :
                                            RepairInputDialog.InputListener {
                                            override fun onInput(inputInfo: String) {
                                                // A remark uses flag 1 and, like a reply, leads to
                                                // an in-place reload in operateResult.
                                                presenter.updateContent(inputInfo,1,repairDetail?.repId)
                                            }
                                        })
                                        XPopup.Builder(activity).asCustom(dialog)
                                        dialog.show()
                                    }
                                    "结束"->{
                                        // Ending is confirmed first and then sends empty content
                                        // with flag 2; operateResult closes the screen for any
                                        // flag other than 0 and 1.
                                        val dialog = RepairTipsDialog(activity,"结束此报修",object : RepairTipsDialog.TipsListener{
                                            override fun onConfirm() {
                                                presenter.updateContent("",2,repairDetail?.repId)
                                            }

                                        })
                                        XPopup.Builder(activity).asCustom(dialog)
                                        dialog.show()
                                    }
                                    "删除"->{
                                        val dialog = RepairTipsDialog(activity,"删除此报修",object : RepairTipsDialog.TipsListener{
                                            override fun onConfirm() {
                                                // Delete runs only after confirmation and passes
                                                // just the repair id.
                                                presenter.deleteRepair(repairDetail?.repId)
                                            }

                                        })
                                        XPopup.Builder(activity).asCustom(dialog)
                                        dialog.show()
                                    }
                                }

                            }
                        }.run {
                            // The list uses the module's own row layout, and show is called on the
                            // popup returned by asAttachList.
                            bindItemLayout(LayoutIds.item_attach_list)
                            show()
                        }
                    }
                    else -> {}
                }
            }
        }

        // The image slot opens the picker only through the permission check.
        findViewById<ImageView>(ViewIds.iv_wx_image).bind {
            checkPermissionsAndPickImage()
        }
        // First detail request; the answer arrives in detailResult.
        presenter.getDetail(repairId,areaRole?.areaId,areaRole?.adminFlag)
    }

    /**
     * Requests storage and camera together. The picker opens only when every requested permission
     * is granted (isAll). A partial grant, or a denial that can still be asked again, does
     * nothing.
     */
    fun checkPermissionsAndPickImage(){
        XXPermissions.with(activity).run {
            permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA")
            request(object : OnPermission{
                override fun noPermission(denied: MutableList<String>?, never: Boolean) {
                    if(never){
                        // never marks a permanent denial; only then is a confirm dialog offered
                        // that leads to the app's permission settings screen.
                        XPopup.Builder(activity).asConfirm("提示","上传图片需要相册和相机权限才可以正常使用",object : OnConfirmListener{
                            override fun onConfirm() {
                                XXPermissions.gotoPermissionSettings(activity)
                            }

                        }).show()
                    }
                }

                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if(isAll){
                        goToSelectImage()
                    }
                }

            })
        }
    }

    /**
     * Compressed photo waiting to be submitted with btn_wx. It stays null until a compression
     * succeeds and is replaced by each later result.
     */
    var cachedImageFile:File? = null
    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this activity's own picker launch returning RESULT_OK is handled; a cancelled pick
        // leaves the preview and cachedImageFile as they were.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) in goToSelectImage limits the result to one path, so only the first
            // entry is used.
            val selectList: List<String> = Matisse.obtainPathResult(data)
            LogUtils.error(selectList[0])
            Luban.with(activity).run {
                load(selectList[0])
                // Luban leaves files at or below 100 KB uncompressed; compressed output is written
                // to the app cache directory.
                ignoreBy(100)
                setTargetDir(cacheDir.absolutePath)
                // For GIFs and empty paths NonGifFilter returns false, so Luban hands back the
                // source file itself instead of compressing it.
                filter(NonGifFilter)
                setCompressListener(object : OnCompressListener{
                    override fun onSuccess(file: File?) {
                        // A null file skips this log but still reaches loadToFile and sets
                        // cachedImageFile back to null.
                        file?.absolutePath?.let {
                            LogUtils.error(it)
                        }
                        // The preview is loaded from the same file that is kept for submission, so
                        // the image shown is the one btn_wx uploads.
                        loadToFile(this@RepairDetailActivity,findViewById<ImageView>(ViewIds.iv_image),file)
                        cachedImageFile = file
                    }

                    // Errors are printed and shown. The preview and cachedImageFile keep their
                    // previous values.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        showToast("图片压缩失败", 2)
                    }

                    override fun onStart() {

                    }
                })
                launch()
            }

        }
    }

    /**
     * Opens Matisse for one image from the gallery or the camera; the result returns to
     * onActivityResult under imageRequestCode.
     */
    fun goToSelectImage() {
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .run {
                countable(true)
                capture(true)
                // Camera captures are stored through a FileProvider whose authority is the
                // application_id manifest meta-data plus .fileProvider, in the image directory.
                // That authority must match a provider declared in the manifest.
                captureStrategy(
                    CaptureStrategy(true,
                        "${packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData.get("application_id")}.fileProvider",
                        "image"))
                maxSelectable(1)
                addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
                gridExpectedSize(resources.getDimensionPixelSize(DimenRes.grid_expected_size))
                restrictOrientation(1)
                thumbnailScale(0.7f)
                imageEngine(GlideImageLoader())
                // Neither the selection listener nor the check listener does anything; the chosen
                // path is read only in onActivityResult.
                setOnSelectedListener(NoOpSelectCallback)
                originalEnable(true)
                autoHideToolbarOnSingleTap(true)
                setOnCheckedListener(NoOpCheckCallback)
                forResult(imageRequestCode)
            }
    }

    /**
     * Detaches this activity from the presenter it was attached to when presenter was first
     * accessed.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success the bean is first stored for the menu. The layout is then chosen by areaType,
     * then status, then adminFlag, and finally btn_go and btn_wx get click handlers. A success
     * with a null bean or another areaType skips the layout but still rebinds btn_wx. On failure
     * the message is not shown; only the load-failed state is.
     */
    override fun detailResult(success: Boolean, detail: RepairDetailBean?, message: String) {
        if(success){
            showLoadSuccess()
            repairDetail = detail
            // Views are set explicitly in each branch because this method runs again after a reply
            // or remark reload. A view that a branch does not touch keeps whatever the layout or
            // an earlier call left. areaType 0 shows the owner name, the appointment time row and
            // the house icon.
            if(detail?.areaType==0){
                findViewById<TextView>(ViewIds.tv_person_name).run { visibility = View.VISIBLE }
                findViewById<LinearLayout>(ViewIds.ll_yy_time).run { visibility = View.VISIBLE }
                findViewById<ImageView>(ViewIds.iv_area).setImageResource(ImageRes.ic_house)
                findViewById<TextView>(ViewIds.tv_address).text = (detail.repArea)
                findViewById<TextView>(ViewIds.tv_person_name).text = ("业主姓名:${detail.realName}")
                findViewById<TextView>(ViewIds.tv_rep_time).text = ("报修时间:${detail.repTime}")
                findViewById<TextView>(ViewIds.tv_yy_time).text = (detail.reserverTimes)
                findViewById<TextView>(ViewIds.tv_rep_person).text = ("报修人:${detail.repUserName}")
                findViewById<TextView>(ViewIds.tv_rep_type).text = ("报修类型:${detail.repType}")
                findViewById<TextView>(ViewIds.tv_phone).text = ("联系电话:${detail.userTel}")
                findViewById<TextView>(ViewIds.tv_rep_info).text = ("问题描述:${detail.repDescribe}")
                // The reporter's photo is loaded from bxphotopath, and a tap passes the same path
                // to the router's goToShowImage; the returned call is subscribed so the navigation
                // runs.
                findViewById<ImageView>(ViewIds.iv_rep_image).run {
                    loadToUrl(this@RepairDetailActivity,this, detail.bxphotopath)
                    bind {
                        Router.withApi(RepairApi::class.java).goToShowImage(activity,
                            detail.bxphotopath).subscribe()
                    }
                }
                when(detail.status){
                    //待接单
                    0->{
                        // Status 0 shows only the repair info and btn_go and hides the worker
                        // panels ll_wx, ll_wx2, ll_wx3 and the rating panel ll_pj. The button
                        // label follows the role, grab for adminFlag "0" and dispatch for "1",
                        // matching the handlers bound further down.
                        findViewById<Button>(ViewIds.btn_go).run { visibility = View.VISIBLE }
                        findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                        if(areaRole?.adminFlag=="0"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("抢单")
                        }else if(areaRole?.adminFlag=="1"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("派单")
                        }
                    }
                    //待确认
                    1 ->{

                        // Status 1 adds the ll_wx2 worker panel next to btn_go. adminFlag "0" gets
                        // the accept label, which is bound to receiptOrder below, and "1" gets the
                        // dispatch label.
                        findViewById<Button>(ViewIds.btn_go).run { visibility = View.VISIBLE }
                        findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                        findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.VISIBLE }
                        if(areaRole?.adminFlag=="0"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("接单")
                        }else if(areaRole?.adminFlag=="1"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("派单")
                        }

                        // assigType 0 shows dispatch mode and names the assigner. assigType 1
                        // shows grab mode and leaves tv_wx_zpr2 as it was. Any other value changes
                        // neither line.
                        if(detail.assigType==0){
                            findViewById<TextView>(ViewIds.tv_wx_ms2).text = ("维修模式:派单")
                            findViewById<TextView>(ViewIds.tv_wx_zpr2).text = ("指派人:${detail.assigUserName}")
                        }else if(detail.assigType==1){
                            findViewById<TextView>(ViewIds.tv_wx_ms2).text = ("维修模式:抢单")
                        }
                        findViewById<TextView>(ViewIds.tv_wx_zt2).text = ("维修状态:待确认")
                        findViewById<TextView>(ViewIds.tv_wx_person2).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.tv_wx_person2).text = ("维修人员:${detail.fixUserName}")
                    }

                    //进行中
                    2 ->{
                        // In progress, the non-admin role sees the read-only ll_wx3 panel and no
                        // btn_go. The admin role instead keeps btn_go to dispatch again and sees
                        // the ll_wx2 panel.
                        if(areaRole?.adminFlag=="0"){
                            findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.VISIBLE }
                            findViewById<Button>(ViewIds.btn_go).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }

                            // ll_wx3 has its own set of views: the mode goes to tv_wx_ms3, the
                            // assigner to tv_wx_person4 and the worker to tv_wx_person3.
                            if(detail.assigType==0){
                                findViewById<TextView>(ViewIds.tv_wx_ms3).text = ("维修模式:派单")
                                findViewById<TextView>(ViewIds.tv_wx_person4).text = ("指派人:${detail.assigUserName}")
                            }else if(detail.assigType==1){
                                findViewById<TextView>(ViewIds.tv_wx_ms3).text = ("维修模式:抢单")
                            }
                            findViewById<TextView>(ViewIds.tv_wx_zt3).text = ("维修状态:维修中")
                            findViewById<TextView>(ViewIds.tv_wx_person3).text = ("维修人员:${detail.fixUserName}")
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)

                            // btn_wx gets an empty handler here and is bound again at the end of
                            // this method.
                            findViewById<Button>(ViewIds.btn_wx).bind {  }

                        }else if(areaRole?.adminFlag=="1"){
                            // The admin sees the same panel set as status 1, with the state text
                            // set to in progress and btn_go labelled for dispatch.
                            findViewById<Button>(ViewIds.btn_go).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf).text = (detail.replyMsg)
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("派单")
                            if(detail.assigType==0){
                                findViewById<TextView>(ViewIds.tv_wx_ms2).text = ("维修模式:派单")
                                findViewById<TextView>(ViewIds.tv_wx_zpr2).text = ("指派人:${detail.assigUserName}")
                            }else if(detail.assigType==1){
                                findViewById<TextView>(ViewIds.tv_wx_ms2).text = ("维修模式:抢单")
                            }
                            findViewById<TextView>(ViewIds.tv_wx_zt2).text = ("维修状态:维修中")
                            findViewById<TextView>(ViewIds.tv_wx_person2).text = ("维修人员:${detail.fixUserName}")
                        }

                    }

                    //已完工
                    3->{
                        // Status 3 shows the ll_wx completion panel with the worker's note and
                        // photo, and hides btn_go and the other worker panels.
                        findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.VISIBLE }
                        findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                        findViewById<Button>(ViewIds.btn_go).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }

                        if(detail.assigType==0){
                            findViewById<TextView>(ViewIds.tv_wx_ms1).text = ("维修模式:派单")
                            findViewById<TextView>(ViewIds.tv_wx_zpr1).text = ("指派人:${detail.assigUserName}")
                        }else if(detail.assigType==1){
                            findViewById<TextView>(ViewIds.tv_wx_ms1).text = ("维修模式:抢单")
                        }
                        findViewById<TextView>(ViewIds.tv_wx_zt1).text = ("维修状态:维修完成")
                        findViewById<TextView>(ViewIds.tv_wx_person1).text = ("维修人员:${detail.fixUserName}")
                        findViewById<TextView>(ViewIds.tv_wx_info).text = (detail.acceptRemark)
                        // The completion photo comes from wxphotopath and opens through the router
                        // in the same way as the reporter's photo.
                        findViewById<ImageView>(ViewIds.iv_wx_image1).run {
                            loadToUrl(this@RepairDetailActivity,this,detail.wxphotopath)
                            bind {
                                Router.withApi(RepairApi::class.java).goToShowImage(activity, detail.wxphotopath).subscribe()
                            }
                        }
                        // evaluation 1 shows the rating panel, with quality on mrb2, attitude on
                        // mrb1 and the rating text. Any other value hides the panel.
                        if(detail.evaluation==1){
                            findViewById<LinearLayout>(ViewIds.ll_pj).visibility = View.VISIBLE
                            findViewById<MaterialRatingBar>(ViewIds.mrb2).rating = detail.repQuality
                            findViewById<MaterialRatingBar>(ViewIds.mrb1).rating = detail.repAttitude
                            findViewById<TextView>(ViewIds.tv_pj).text = detail.apprMsg
                        }else{
                            findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                        }
                        // For completed orders, reply and remark go to ll_hf1/ll_bz1 inside the
                        // completion layout rather than ll_hf/ll_bz, and both roles see the same
                        // content.
                        if(areaRole?.adminFlag=="0"){
                            findViewById<LinearLayout>(ViewIds.ll_hf1).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz1).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf1).text = detail.replyMsg
                            findViewById<TextView>(ViewIds.tv_bz1).text = detail.repRemark
                        }else if(areaRole?.adminFlag=="1"){
                            findViewById<LinearLayout>(ViewIds.ll_hf1).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_bz1).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_hf1).text = detail.replyMsg
                            findViewById<TextView>(ViewIds.tv_bz1).text = detail.repRemark
                        }

                    }
                }

            }else if(detail?.areaType==1){
                // areaType 1 shows the public-area icon, hides the owner name and appointment row,
                // and labels the reporter as the contact. In every role branch below, the reply
                // section ll_hf is hidden and only the remark is shown.
                findViewById<ImageView>(ViewIds.iv_area).setImageResource(ImageRes.ic_public_area)
                findViewById<TextView>(ViewIds.tv_address).text = (detail.repArea)
                findViewById<TextView>(ViewIds.tv_person_name).run { visibility = View.GONE }
                findViewById<TextView>(ViewIds.tv_rep_person).text = ("联系人:${detail.repUserName}")
                findViewById<LinearLayout>(ViewIds.ll_yy_time).run { visibility = View.GONE }
                findViewById<TextView>(ViewIds.tv_rep_time).text = ("报修时间:${detail.repTime}")
                // ll_wx3 is hidden up front, and only status 2 with adminFlag "0" shows it again.
                findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.GONE }
                findViewById<TextView>(ViewIds.tv_rep_type).text = ("维修类型:${detail.repType}")
                findViewById<TextView>(ViewIds.tv_phone).text = ("联系电话:${detail.userTel}")
                findViewById<TextView>(ViewIds.tv_rep_info).text = ("问题描述:${detail.repDescribe}")
                findViewById<ImageView>(ViewIds.iv_rep_image).run {
                    loadToUrl(this@RepairDetailActivity,this, detail.bxphotopath)
                    bind {
                        Router.withApi(RepairApi::class.java).goToShowImage(activity,
                            detail.bxphotopath).subscribe()
                    }
                }
                // Unlike areaType 0, statuses 1 and 3 share one branch here, and no status shows
                // the ll_wx completion panel or the ll_wx2 panel.
                when(detail.status){
                    //待接单
                    0->{
                        findViewById<Button>(ViewIds.btn_go).run { visibility = View.VISIBLE }
                        findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                        if(areaRole?.adminFlag=="0"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("抢单")
                        }else if(areaRole?.adminFlag=="1"){
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                            findViewById<Button>(ViewIds.btn_go).text = ("派单")
                        }
                    }

                    //进行中
                    2 ->{
                        if(areaRole?.adminFlag=="0"){
                            // The non-admin role gets the same read-only ll_wx3 layout as for
                            // areaType 0, but with only the remark next to it.
                            findViewById<LinearLayout>(ViewIds.ll_wx3).run { visibility = View.VISIBLE }
                            findViewById<Button>(ViewIds.btn_go).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                            if(detail.assigType==0){
                                findViewById<TextView>(ViewIds.tv_wx_ms3).text = ("维修模式:派单")
                                findViewById<TextView>(ViewIds.tv_wx_person4).text = ("指派人:${detail.assigUserName}")
                            }else if(detail.assigType==1){
                                findViewById<TextView>(ViewIds.tv_wx_ms3).text = ("维修模式:抢单")
                            }
                            findViewById<TextView>(ViewIds.tv_wx_zt3).text = ("维修中")
                            findViewById<TextView>(ViewIds.tv_wx_person3).text = ("维修人员:${detail.fixUserName}")
                            findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                            findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                        }else if(areaRole?.adminFlag=="1"){
                            // The admin keeps btn_go, labelled for dispatch, together with the
                            // remark; no worker panel is shown.
                            findViewById<Button>(ViewIds.btn_go).run { visibility = View.VISIBLE }
                            findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                            findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }
                            if(areaRole?.adminFlag=="0"){
                                findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                                findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                                findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                                findViewById<Button>(ViewIds.btn_go).text = ("抢单")
                            }else if(areaRole?.adminFlag=="1"){
                                findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                                findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                                findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                                findViewById<Button>(ViewIds.btn_go).text = ("派单")
                            }
                        }

                    }

                    //待确认、已完工
                    1,3->{
                        // Status 3 hides btn_go and decides the rating panel; status 1 keeps
                        // btn_go visible and has no rating.
                        if(detail.status==3){
                            findViewById<Button>(ViewIds.btn_go).visibility = View.GONE
                            if(detail.evaluation==1){
                                findViewById<LinearLayout>(ViewIds.ll_pj).visibility = View.VISIBLE
                                findViewById<MaterialRatingBar>(ViewIds.mrb2).rating = detail.repQuality
                                findViewById<MaterialRatingBar>(ViewIds.mrb1).rating = detail.repAttitude
                                findViewById<TextView>(ViewIds.tv_pj).text = detail.apprMsg
                            }else{
                                findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                            }
                        }else{
                            findViewById<Button>(ViewIds.btn_go).visibility = View.VISIBLE
                        }

                        findViewById<LinearLayout>(ViewIds.ll_wx).run { visibility = View.GONE }
                        // Guarded so that the rating panel already chosen for status 3 is not
                        // hidden again.
                        if(detail.status!=3) findViewById<LinearLayout>(ViewIds.ll_pj).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_wx2).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_repair_info).run { visibility = View.VISIBLE }


                    // This role block runs for both status 1 and status 3; for status 3 it only
                    // relabels a button that is already hidden.
                    if(areaRole?.adminFlag=="0"){
                        findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                        findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                        findViewById<Button>(ViewIds.btn_go).text = ("接单")
                    }else if(areaRole?.adminFlag=="1"){
                        findViewById<LinearLayout>(ViewIds.ll_hf).run { visibility = View.GONE }
                        findViewById<LinearLayout>(ViewIds.ll_bz).run { visibility = View.VISIBLE }
                        findViewById<TextView>(ViewIds.tv_bz).text = (detail.repRemark)
                        findViewById<Button>(ViewIds.btn_go).text = ("派单")
                    }
                    }
                }
            }

            // 按状态和角色设置按钮点击
            when(detail?.status){
                // The handlers mirror the labels set above. adminFlag "0" grabs at status 0 and
                // accepts at status 1. adminFlag "1" opens the worker picker for statuses 0, 1 and
                // 2. Status 3, a null role, and the status 2 non-admin case bind nothing new to
                // btn_go.
                0->{
                    if(areaRole?.adminFlag=="0"){
                        findViewById<Button>(ViewIds.btn_go).bind {
                            presenter.grabOrder(detail?.repId)
                        }
                    }else if(areaRole?.adminFlag=="1"){
                        findViewById<Button>(ViewIds.btn_go).bind {
                            showPersonSelectDialog(detail)
                        }
                    }
                }
                1->{
                    if(areaRole?.adminFlag=="0"){
                        findViewById<Button>(ViewIds.btn_go).bind {
                            presenter.receiptOrder(detail?.repId)
                        }
                    }else if(areaRole?.adminFlag=="1"){
                        findViewById<Button>(ViewIds.btn_go).bind {
                            showPersonSelectDialog(detail)
                        }
                    }
                }
                2->{
                    if(areaRole?.adminFlag=="1"){
                        findViewById<Button>(ViewIds.btn_go).bind {
                            showPersonSelectDialog(detail)
                        }
                    }
                }
            }

            // Submits the cached compressed photo (null if none was picked), the acceptance id,
            // the repair id and the trimmed note from et_wx_info. The note and file are read when
            // the button is clicked, not when this handler is bound.
            findViewById<Button>(ViewIds.btn_wx).bind {
                presenter.submitWithImage(cachedImageFile,detail?.acceptId,detail?.repId,findViewById<EditText>(ViewIds.et_wx_info).text.toString().trim())
            }
        }else{
            showLoadFailed()
        }
    }

    /**
     * Opens the worker picker for this order and collects the selected workers' user ids. An empty
     * selection only shows a toast. Status 0 dispatches with mode 0; any other status, or a null
     * detail, uses mode 1. For example, picking two workers on a status 2 order calls
     * dispatchOrder with both ids, its repId and 1.
     */
    fun showPersonSelectDialog(detail:RepairDetailBean?) {
        val dialog = SelectPensonDialog(activity,detail?.repId,object : SelectPensonDialog.PersonSelectListener{
            override fun onSelect(list: List<RepairPersonBean.Repairlist>) {
                val ids = ArrayList<String>()
                for(bean in list){
                    ids.add(bean.userId)
                }

                if(ids.isEmpty()){
                    showToast("请选择维修工",Toast.LENGTH_LONG)
                }else{
                    if(detail!=null && detail.status==0){
                        presenter.dispatchOrder(ids,detail.repId,0)
                    }else{
                        presenter.dispatchOrder(ids,detail?.repId,1)
                    }
                }
            }

        })
        XPopup.Builder(activity).asCustom(dialog)
        dialog.show()
    }

    /**
     * A successful grab shows a success banner and, only once the banner is dismissed, sets result
     * code 200 and finishes. A failure shows the message and keeps the screen open.
     */
    override fun grabOrderResult(success: Boolean, message: String) {
        if(success ){

            Sneaker.with(activity).run {
                setMessage(message)
                setOnSneakerDismissListener(object : OnSneakerDismissListener {
                    override fun onDismiss() {
                        setResult(200)
                        finish()
                    }
                })
                sneakSuccess()
            }
        }else{
            showToast(message, 2)
        }
    }

    override fun receiptOrderResult(success: Boolean, message: String) {
        if(success){
            // The button is disabled at once so a second accept cannot be sent while the banner is
            // still showing.
            findViewById<Button>(ViewIds.btn_go).run {isEnabled = false}
            Sneaker.with(activity).run {
                setMessage(message)
                setOnSneakerDismissListener(object : OnSneakerDismissListener {
                    override fun onDismiss() {
                        setResult(200)
                        finish()
                    }
                })
                sneakSuccess()
            }
        }else{
            showToast(message, 2)
        }
    }

    /**
     * Follows the same banner-then-finish flow as grabOrderResult, for a dispatch.
     */
    override fun ispatchdOrderResult(success: Boolean, message: String) {
        if(success){
            Sneaker.with(activity).run {
                setMessage(message)
                setOnSneakerDismissListener(object : OnSneakerDismissListener {
                    override fun onDismiss() {
                        setResult(200)
                        finish()
                    }
                })
                sneakSuccess()
            }
        }else{
            showToast(message, 2)
        }
    }

    /**
     * Flags 0 and 1, the values the reply and remark actions pass to updateContent, show a short
     * toast and reload the detail so the new text appears. Any other flag, such as the 2 sent by
     * the end action, shows a banner and finishes with result code 200 after it is dismissed.
     */
    override fun operateResult(success: Boolean, flag:Int,message: String) {
        if(success){
             when(flag){
                 0,1-> {
                     showToast(message, Toast.LENGTH_SHORT)
                     showLoading()
                     presenter.getDetail(repairId,areaRole?.areaId,areaRole?.adminFlag)
                 }
                 else-> {
                     Sneaker.with(activity).run {
                         setMessage(message)
                         setOnSneakerDismissListener(object : OnSneakerDismissListener {
                             override fun onDismiss() {
                                 setResult(200)
                                 finish()
                             }
                         })
                         sneakSuccess()
                     }
                 }
            }
        }else{
            showToast(message, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }

}
