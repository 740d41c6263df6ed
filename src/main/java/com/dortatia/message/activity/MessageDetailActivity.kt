/*
 * Shows one message or approval record in a WebView, chosen by the routed "type" parameter: 0
 * loads a message, 1 loads an approval. initView sets up the status bar, the top bar and the
 * WebView settings, then starts the load through the presenter. The presenter reports back through
 * getMessageDetailResult or getApproveDetailResult. Each callback shows or hides the header block
 * and loads the returned HTML after fitImages has widened its images. onLoadRetry repeats the same
 * load, and closeMvp detaches the presenter.
 */
package com.dortatia.message.activity

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings

import app.message.R
import app.message.view.ApproveDetailView

import com.gyf.immersionbar.ImmersionBar

import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.message.bean.MessageBean
import com.dortatia.message.presenter.MessageDetailPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

import org.jsoup.Jsoup

import kotlinx.android.synthetic.main.activity_message_detail.*

import org.jsoup.nodes.Document

@RouterAnno(
    path = "messageDetail",
    desc = "消息详情",
    interceptorNames = ["user.login", "area"]
)
class MessageDetailActivity : BaseActivity(), ApproveDetailView {

    /**
     * Created on first access, which is in initView, and attached with this activity as its view
     * so the result callbacks land here.
     */
    val presenter by lazy { MessageDetailPresenter().apply { attachView(this@MessageDetailActivity) } }

    /**
     * Read from the "id" intent parameter and passed unchanged to whichever load runs.
     */
    val messageId by lazy { ParameterSupport.getString(intent, "id") }
    /**
     * Defaults to 0, a plain message, when the intent carries no "type".
     */
    val type by lazy { ParameterSupport.getInt(intent, "type", 0) }


    override fun getLayoutId(): Int = R.layout.activity_message_detail

    override fun statusWarpView(): View {
        return web
    }

    /**
     * Reuses the dispatch from initView; a type other than 0 or 1 starts no request, so the
     * loading state stays on screen.
     */
    override fun onLoadRetry() {
        showLoading()
        when (type) {
            0 -> presenter.loadMessageDetail(messageId)
            1 -> presenter.loadApproveDetail(messageId)
        }
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        showLoading()
        top_bar.setTitle("详情")
        top_bar.setOnTopBarClickListener { v, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }

        // Every setting goes through web?, so nothing is applied if the view is absent.
        val ws = web?.settings
        ws?.loadWithOverviewMode = false
        ws?.saveFormData = true
        ws?.setSupportZoom(true)
        ws?.builtInZoomControls = true
        ws?.displayZoomControls = false
        ws?.useWideViewPort = true
        ws?.loadWithOverviewMode = true
        ws?.cacheMode = WebSettings.LOAD_DEFAULT
        ws?.javaScriptEnabled = true
        ws?.domStorageEnabled = true
        ws?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        ws?.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        web?.requestFocusFromTouch()
        ws?.javaScriptCanOpenWindowsAutomatically = true
        ws?.loadsImagesAutomatically = true
        ws?.databaseEnabled = true
        ws?.domStorageEnabled = true
        ws?.allowFileAccess = false
        ws?.allowContentAccess = false

        ws?.allowFileAccessFromFileURLs = false
        ws?.allowUniversalAccessFromFileURLs = false
        // Private app directory used below as the geolocation database path.
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE).path
        //允许网页执行定位操作
        ws?.setGeolocationEnabled(true)
        //设置定位的数据库路径
        ws?.setGeolocationDatabasePath(dir);
        ws?.savePassword = false
        when (type) {
            0 -> presenter.loadMessageDetail(messageId)
            1 -> presenter.loadApproveDetail(messageId)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, msg: String) {
    }

    override fun getMessageDetailResult(success: Boolean, bean: MessageBean?, msg: String) {
        // Message results show the header with title and time, which approval results hide.
        ll.visibility = View.VISIBLE
        if (success) {
            showLoadSuccess()
            tv_title.text = bean?.title
            tv_time.text = bean?.createTime
            // A null base URL means relative links and image paths in the content have no origin
            // to resolve against.
            web?.loadDataWithBaseURL(null, bean?.content.fitImages(), "text/html", "utf-8", null);
        } else {
            showLoadFailed()
            showToast(msg, 2)
        }
    }

    override fun getApproveDetailResult(success: Boolean, html: String?, msg: String) {
        ll.visibility = View.GONE
        if (success) {
            showLoadSuccess()
            // A null or empty html reaches fitImages and becomes an empty page.
            web?.loadDataWithBaseURL(null, html.fitImages(), "text/html", "utf-8", null);
        } else {
            showLoadFailed()
            showToast(msg, 2)
        }
    }

    // Stretches every image to the page width so it fits the WebView
    fun String?.fitImages() :String{
        // Null or empty input gives "" instead of reaching the non-null assertion below.
        if(TextUtils.isEmpty(this)){
            return ""
        }
        val doc : Document = Jsoup.parse(this!!)
        val elIterator = doc.select("img").iterator()
        while (elIterator.hasNext()){
            val el = elIterator.next()
            // For example, <img src="a.png" width="300" height="200"> becomes width="100%"
            // height="auto", keeping the aspect ratio at full width.
            el.attr("width","100%")
            el.attr("height","auto")
        }
        // Jsoup wraps fragments in html, head and body, so the full serialized document is
        // returned, not just the original fragment.
        return doc.toString()
    }
}
