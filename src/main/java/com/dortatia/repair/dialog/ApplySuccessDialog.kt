package com.dortatia.repair.dialog

import android.widget.TextView
import app.repair.LayoutIds
import app.repair.ViewIds
import c.p.c.g.c_2
import ext.view.applyClick

class ApplySuccessDialog protected constructor(): c_2(null) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_apply_success

    override fun onCreate() {
        super.onCreate()
        // Tapping the success text closes the dialog, and no result is reported back.
        findViewById<TextView>(ViewIds.tv_success).applyClick {
            dismiss()
        }
    }
}
