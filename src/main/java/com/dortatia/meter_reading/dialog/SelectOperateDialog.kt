/*
 * Shows a bottom popup offering ignore, modify and submit; each of these taps calls the matching
 * listener method, if a listener is set, then dismisses. Cancel only dismisses.
 */
package com.dortatia.meter_reading.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import app.view.click.bind
import com.dortatia.meter_reading.R

class SelectOperateDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_select_operate

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_ignore).bind {
            listener?.onIgnore()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_modify).bind {
            listener?.onModify()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_submit).bind {
            listener?.onSubmit()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).bind {
            dismiss()
        }
    }

    /**
     * Stays null until setOnOperateListener is called, and until then the three action buttons
     * just close the popup.
     */
    private var listener: OnOperateListener? = null

    interface OnOperateListener {
        fun onSubmit()
        fun onModify()
        fun onIgnore()
    }

    fun setOnOperateListener(lis: OnOperateListener) {
        this.listener = lis
    }


}
