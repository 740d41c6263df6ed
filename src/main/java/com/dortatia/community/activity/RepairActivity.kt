/*
 * Runs a repair-request screen: it fills a four-column grid with repair categories, lets the user
 * pick one category and one image, compresses that image and submits it with the description.
 * Control flows from loadRepairTypes to getRepairTypeResult, which fills the adapter and
 * preselects the first entry. Tapping the image asks for storage and camera permission, opens the
 * Matisse picker, and onActivityResult compresses the chosen file with Luban into imageFile.
 * Submit hands imageFile to the presenter, and the view methods expose the trimmed description and
 * the chosen category; submitResult then either opens the repair list or shows the message.
 */
package com.dortatia.community.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util2.GlideImageLoader
import app.util2.LogUtils
import app.util2.SpHelper
import app.util2.loadToFile
import app.feature.home.R
import app.home.adapter.SelectItemAdapter
import home.view.RepairSubmitView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.tools.GifSizeFilter
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.bean.RePairType
import com.dortatia.home.bean.SelectItem
import com.dortatia.home.presenter.RepairPresenter
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import java.io.File
import kotlinx.android.synthetic.main.activity_repair.*
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 一键报修
 */
@RouterAnno(
    path = "repair",
    desc = "repair",
    interceptorNames = ["user.login", "area"]
)
class RepairActivity : BaseActivity(), RepairSubmitView {

    /**
     * Created on first use and attached to this activity at that point; closeMvp detaches it.
     */
    val presenter by lazy { RepairPresenter().apply { attachView(this@RepairActivity) } }
    val typeCommonAdapter by lazy { SelectItemAdapter() }

    /**
     * Tag for the picker result; onActivityResult must use this.requestCode because its parameter
     * has the same name.
     */
    private val requestCode = 205
    /**
     * Stays null until a compression succeeds, so submitting without picking an image passes null
     * to uploadImage.
     */
    private var imageFile: File? = null    //维修图片

    /**
     * Empty until the category list loads, then set to its first entry and updated on each grid
     * tap.
     */
    private var repairItem = ""            //选择的维修选项

    override fun getLayoutId(): Int = R.layout.activity_repair

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.common_primary)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        topBar.setTitle("一键报修")
        topBar.setTexts("报修记录", TopBar.Pos.RIGHT)
        // Left closes the screen; right opens the repair record list.
        topBar.setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            } else if (pos == TopBar.Pos.RIGHT) {
                Router.withApi(HomeApi::class.java).goToRepairList(activity).subscribe()
            }
        }

        //init name and phone
        et_name_2.text = SpHelper.getLogin()?.userName
        // Both fields are filled from the stored login; with no login stored they receive null.
        et_phone_2.text = SpHelper.getLogin()?.phone

        rv3.adapter = typeCommonAdapter
        rv3.layoutManager = GridLayoutManager(activity, 4)

        // Rebuilds the whole list with new items so exactly one is selected; tapping position 2 of
        // four gives false, false, true, false.
        typeCommonAdapter.setOnItemClickListener { _, _, position ->
            repairItem = (typeCommonAdapter.data[position] as SelectItem).info

            val data = typeCommonAdapter.data as MutableList<SelectItem>
            val selectItems = arrayListOf<SelectItem>()
            for (index in data.indices) {
                if (index == position) {
                    selectItems.add(SelectItem(data[index].info, true))
                } else {
                    selectItems.add(SelectItem(data[index].info, false))
                }
            }
            typeCommonAdapter.setNewData(selectItems)
        }

        bind(iv) {
            checkPermissionAndPickImage()
        }
        bind(submit) {
            presenter.uploadImage(imageFile)
        }

        presenter.loadRepairTypes()
    }

    fun checkPermissionAndPickImage() {
        XXPermissions.with(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .request(object : OnPermission {

                // Only a permanent denial shows the dialog that leads to system settings; an
                // ordinary denial does nothing.
                override fun noPermission(permissions: List<String?>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        XPopup.Builder(activity)
                            .asConfirm("提示", "设置头像需要相册合相机权限才可以正常使用", object : OnConfirmListener {
                                override fun onConfirm() {
                                    XXPermissions.gotoPermissionSettings(activity)
                                }
                            })
                            .show()
                    }
                }

                // The picker opens only when both permissions are granted; a partial grant is
                // ignored.
                override fun hasPermission(permissions: List<String?>, isAll: Boolean) {
                    if (isAll) {
                        goToSelectImage()
                    }
                }
            })
    }

    /**
     * Allows one image, with camera capture through a file provider whose authority is the
     * manifest "application_id" meta-data plus ".fileProvider"; the result returns to
     * onActivityResult under requestCode.
     */
    fun goToSelectImage() {
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true,
                packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData.get(
                    "application_id"
                ).toString() + ".fileProvider", "image"))
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.iconSize))
            .restrictOrientation(1)
            .thumbnailScale(0.7f)
            .imageEngine(GlideImageLoader())
            .setOnSelectedListener(EmptySelectCallback)
            .originalEnable(true)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener(EmptyCheckCallback)
            .forResult(requestCode)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun statusWarpView(): View = TODO("not implemented")
    override fun onLoadRetry() {
        TODO("not implemented")
    }

    override fun getTextInfo(): String = et_text.text.toString().trim()
    override fun getRepairItem(): String = repairItem

    /**
     * On success the activity finishes once navigation to the repair list completes.
     */
    override fun submitResult(success: Boolean, msg: String) {
        if (success) {
            Router.withApi(HomeApi::class.java).goToRepairList(activity).subscribe {
                finish()
            }
        } else {
            showToast(msg, 2)
        }
    }

    override fun getRepairTypeResult(success: Boolean, repairType: RePairType?, msg: String) {
        if (success) {
            // A null type or list returns without touching the adapter; an empty list clears the
            // grid and leaves repairItem as it was.
            val items = repairType?.commonTypeList ?: return
            val selectItems = arrayListOf<SelectItem>()
            items.forEachIndexed { index, item ->
                if (index == 0) {
                    repairItem = item
                    selectItems.add(SelectItem(item, true))
                } else {
                    selectItems.add(SelectItem(item, false))
                }
            }

            typeCommonAdapter.setNewData(selectItems)
        } else {
            showToast(msg, 2)
        }
    }

    /**
     * Errors reported through this callback are ignored.
     */
    override fun error(code: Int, msg: String) {
    }

    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or foreign results are skipped.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Only the first path is read, matching maxSelectable(1).
            val pathList = Matisse.obtainPathResult(data)
            LogUtils.error(pathList[0])

            // Luban skips compressing files under 100 KB, writes its output to the app cache
            // directory, and uses NonGifPathFilter to keep GIF paths out of compression.
            Luban.with(activity)
                .load(pathList[0])
                .ignoreBy(100)
                .setTargetDir(cacheDir.absolutePath)
                .filter(NonGifPathFilter)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        file?.absolutePath?.let { LogUtils.error(it) }
                        // Shows the compressed file in the image view and keeps it for the next
                        // submit.
                        loadToFile(this@RepairActivity, iv, file)
                        imageFile = file
                    }

                    override fun onStart() {
                    }

                    // On failure imageFile keeps its previous value.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        showToast("图片压缩失败", 2)
                    }
                }).launch()
        }

    }

    /**
     * True only for a non-empty path that does not contain ".gif" in any letter case; "/a/B.GIF"
     * gives false, "/a/b.jpg" gives true.
     */
    object NonGifPathFilter : CompressionPredicate {
        override fun apply(path: String?): Boolean {
            return !TextUtils.isEmpty(path) && !path!!.lowercase()
                .contains(".gif")
        }
    }

    /**
     * Picker selection callback that does nothing; the result is read in onActivityResult.
     */
    object EmptySelectCallback : OnSelectedListener {
        override fun onSelected(uris: List<Uri>, paths: List<String>) {
        }
    }

    /**
     * Picker original-image toggle callback that does nothing.
     */
    object EmptyCheckCallback : OnCheckedListener {
        override fun onCheck(isChecked: Boolean) {
        }
    }
}
