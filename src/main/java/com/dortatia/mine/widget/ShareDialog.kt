/*
 * Shows a bottom sheet with three choices: share the link through the system chooser, hand off to
 * the caller's listener for SMS, or cancel. Each choice closes the sheet. The text, title and url
 * are held in fields set from the constructor arguments.
 */
package com.dortatia.mine.widget

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.lxj.xpopup.core.BottomPopupView
import app.view.click.bind
import com.dortatia.mine.R
import kotlinx.android.synthetic.main.dialog_share.view.*

@Keep
class ShareDialog(context: Context, content: String, title: String, mageUrl: String, ur: String, private val mListener: OnShareSMSClickListener) :
        BottomPopupView(context) {
    private val mContent: String = content
    private val title: String
    private val imageUrl: String
    private val url: String

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        // The link goes to any app that takes text, as "<content><title><url>" (the SMS text's form).
        tv_share_link.bind {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, mContent + title + url)
            context.startActivity(Intent.createChooser(send, title))
            dismiss()
        }
        tv_sms.bind {
            mListener.click()
            dismiss()
        }
        tv_cancel.bind { dismiss() }
    }

    // Runs after the property initializers, where mContent is set, so all four fields hold the
    // constructor values before onCreate reads them.
    init {
        this.title = title
        this.imageUrl = mageUrl
        this.url = ur
    }

    @Keep
    interface OnShareSMSClickListener {
        fun click()
    }
}
