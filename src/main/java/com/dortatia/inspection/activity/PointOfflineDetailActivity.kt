/*
 * Lets the user fill in an inspection point offline and save it back to the local database. The
 * point arrives as JSON in the "data" extra, and its unfinished params are loaded from
 * PointDbManager into the adapter. The user chooses one of two status buttons and may attach one
 * photo. The photo path runs as follows: requestStoragePermission, then goToSelectImage (Matisse
 * with requestCode 206), then onActivityResult, where Luban compresses the image into cacheDir.
 * The compression callback stores the file in selectedFile, and the submit handler reads that
 * field. Submit checks every param value, fills in the point, saves it and finishes with result
 * 200.
 */
package com.dortatia.inspection.activity

import android.Manifest
import android.annotation.SuppressLint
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

import com.dortatia.inspection.R.color as ColorIds
import com.dortatia.inspection.R.dimen as DimenIds
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds
import app.point.db.PointDbManager
import app.util2.DateUtils
import app.util2.GlideImageLoader
import app.util2.LogUtils
import app.util2.loadToFile

import com.gyf.immersionbar.ImmersionBar

import com.google.gson.Gson
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.db.PointDbEntity
import com.dortatia.common.db.PointParamDbEntity
import com.dortatia.common.tools.GifSizeFilter
import com.dortatia.common_ui.widget.ClearEditText
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.adapter.PointParamOfflineAdapter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import com.zhihu.matisse.MimeType
import app.view.click.bind
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File

@RouterAnno(
    path = "taskPointOffline",
    interceptorNames = ["user.login", "area"],
    desc = "我的任务-点位列表-离线编辑"
)
class PointOfflineDetailActivity : BaseActivity() {
    //从上一页传入的选中的点位信息
    private val pointLazy by lazy { Gson().fromJson(ParameterSupport.getString(intent, "data"), PointDbEntity::class.java) }
    /**
     * Created lazily with the activity as context; pointDao exposes it both for loading params and
     * for saving.
     */
    private val pointDaoLazy by lazy { PointDbManager(activity) }

    private val adapterLazy by lazy { PointParamOfflineAdapter() }
    /**
     * Set only by a successful compression; each later pick replaces it, and a failed compression
     * leaves the previous file in place.
     */
    var selectedFile: File? = null
    /**
     * Passed to Matisse.forResult and matched in onActivityResult, so that only picker results are
     * handled there.
     */
    val requestCode: Int = 206
    override fun getLayoutId() = LayoutIds.activity_point_offline_detail

    override fun statusWarpView(): View {
        return findViewById<ScrollView>(IdRes.sv)
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        //沉浸式状态栏设置 黑色字体
        ImmersionBar.with(this).statusBarColor(ColorIds.status_bar_color)
            .keyboardEnable(false)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        findViewById<RecyclerView>(IdRes.rv).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(IdRes.rv).adapter = adapter

        //默认选中点位状态
        findViewById<Button>(IdRes.tv_state).isSelected = true

        //标题
        findViewById<TopBar>(IdRes.top_bar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) finish()
        }

        findViewById<TopBar>(IdRes.top_bar).setTitle(pointEntity?.pointName.toString())

        //本地参数

        adapter.setNewInstance(pointDao.queryUnfinishedParams(pointEntity?.pointId, pointEntity?.taskId))

        //点位状态点击事件
        bind(findViewById<Button>(IdRes.tv_state)) {
            // tv_state and tv_state2 act as a radio pair. Tapping the unselected one moves the
            // selection to it, and tapping the selected one does nothing, so exactly one stays
            // selected (tv_state by default).
            val tvState = findViewById<Button>(IdRes.tv_state)
            if (!tvState.isSelected) {
                findViewById<Button>(IdRes.tv_state2).isSelected = false
                findViewById<Button>(IdRes.tv_state).isSelected = true
            }
        }
        bind(findViewById<Button>(IdRes.tv_state2)) {
            val tvState = findViewById<Button>(IdRes.tv_state2)
            if (!tvState.isSelected) {
                findViewById<Button>(IdRes.tv_state).isSelected = false
                findViewById<Button>(IdRes.tv_state2).isSelected = true
            }
        }

        //照片选择添加
        bind(findViewById<ImageView>(IdRes.iv)) {
            //动态权限申请
            requestStoragePermission()
        }

        //提交按钮的点击事件
        bind(findViewById<TextView>(IdRes.tv_submit)) {
            //校验参数的输入范围是否正常
            for (position in 0 until adapter.data.size) {
                // Checks params in adapter order and stops at the first empty or out-of-range
                // value, showing a toast and aborting the whole submit, so nothing is saved.
                val paramVO: PointParamDbEntity = adapter.data[position]
                if (TextUtils.isEmpty(paramVO.value)) {
                    showToast("当前输入的值不在范围内，请重新输入", 2)
                    return@bind
                } else {
                    val value = paramVO.value
                    // Both bounds are inclusive. For example, with min 0 and max 100, 100 is
                    // accepted and 100.5 is rejected, and so is a value or bound that is no number.
                    if (runCatching { value.toDouble() > paramVO.maxValue.toDouble() || value.toDouble() < paramVO.minValue.toDouble() }.getOrDefault(true)) {
                        showToast("当前输入的值不在范围内，请重新输入", 2)
                        return@bind
                    }
                }
            }
            //如果没有选择照片，则filePath = ""
            pointEntity.filePath = if (selectedFile == null) "" else selectedFile?.absolutePath!!
            // The fields below change the entity held in pointLazy in place before it is written.
            pointEntity.result = "0"
            // tv_state selected gives "0"; tv_state2 selected gives "1".
            pointEntity.pointStatus = if (!findViewById<Button>(IdRes.tv_state).isSelected) "1" else "0"
            pointEntity.inspectorTime = DateUtils.currentDateTime()//提交时间 本地时间
            pointEntity.positionRemark = findViewById<ClearEditText>(IdRes.tv_msg).text.toString().trim()
            // Stores the adapter's own list, including the values the user typed, on the point
            // that is saved.
            pointEntity.paramVOList = adapter.data
            pointEntity.state = "1"

            // Saved first; then the caller gets result code 200 with no data intent, and the
            // screen closes.
            pointDao.savePoint(pointEntity)
            setResult(200)
            finish()
        }
    }

    /**
     * 离线环境中的
     * 点位详情页面，返回本地照片的路径
     */
    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a RESULT_OK reply to the picker's request code; a cancel leaves
        // selectedFile unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            //将图片保存到本地
            val paths: List<String> = Matisse.obtainPathResult(data)
            LogUtils.error(paths[0])
            // Only the first path is used, since maxSelectable is 1. Compression runs
            // asynchronously and reports through the listener below. Images of 100 KB or less are
            // left uncompressed, and paths rejected by GifExcludeFilter are not compressed.
            Luban.with(activity)
                .load(paths[0]) // 传入要压缩的图片
                .ignoreBy(1000 / 10)
                .setTargetDir(cacheDir.absolutePath)
                .filter(GifExcludeFilter) //设置忽略gif
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    // Shows the resulting file in the photo view and records it for submit; a
                    // submit that happens before this runs saves an empty filePath.
                    override fun onSuccess(file: File?) {
                        //保存照片数据
                        file?.absolutePath?.let { LogUtils.error(it) }
                        loadToFile(this@PointOfflineDetailActivity, findViewById<ImageView>(IdRes.iv), file)
                        selectedFile = file
                    }

                    // Only a toast is shown; any earlier selectedFile is kept.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        showToast("图片压缩失败", 2)
                    }
                })
                .launch()
        }
    }

    /**
     * Asks for storage and camera permissions together, because the picker can also take a photo.
     */
    fun requestStoragePermission() {
        //权限申请
        XXPermissions.with(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .request(object : OnPermission {
                override fun noPermission(denied: List<String>, quick: Boolean) {
                    // When quick is true, a confirm dialog offers to open the app's permission
                    // settings; otherwise the denial passes silently.
                    if (quick)
                        XPopup.Builder(activity).asConfirm("提示", "需要存储和相机权限才可以正常使用") { XXPermissions.gotoPermissionSettings(activity) }.show()
                }

                override fun hasPermission(granted: List<String>, isAll: Boolean) {
                    // Opens the picker only when every requested permission is granted; a partial
                    // grant does nothing.
                    if (isAll) {
                        goToSelectImage()
                    }
                }

            })
    }

    /**
     * Opens Matisse for one image, with camera capture allowed. The capture FileProvider authority
     * is the "application_id" meta-data value plus ".fileProvider", so it has to match the
     * provider declared for the app. The result comes back through onActivityResult under
     * requestCode.
     */
    fun goToSelectImage() {
        //选择照片，跳转页面
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(
                true,
                "${packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData.get("application_id")}.fileProvider",
                "image"
            ))
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(resources.getDimensionPixelSize(DimenIds.placeholderDrawable))
            .restrictOrientation(1)
            .thumbnailScale(0.7f)
            .imageEngine(GlideImageLoader())
            .setOnSelectedListener(ImageSelectListener)
            .originalEnable(true)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener(OriginalCheckListener)
            .forResult(requestCode) // 设置作为标记的请求码
    }

    override fun error(code: Int, msg: String) {

    }

    override fun closeMvp() {

    }

    /**
     * These getters expose the lazy values, so the first call creates each one.
     */
    val pointEntity get() = this.pointLazy

    val pointDao get() = this.pointDaoLazy

    val adapter get() = adapterLazy

    //监听选中图片
    private object ImageSelectListener : OnSelectedListener {
        override fun onSelected(uriList: MutableList<Uri>?, pathList: MutableList<String>?) {
        }
    }

    //监听原始图片的选中情况
    private object OriginalCheckListener : OnCheckedListener {
        override fun onCheck(isChecked: Boolean) {
        }
    }

    //图片过滤，去除gif
    private object GifExcludeFilter : CompressionPredicate {
        /**
         * Returns true only for non-empty paths that do not end in ".gif", in any letter case. For
         * example, "a.GIF" gives false and "a.jpg" gives true.
         */
        override fun apply(path: String?): Boolean {
            return !TextUtils.isEmpty(path) && !path!!.lowercase().endsWith(".gif")
        }
    }
}
