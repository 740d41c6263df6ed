package com.dortatia.meter_reading.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView as BaseOperateDialog
import app.view.click.bind as bindClick
import com.dortatia.meter_reading.R

/**
 * Ignore, modify and submit each notify the listener and then dismiss. Cancel only dismisses.
 */
class SelectOperateDialog(context: Context) : BaseOperateDialog(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_select_operate

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_ignore).bindClick {
            listener?.onIgnore()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_modify).bindClick {
            listener?.onModify()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_submit).bindClick {
            listener?.onSubmit()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).bindClick {
            dismiss()
        }
    }

    /**
     * Stays null until set, so the buttons then only close the dialog.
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
