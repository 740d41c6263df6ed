/*
 * A pop-up that walks through an update in steps keyed on the confirm button's label.
 * showUpdatePrompt shows the question. Confirming it starts the animation and reports 1 to the
 * listener. showFinished switches to the done state, and confirming then dismisses the dialog and
 * reports 2.
 */
package com.dortatia.meter_reading.dialog

import android.content.Context
import android.view.View
import app.view.click.bind
import app.module.meter.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_update_data.view.*

class UpdateDataDialog(context: Context, listener: ResultListener) : CenterPopupView(context) {
    // Kept nullable so the safe calls below stay no-ops if the field is cleared.
    private var listener: ResultListener? = listener

    override fun getImplLayoutId() = R.layout.dialog_update_data

    override fun onCreate() {
        super.onCreate()
        bind(tv_cancel) { dismiss() }
        // The branch is chosen by comparing the current label text, so a label matching neither
        // string makes confirm do nothing.
        bind(tv_confirm) {
            if (tv_confirm.text == "现在更新") {
                tv_content.visibility = View.GONE
                lottie.visibility = View.VISIBLE
                tv_cancel.text = "正在更新"
                tv_confirm.visibility = View.GONE
                lottie.playAnimation()
                listener?.onResult(1)
            } else if (tv_confirm.text == "完成") {
                dismiss()
                listener?.onResult(2)
            }
        }
    }


    /**
     * 显示更新提示
     */
    fun showUpdatePrompt() {
        // Skips the reset when the animation view cannot be found, so calling this before the
        // layout exists changes nothing.
        if (findViewById<View>(R.id.lottie) != null) {
            lottie.visibility = View.GONE
            tv_content.visibility = View.VISIBLE
            tv_content.text = "检测到仪表更新，是否更新？"

            tv_confirm.text = "现在更新"

            tv_cancel.visibility = View.VISIBLE
            tv_confirm.visibility = View.VISIBLE
            tv_cancel.text = "取消"
        }
    }

    /**
     * 显示完成状态
     */
    fun showFinished() {
        tv_cancel.visibility = View.GONE
        tv_confirm.text = "完成"
        tv_confirm.visibility = View.VISIBLE

        // Jumps to the last frame before cancelling, so the animation rests on its end state.
        lottie.setProgress(1f)
        lottie.cancelAnimation()
    }

    interface ResultListener {
        /*
         * 1:确定
         * 2:完成
         */
        fun onResult(result: Int)
    }
}
