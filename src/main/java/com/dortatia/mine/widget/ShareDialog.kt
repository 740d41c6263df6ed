package com.dortatia.mine.widget

import android.content.Context

import androidx.annotation.Keep

import c.p.c.g.b_2
import com.dortatia.mine.R

/**
 * Keeps the class and its listener interface from being removed or renamed by code shrinking.
 */
@Keep
class ShareDialog(context: Context, content: String, title: String, mageUrl: String, ur: String, private val mListener: OnShareSMSClickListener) :
        b_2(context) {
    private val mContent: String = content
    private val title: String
    private val imageUrl: String
    private val url: String

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * The constructor values are stored once here; mContent is assigned at its declaration
     * instead.
     */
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
