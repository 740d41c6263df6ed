package com.dortatia.mine.widget

import android.content.Context

import com.lxj.xpopup.core.CenterPopupView as c_2
import app.view.click.bind as setOnClick
import app.util2.showViewGroupToast
import com.dortatia.mine.R
import kotlinx.android.synthetic.main.dialog_feedback.view.*

class FeedBackDialog(context: Context, private val listener : OnFeedbackListener) : c_2(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_feedback
    override fun onCreate() {
        super.onCreate()
        tv_cancel.setOnClick {
            dismiss()
        }
        tv_confirm.setOnClick {
            val fContent = et_input
            // Input is trimmed first, so text made only of spaces counts as empty and is rejected.
            val s = fContent.text.toString().trim()
            if(s.isEmpty()){
                showViewGroupToast("请输入意见反馈", 1)
                // Leaves the dialog open so the user can type; submit is not called.
                return@setOnClick
            }else{
                listener.submit(s)
            }
            dismissOrHideSoftInput()
            dismiss()
        }
    }

    interface OnFeedbackListener {
        fun submit(content : String)
    }
}
