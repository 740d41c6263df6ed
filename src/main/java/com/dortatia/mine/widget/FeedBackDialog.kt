/*
 * Shows a centered popup with a text box whose trimmed text, if not empty, goes to the caller's
 * listener before the popup closes; cancel only closes it.
 */
package com.dortatia.mine.widget

import android.content.Context

import com.lxj.xpopup.core.CenterPopupView
import app.view.click.bind
import app.util2.showViewGroupToast
import com.dortatia.mine.R
import kotlinx.android.synthetic.main.dialog_feedback.view.*

class FeedBackDialog(context: Context, private val listener : OnFeedbackListener) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_feedback
    override fun onCreate() {
        super.onCreate()
        tv_cancel.bind {
            dismiss()
        }
        tv_confirm.bind {
            // Whitespace-only input trims to empty, so it is rejected with a toast and the popup
            // stays open.
            val content = et_input.text.toString().trim()
            if(content.isEmpty()){
                showViewGroupToast("请输入意见反馈", 1)
                return@bind
            }else{
                listener.submit(content)
            }
            dismissOrHideSoftInput()
            dismiss()
        }
    }

    interface OnFeedbackListener {
        fun submit(content : String)
    }
}
