/*
 * Lets the user view and replace a face photo; it is routed at "upface" behind the "user.login"
 * and "area" interceptors. initView styles the status bar, calls loading() and asks the presenter
 * for the stored photo URL, which getUrlResult draws when it is non-empty. Tapping the image or
 * the button requests storage and camera permission and then opens a single-image Matisse picker
 * that can also capture. The pick comes back in onActivityResult, where Luban compresses the first
 * path into the cache directory and hands the result to presenter.uploadPhoto. upResult then draws
 * that local file once the upload succeeds.
 */
package com.dortatia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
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
import app.util2.loadFaceToUrl
import app.util2.loadToFile
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.mine.R
import com.dortatia.mine.presenter.FacePhotoPresenter
import com.dortatia.mine.view.FacePhotoView
import com.xiaojinzi.component.anno.RouterAnno
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

@RouterAnno(path = "upface", desc = "人脸识别照片录入", interceptorNames = ["user.login","area"])
class FacePhotoActivity : BaseActivity(), FacePhotoView {

    val presenter by lazy { FacePhotoPresenter().apply { attachView(this@FacePhotoActivity) } }

    override fun getLayoutId() = R.layout.activity_face_photo


    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.status_bar)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        findViewById<TopBar>(R.id.top_bar).apply {
            setTitle("人脸识别")
            setOnTopBarClickListener { _, pos ->
                if (pos == TopBar.Pos.LEFT) {
                    finish()
                }
            }
        }
        findViewById<ImageView>(R.id.iv).bind {
            requestPermissionsAndSelect()
        }
        findViewById<Button>(R.id.btn).bind {
            requestPermissionsAndSelect()
        }
        loading()
        presenter.loadFaceBackUrl()
    }

    fun requestPermissionsAndSelect() {
        XXPermissions.with(activity).apply {
            // The picker opens only when isAll is true. A partial grant does nothing.
            permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if (isAll) {
                        goToSelectImage()
                    }
                }

                // A dialog offering the permission settings appears only when quick is true.
                // Otherwise the denial passes silently.
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    if (quick) {
                        XPopup.Builder(activity).asConfirm("提示", "人脸识别录入需要相册合相机权限才可以正常使用", object : OnConfirmListener {
                            override fun onConfirm() {
                                XXPermissions.gotoPermissionSettings(activity)
                            }
                        }).show()
                    }
                }

            })
        }
    }


    fun goToSelectImage() {
        Matisse.from(this).choose(MimeType.ofImage(), false).apply {
            countable(true)
            capture(true)
            // The authority is the manifest meta-data value "application_id" followed by
            // ".fileProvider". Captured photos go under "image".
            captureStrategy(CaptureStrategy(true,
                    "${packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData["application_id"]}.fileProvider",
                    "image"))
            maxSelectable(1)
            addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            restrictOrientation(1)
            thumbnailScale(0.7f)
            imageEngine(GlideImageLoader())
            setOnSelectedListener(NoOpSelectListener)
            originalEnable(true)
            autoHideToolbarOnSingleTap(true)
            setOnCheckedListener(NoOpCheckListener)
            // The picked image comes back in onActivityResult under imageRequestCode.
            forResult(imageRequestCode)
        }
    }


    /**
     * The same value launches the picker and matches its result in onActivityResult.
     */
    private val imageRequestCode = 205

    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            // Only the first path is used, and maxSelectable(1) limits the picker to one image.
            val paths = Matisse.obtainPathResult(data)
            LogUtils.error(paths[0])
            Luban.with(activity).apply {
                load(paths[0])
                ignoreBy(100)// 若体积大于100kb，进行压缩
                setRenameListener { System.currentTimeMillis().toString() + ".jpg" }// 压缩后的图片名称
                // The compressed copy is written to the app's cache directory, not next to the
                // source image.
                setTargetDir(cacheDir.absolutePath)
                filter(NonGifFilter)// 非gif格式才压缩
                setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    // The compressed file is what gets uploaded, and upResult later draws this
                    // same file.
                    override fun onSuccess(file: File) {
                        presenter.uploadPhoto(file)
                    }

                    override fun onError(e: Throwable?) {
                        // A failed compression is logged and said, and nothing is uploaded.
                        e?.printStackTrace()
                        showToast("图片压缩失败", 2)
                    }

                })
                launch()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getUrlResult(success: Boolean, url: String?) {
        // A failed, null or empty result leaves the image view as it is.
        if (success && url != null && url.isNotEmpty()) {
            loadFaceToUrl(this, findViewById<ImageView>(R.id.iv), url)
        }
    }

    override fun upResult(success: Boolean, file: File) {
        // On failure the view keeps its previous picture.
        if (success) {
            loadToFile(this, findViewById<ImageView>(R.id.iv), file)
        }
    }

    override fun statusWarpView(): View {
        TODO("not implemented")
    }

    override fun onLoadRetry() {
        TODO("not implemented")
    }

    override fun error(code: Int, msg: String) {

    }
}
