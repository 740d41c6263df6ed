/*
 * Shows a centered popup with a title, one text field and confirm and cancel buttons. The setters
 * only store the title, hint and confirm label, and onCreate copies them into the views, so they
 * must be called before the popup is created. Confirm reads and trims the typed text, hands it to
 * the listener if there is one, and always dismisses; cancel only dismisses.
 */
package com.dortatia.inspection.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import app.view.click.bind
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds

/**
 * 输入提示
 */
class InputTipsDialog(context: Context) : CenterPopupView(context) {

  /**
   * Starts empty, so without setConfirmText the button's layout label is overwritten with blank
   * text in onCreate.
   */
  private var confirmText: String = ""

  private var title = ""

  private var hintText = ""

  private var inputListener: OnInputConfirmListener? = null

  override fun getImplLayoutId(): Int {
    return LayoutIds.dialog_input_tips
  }

  override fun onCreate() {
    super.onCreate()

    val tvConfirm = findViewById<TextView>(IdRes.tv_confirm)
    tvConfirm.bind {
      inputListener?.let {
        // Trimming turns "  abc " into "abc" and whitespace-only input into an empty string.
        val input = findViewById<EditText>(IdRes.et_input).text.toString().trim()
        it.onConfirm(input)
      }
      // Dismisses whether or not a listener was set.
      dismiss()
    }

    val tvCancel = findViewById<TextView>(IdRes.tv_cancel)
    tvCancel.bind {
      dismiss()
    }

    tvConfirm.text = confirmText

    val tvTitle = findViewById<TextView>(IdRes.tv_title)
    tvTitle.text = title

    val etInput = findViewById<EditText>(IdRes.et_input)
    etInput.hint = hintText
  }

  fun setTitle(title: String) {
    this.title = title
  }

  fun setConfirmText(text: String) {
    confirmText = text
  }

  fun setHintText(text: String) {
    hintText = text
  }

  fun setOnInputConfirmListener(lis: OnInputConfirmListener) {
    inputListener = lis
  }

}
