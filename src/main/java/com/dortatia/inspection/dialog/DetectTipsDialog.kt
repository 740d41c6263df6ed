/*
 * Shows a centered popup whose text and point ID come from the constructor, with a confirm button
 * that calls an optional listener and then dismisses, and a cancel button that only dismisses.
 */
package com.dortatia.inspection.dialog

import android.content.Context
import android.widget.TextView
import app.view.click.bind
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds

class DetectTipsDialog(context: Context, private var info: String?, private var deviceId: String?) : CenterPopupView(context) {


  override fun getImplLayoutId(): Int {
    return LayoutIds.dialog_detect_tips
  }

  override fun onCreate() {
    super.onCreate()
    // The info text becomes the label of the confirm button itself.
    findViewById<TextView>(IdRes.tv_confirm).text = info


    val tvConfirm = findViewById<TextView>(IdRes.tv_confirm)
    tvConfirm.bind {
      confirmListener?.onConfirm()
      dismiss()
    }

    val tvCancel = findViewById<TextView>(IdRes.tv_cancel)
    tvCancel.bind {
      dismiss()
    }

    // A null deviceId is shown as "ID：null" by the string template.
    findViewById<TextView>(IdRes.tv_point_id).text = "ID：$deviceId"
  }

  private var confirmListener: OnConfirmListener? = null

  fun setOnConfirmListener(lis: OnConfirmListener) {
    confirmListener = lis
  }


}
