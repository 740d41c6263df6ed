/*
 * Centered confirmation popup showing caller-supplied text; confirm notifies the TipsListener and
 * then closes, while cancel just closes.
 */
package com.dortatia.repair.dialog

import android.content.Context
import android.widget.TextView
import com.dortatia.repair.R.layout as LayoutIds
import com.dortatia.repair.R.id as ViewIds
import com.lxj.xpopup.core.CenterPopupView
import app.view.click.bind

class RepairTipsDialog(context: Context,
                       private val content: String,
                       private val listener: TipsListener) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_repair_tips

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ViewIds.tv_content).text = content
        findViewById<TextView>(ViewIds.tv_confirm).bind {
            // The listener is called before dismiss, so it runs while the popup is still showing.
            listener.onConfirm()
            dismiss()
        }
        findViewById<TextView>(ViewIds.tv_cancel).bind {
            dismiss()
        }
    }

    /**
     * Invoked once for each confirm tap.
     */
    interface TipsListener {
        fun onConfirm()
    }
}
