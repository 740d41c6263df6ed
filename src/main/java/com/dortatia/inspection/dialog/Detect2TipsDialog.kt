/*
 * Shows a centered popup with a point's ID, name and location, plus confirm and cancel buttons.
 * Callers set the three values and the listener through the setters before the popup is shown,
 * because onCreate is the only place the text is written. Confirm calls the listener if one is set
 * and then dismisses; cancel only dismisses.
 */
package com.dortatia.inspection.dialog

import android.content.Context
import android.widget.TextView
import app.view.click.bind
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds

class Detect2TipsDialog(context: Context) : CenterPopupView(context) {

  override fun getImplLayoutId(): Int {
    return LayoutIds.dialog_detect2_tips
  }

  override fun onCreate() {
    super.onCreate()
    val tvPointId = findViewById<TextView>(IdRes.tv_point_id)
    // A null value is printed by the string template as the word null, for example "ID：null".
    tvPointId.text = "ID：$deviceId"
    val tvPointName = findViewById<TextView>(IdRes.tv_point_name)
    tvPointName.text = "点位名称：$pointName"
    val tvPointAddress = findViewById<TextView>(IdRes.tv_point_address)
    tvPointAddress.text = "点位位置：$pointAddress"

    val tvConfirm = findViewById<TextView>(IdRes.tv_confirm)
    tvConfirm.bind {
      // With no listener set, confirm simply closes the popup.
      confirmListener?.onConfirm()
      dismiss()
    }

    val tvCancel = findViewById<TextView>(IdRes.tv_cancel)
    tvCancel.bind {
      dismiss()
    }
  }

  /**
   * Empty defaults mean an unset value shows only its label.
   */
  private var deviceId: String? = ""

  private var pointName: String? = ""

  private var pointAddress: String? = ""

  private var confirmListener: OnConfirmListener? = null

  fun setDeviceId(id: String?) {
    deviceId = id
  }

  fun setPointName(name: String?) {
    pointName = name
  }

  fun setPointAddress(address: String?) {
    pointAddress = address
  }

  fun setOnConfirmListener(lis: OnConfirmListener) {
    confirmListener = lis
  }

}
