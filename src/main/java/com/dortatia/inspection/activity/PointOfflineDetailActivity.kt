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

import app.res.ids.ColorIds
import app.inspection.DimenIds
import app.res.ids.IdRes
import app.res.ids.LayoutIds
import app.point.db.PointDbManager
import app.util2.DateUtils
import app.util2.GlideImageLoader
import app.util2.LogUtils
import app.util2.loadToFile

import c.j.a.g_2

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

import java.io.File

@RouterAnno(
    path = "taskPointOffline",
    interceptorNames = ["user.login", "area"],
    desc = "我的任务-点位列表-离线编辑"
)
class PointOfflineDetailActivity : BaseActivity() {
    //从上一页传入的选中的点位信息
    private val pointLazy by lazy { Gson().fromJson(ParameterSupport.getString(intent, "data"), PointDbEntity::class.java) }
    private val pointDaoLazy by lazy { PointDbManager(activity) }

    private val adapterLazy by lazy { PointParamOfflineAdapter() }
    var selectedFile: File? = null
    /**
     * Passed to the picker in goToSelectImage and checked again in onActivityResult, so both
     * places must use the same value.
     */
    val requestCode: Int = 206
    override fun getLayoutId() = LayoutIds.activity_point_offline_detail

    override fun statusWarpView(): View? {
        return findViewById<ScrollView>(IdRes.sv)
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        //沉浸式状态栏设置 黑色字体
        g_2.h0(this).b(ColorIds.status_bar_color)
            .L(false)
            .c0(true)
            .j(true)
            .D()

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

        adapter.e0(pointDao.queryUnfinishedParams(pointEntity?.pointId, pointEntity?.taskId))

        //点位状态点击事件
        c.h.a.a_2.a(findViewById<Button>(IdRes.tv_state)) {
            val tvState = findViewById<Button>(IdRes.tv_state)
            // tv_state and tv_state2 act as a pair, and exactly one of them stays selected.
            // Tapping the one already selected does nothing.
            if (!tvState.isSelected) {
                findViewById<Button>(IdRes.tv_state2).isSelected = false
                findViewById<Button>(IdRes.tv_state).isSelected = true
            }
        }
        c.h.a.a_2.a(findViewById<Button>(IdRes.tv_state2)) {
            val tvState = findViewById<Button>(IdRes.tv_state2)
            if (!tvState.isSelected) {
                findViewById<Button>(IdRes.tv_state).isSelected = false
                findViewById<Button>(IdRes.tv_state2).isSelected = true
            }
        }

        //照片选择添加
        c.h.a.a_2.a(findViewById<ImageView>(IdRes.iv)) {
            //动态权限申请
            requestStoragePermission()
        }

        //提交按钮的点击事件
        c.h.a.a_2.a(findViewById<TextView>(IdRes.tv_submit)) {
            //校验参数的输入范围是否正常
            for (position in 0 until adapter.z().size) {
                val paramVO: PointParamDbEntity = adapter.z()[position]
                // An empty value is rejected with the same toast as an out-of-range value, and
                // submission stops at the first bad parameter.
                if (TextUtils.isEmpty(paramVO.value)) {
                    showToast("当前输入的值不在范围内，请重新输入", 2)
                    return@a
                } else {
                    val value = paramVO.value
                    // Both bounds are inclusive. For example, with min 0 and max 100, 100 is
                    // accepted and 100.5 is rejected.
                    if (value.toDouble() > paramVO.maxValue.toDouble() || value.toDouble() < paramVO.minValue.toDouble()) {
                        showToast("当前输入的值不在范围内，请重新输入", 2)
                        return@a
                    }
                }
            }
            //如果没有选择照片，则filePath = ""
            pointEntity.filePath = if (selectedFile == null) "" else selectedFile?.absolutePath!!
            pointEntity.result = "0"
            // Saves "0" when tv_state is selected and "1" when tv_state2 is selected.
            pointEntity.pointStatus = if (!findViewById<Button>(IdRes.tv_state).isSelected) "1" else "0"
            pointEntity.inspectorTime = DateUtils.currentDateTime()//提交时间 本地时间
            pointEntity.positionRemark = findViewById<ClearEditText>(IdRes.tv_msg).text.toString().trim()
            pointEntity.paramVOList = adapter.z()
            pointEntity.state = "1"

            // The point is saved before the result is set, so the caller sees 200 only after the
            // local write.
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
        // Results from other requests and cancelled picks are ignored, and any earlier
        // selectedFile is kept.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            //将图片保存到本地
            val paths: List<String> = c.x.a.a_2.e(data)
            // Only the first returned path is compressed and used.
            LogUtils.error(paths[0])
            m.a.a.d_2.j(activity)
                .k(paths[0]) // 传入要压缩的图片
                .i(1000 / 10)
                .n(cacheDir.absolutePath)
                .h(GifExcludeFilter) //设置忽略gif
                .l(object : m.a.a.e_2 {
                    override fun a() {

                    }

                    // selectedFile changes only on success. A compression error leaves the
                    // previous photo in place.
                    override fun b(file: File?) {
                        //保存照片数据
                        file?.absolutePath?.let { LogUtils.error(it) }
                        loadToFile(this@PointOfflineDetailActivity, findViewById<ImageView>(IdRes.iv), file)
                        selectedFile = file
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }
                })
                .j()
        }
    }

    fun requestStoragePermission() {
        //权限申请
        c.k.a.d_2.d(activity)
            .b(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .c(object : c.k.a.a_2 {
                override fun a(denied: List<String>, quick: Boolean) {
                    // The explanation dialog appears only when quick is true. Any other denial is
                    // silent.
                    if (quick)
                        c.p.c.e_2.a_2(activity).e("提示", "需要存储和相机权限才可以正常使用") { c.k.a.d_2.a(activity) }.show()
                }

                override fun b(granted: List<String>, isAll: Boolean) {
                    // The picker opens only when every requested permission is granted. A partial
                    // grant does nothing.
                    if (isAll) {
                        goToSelectImage()
                    }
                }

            })
    }

    fun goToSelectImage() {
        //选择照片，跳转页面
        c.x.a.a_2.b(this)
            .a(MimeType.ofImage(), false)
            .e(true)
            .c(true)
            .d(c.x.a.m.a.a_2(
                true,
                "${packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData.get("application_id")}.fileProvider",
                "image"
            ))
            .i(1)
            .a(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .g(resources.getDimensionPixelSize(DimenIds.placeholderDrawable))
            .k(1)
            .n(0.7f)
            .h(GlideImageLoader())
            .m(ImageSelectListener)
            .j(true)
            .b(true)
            .l(OriginalCheckListener)
            .f(requestCode) // 设置作为标记的请求码
    }

    override fun error(code: Int, msg: String) {

    }

    override fun closeMvp() {

    }

    val pointEntity get() = this.pointLazy

    val pointDao get() = this.pointDaoLazy

    val adapter get() = adapterLazy

    //监听选中图片
    private object ImageSelectListener : c.x.a.n.c_2 {
        override fun a(uriList: MutableList<Uri>?, pathList: MutableList<String>?) {
        }
    }

    //监听原始图片的选中情况
    private object OriginalCheckListener : c.x.a.n.a_2 {
        override fun a(isChecked: Boolean) {
        }
    }

    //图片过滤，去除gif
    private object GifExcludeFilter : m.a.a.a_2 {
        override fun a(path: String?): Boolean {
            // Returns false for null or empty paths and for any path ending in .gif in any letter
            // case, for example "IMG.GIF".
            return !TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif")
        }
    }
}
