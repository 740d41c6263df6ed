/*
 * Centered popup that asks for one line of text under a caller-given title and hint, and hands the
 * trimmed, non-empty value to an InputListener on confirm. Cancel closes it without calling the
 * listener.
 */
package com.dortatia.repair.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.dortatia.repair.R.layout as LayoutIds
import com.dortatia.repair.R.id as ViewIds
import app.util2.showViewGroupToast
import com.lxj.xpopup.core.CenterPopupView
import app.view.click.bind

class RepairInputDialog(context: Context,
                        private val title: String,
                        private val hintText: String,
                        private val listener: InputListener) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_repair_input

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ViewIds.tv_title).text = title
        findViewById<EditText>(ViewIds.et_input).hint = hintText
        findViewById<TextView>(ViewIds.tv_confirm).bind {
            // The value is trimmed, so input made only of spaces counts as empty.
            val value = findViewById<EditText>(ViewIds.et_input).text.toString().trim()
            if (value.isEmpty()) {
                // The hint doubles as the error message when nothing was entered, and the popup
                // stays open.
                showViewGroupToast(hintText, 2)
                return@bind
            }
            // The listener runs before the keyboard is hidden and the popup is dismissed.
            listener.onInput(value)
            dismissOrHideSoftInput()
            dismiss()
        }
        findViewById<TextView>(ViewIds.tv_cancel).bind {
            dismiss()
        }
    }

    interface InputListener {
        fun onInput(text: String)
    }
}
