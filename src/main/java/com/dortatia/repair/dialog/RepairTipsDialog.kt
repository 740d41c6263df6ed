package com.dortatia.repair.dialog

import android.content.Context
import android.widget.TextView
import app.repair.LayoutIds
import app.repair.ViewIds
import c.p.c.g.c_2
import ext.view.applyClick

class RepairTipsDialog(context: Context,
                       private val content: String,
                       private val listener: TipsListener) : c_2(context) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_repair_tips

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ViewIds.tv_content).text = content
        // The listener is called only on confirm, before the dialog closes.
        findViewById<TextView>(ViewIds.tv_confirm).applyClick {
            listener.onConfirm()
            dismiss()
        }
        // Cancel dismisses without notifying the listener, so callers hear nothing when the user
        // declines.
        findViewById<TextView>(ViewIds.tv_cancel).applyClick {
            dismiss()
        }
    }

    interface TipsListener {
        fun onConfirm()
    }
}
