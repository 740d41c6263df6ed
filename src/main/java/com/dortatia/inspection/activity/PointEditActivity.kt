/*
 * Edits one inspection point of a task: it loads the point's details, lets the user choose one of
 * two states, enter a message and parameter values, attach one photo, and then saves everything.
 * Parameters from the intent and the role service's areaId go into presenter.loadPointForEdit, and
 * the answer comes back through getDataResult, which fills the text views and the parameter
 * adapter. The submit click reads the adapter rows and the views back into presenter.savePoint,
 * and the outcome arrives in submitResult. The photo path runs from the permission request to the
 * Matisse picker, then to onActivityResult, where Luban compresses the image into selectedImage
 * for the next submit.
 */
package com.dortatia.inspection.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import app.view.click.bind
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.tools.GifSizeFilter
import app.util2.GlideImageLoader
import app.util2.LogUtils
import app.util2.loadToFile
import com.dortatia.common_ui.widget.ClearEditText
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.R
import com.dortatia.inspection.adapter.PointParamEditAdapter
import com.dortatia.inspection.entity.PointDetailEntity
import com.dortatia.inspection.presenter.PointEditPresenter
import app.inspection.view.PointSubmitView
import com.dortatia.service.RoleService
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Locale

@RouterAnno(
    path = "taskPointEdit",
    desc = "我的任务-点位列表-编辑",
    interceptorNames = ["user.login", "area"]
)
class PointEditActivity : BaseActivity(),PointSubmitView {

    /**
     * Set only by a successful Luban compression; it stays null until then and is passed to
     * savePoint as it is, so a submit without a photo sends null.
     */
    var selectedImage: File? = null


    /**
     * Created and attached to this view on first use; closeMvp detaches it.
     */
    private val presenter:PointEditPresenter by lazy {
        PointEditPresenter().apply {
            this.attachView(this@PointEditActivity)
        }
    }

    /**
     * Null when the service or its role is missing; the same value goes to both the load and the
     * save call.
     */
    private val areaId:String? by lazy {
        ServiceManager.get(RoleService::class.java)?.role?.areaId
    }


    /**
     * Missing intent extras give an empty string rather than null, here and for title, taskId and
     * bluetooth.
     */
    private val pointId:String by lazy {
        ParameterSupport.getString(intent, "pointId", "")
    }

    private val pageTitle:String? by lazy {
        ParameterSupport.getString(intent, "title", "")
    }


    private val taskId:String by lazy {
        ParameterSupport.getString(intent, "taskId", "")
    }

    /**
     * Used only as the last argument of savePoint.
     */
    private val bluetooth:String by lazy {
        ParameterSupport.getString(intent, "bluetooth", "")
    }


    /**
     * Rows come from paramVOList in getDataResult; submit casts each row to
     * PointDetailEntity.ParamVO.
     */
    val itemAdapter = PointParamEditAdapter()

    override fun getLayoutId(): Int {
        return R.layout.p_inspec_x_activity_point_edit
    }

    override fun statusWarpView(): View {
        return findViewById<ScrollView>(R.id.sv)
    }

    /**
     * Repeats the same load call that initView makes, behind a fresh loading state.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadPointForEdit(areaId,pointId,taskId)
    }

    override fun initView() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.colorPrimary)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()

        // The title is applied whenever the lazy value is non-null, so a missing extra sets an
        // empty title.
        pageTitle?.let {
            findViewById<TopBar>(R.id.pie_top_bar).setTitle(it)
        }

        // Only the left position is handled; clicks on other positions do nothing.
        findViewById<TopBar>(R.id.pie_top_bar).setOnTopBarClickListener { view, pos ->
            if (pos == TopBar.Pos.LEFT){
                finish()
            }
        }

        showLoading()
        presenter.loadPointForEdit(areaId,pointId,taskId)

        // tv_state starts selected, so state 0 is submitted unless the user taps tv_state2.
        findViewById<Button>(R.id.tv_state).isSelected = true

        // The two buttons form a pair: tapping the unselected one swaps the selection, and tapping
        // the selected one does nothing, so exactly one stays selected.
        bind(findViewById<Button>(R.id.tv_state)) {
            if (!findViewById<Button>(R.id.tv_state).isSelected) {
                findViewById<Button>(R.id.tv_state2).isSelected = false
                findViewById<Button>(R.id.tv_state).isSelected = true
            }
        }

        bind(findViewById<Button>(R.id.tv_state2)) {
            if (!findViewById<Button>(R.id.tv_state2).isSelected) {
                findViewById<Button>(R.id.tv_state).isSelected = false
                findViewById<Button>(R.id.tv_state2).isSelected = true
            }
        }


        bind(findViewById<ImageView>(R.id.iv)) {
            checkPermissionsAndPick()
        }

        // Rows are joined in adapter order with commas; for example, values "3" and "7.5" become
        // "3,7.5", and their createTime values are joined the same way.
        bind(findViewById<TextView>(R.id.tv_submit)) {

            var inputValue = ""
            var createTime = ""

            // With an empty adapter the loop is skipped, and savePoint receives empty strings for
            // both joined values.
            for (x in 0 until itemAdapter.data.size) {

                val vo = itemAdapter.data[x] as PointDetailEntity.ParamVO

                // An empty value stops the whole submit with the same out-of-range toast.
                if (TextUtils.isEmpty(vo.inputValue)) {
                    showToast("当前输入的值不在范围内，请重新输入", 2)
                    return@bind
                }else{
                    // Both bounds are inclusive, so a value equal to minValue or maxValue passes.
                    // Any one parameter out of range, or a value or bound that is no number, stops
                    // the whole submit.
                    if (runCatching { vo.inputValue.toDouble()>vo.maxValue.toDouble() || vo.inputValue.toDouble()<vo.minValue.toDouble() }.getOrDefault(true)){
                        showToast("当前输入的值不在范围内，请重新输入", 2)
                        return@bind
                    }
                    // The first row starts each string, so there is no leading comma.
                    if (x == 0) {
                        inputValue = vo.inputValue
                        createTime = vo.createTime
                    } else {
                        inputValue += "," + vo.inputValue
                        createTime += "," + vo.createTime
                    }
                }
            }

            // The state is sent as 0 when tv_state is selected and 1 otherwise, and the message is
            // trimmed.
            presenter.savePoint(
                areaId,
                selectedImage,
                pointId,
                if (findViewById<Button>(R.id.tv_state).isSelected) 0 else 1,
                findViewById<ClearEditText>(R.id.tv_msg).text.toString().trim(),
                taskId,
                inputValue,
                createTime,
                bluetooth
            )

        }

    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success the views are filled from item; a null item leaves the texts null. On failure the
     * submit button is hidden, so a point that failed to load cannot be saved until a retry
     * succeeds.
     */
    override fun getDataResult(success: Boolean, item: PointDetailEntity?, errorMsg: String) {

        if (success){
            showLoadSuccess()
            findViewById<TextView>(R.id.tv_address).text = item?.pointPosition
            findViewById<TextView>(R.id.tv_device_msg).text = item?.remark
            findViewById<TextView>(R.id.tv_time).text = item?.inspectorTime
            findViewById<TextView>(R.id.tv_name).text = item?.inspector
            itemAdapter.setNewData(item?.paramVOList)
            // The layout manager and adapter are set again on every successful load.
            findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
            findViewById<RecyclerView>(R.id.rv).adapter = itemAdapter
            findViewById<RecyclerView>(R.id.rv).isVerticalScrollBarEnabled = false
            findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
            showLoadFailed()
            showToast(errorMsg, 2)
        }
    }

    /**
     * On success the result code is the literal 200, not Activity.RESULT_OK, so the caller must
     * check for 200; on failure the screen stays open with a toast.
     */
    override fun submitResult(success: Boolean, errorMsg: String) {
        if (success){
            setResult(200)
            finish()
        }else{
            showToast(errorMsg, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }



    // -----------------过滤gif开始-----------------
    private object NonGifPathFilter : CompressionPredicate {
        /**
         * Returns true only for a non-empty path that doesn't end in ".gif" in any case; "a.GIF"
         * gives false, so Luban leaves that file uncompressed.
         */
        override fun apply(path: String?): Boolean {
            //过滤掉，不进行压缩
            return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
        }
    }
    // -----------------过滤gif结束-----------------


    fun checkPermissionsAndPick(){
        //申请动态权限
        XXPermissions.with(activity)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
            .request(object : OnPermission {
                // The picker opens only when every requested permission is granted; a partial
                // grant does nothing.
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if (isAll) {
                        goToSelectImage()
                    }
                }

                // When quick is true, a confirm dialog offers to open the app's permission
                // settings; otherwise the denial passes silently.
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    if (quick) {
                        XPopup.Builder(activity)
                            .asConfirm(
                                "提示",
                                "需要存储和相机权限才可以正常使用",
                                object : OnConfirmListener {
                                    override fun onConfirm() {
                                        XXPermissions.gotoPermissionSettings(activity)
                                    }
                                }
                            )
                            .show()
                    }
                }
            })
    }

    /**
     * Allows one image, with camera capture through a FileProvider. Its authority is the manifest
     * meta-data "application_id" plus ".fileProvider". The result comes back to onActivityResult
     * under imageRequestCode.
     */
    fun goToSelectImage() {
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    packageManager.getApplicationInfo(
                        activity.packageName,
                        PackageManager.GET_META_DATA
                    ).metaData.get("application_id").toString() + ".fileProvider",
                    "image"
                )
            )
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.placeholderDrawable))
            .restrictOrientation(1)
            .thumbnailScale(0.7f)
            .imageEngine(GlideImageLoader())
            .setOnSelectedListener(MatisseSelectListener)
            .originalEnable(true)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener(OriginalCheckListener)
            .forResult(imageRequestCode)
    }

    /**
     * Must match the code checked in onActivityResult, or the picked image is ignored.
     */
    val imageRequestCode = 205

    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or any other request leaves the previous photo in place.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            //从相册、拍照获取到图片的地址
            val imagePaths: List<String> = Matisse.obtainPathResult(data)
            // Only the first path is used, matching maxSelectable(1).
            LogUtils.error(imagePaths[0])

            Luban.with(activity).apply {
                load(imagePaths[0])
                // Luban leaves files under 100 KB uncompressed and writes its output into the app
                // cache directory.
                ignoreBy(100)
                setTargetDir(cacheDir.getAbsolutePath())
                filter(NonGifPathFilter)
                setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    // A later pick replaces both the preview and selectedImage, so only the latest
                    // photo is sent.
                    override fun onSuccess(file: File?) {
                        file?.absolutePath?.let {
                            LogUtils.error(it)
                        }
                        loadToFile(this@PointEditActivity, findViewById<ImageView>(R.id.iv), file)
                        selectedImage = file
                    }

                    // On failure selectedImage keeps its earlier value and only a toast is shown.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        showToast("图片压缩失败", 2)
                    }
                })
            }.launch()
        }
    }


    object MatisseSelectListener : OnSelectedListener {
        override fun onSelected(uriList: List<Uri>, pathList: List<String>) {

        }
    }

    object OriginalCheckListener : OnCheckedListener {
        override fun onCheck(isChecked: Boolean) {

        }
    }

}
