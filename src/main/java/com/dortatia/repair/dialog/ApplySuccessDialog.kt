/*
 * Shows a centered success popup that closes itself when its success text is tapped.
 */
package com.dortatia.repair.dialog

import android.widget.TextView
import com.dortatia.repair.R.layout as LayoutIds
import com.dortatia.repair.R.id as ViewIds
import com.lxj.xpopup.core.CenterPopupView
import app.view.click.bind

class ApplySuccessDialog protected constructor(): CenterPopupView(null) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_apply_success

    override fun onCreate() {
        super.onCreate()
        // Tapping the success text dismisses the popup and does nothing else.
        findViewById<TextView>(ViewIds.tv_success).bind {
            dismiss()
        }
    }
}
