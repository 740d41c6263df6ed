/*
 * Opens a web page whose address arrives as the "url" intent extra, inside a WebView with a
 * progress bar and a top bar whose left button closes the screen. initView configures the WebView
 * settings in two passes, installs a chrome client, and only then loads the page, so the first
 * load already reports progress and console output. The WebView also serves as the status wrapper
 * view.
 */
package com.dortatia.home.activity

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import app.util2.LogUtils
import com.woke.property.R.color as ColorIds
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId

import com.gyf.immersionbar.ImmersionBar

import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(path = "webView", desc = "加载H5页面")
class WebViewActivity : BaseActivity() {
    /**
     * Read from the intent on first access, which happens at the loadUrl call.
     */
    private val url by lazy {
        ParameterSupport.getString(intent, "url")
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_web_view
    }

    override fun statusWarpView(): View {
        return findViewById<WebView>(ResId.webview)
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        ImmersionBar.with(this).run {
            statusBarColor(ColorIds.status_bar)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        findViewById<WebView>(ResId.webview)?.settings?.run {
            // Overridden to true further down in the same block; the later assignment wins.
            setLoadWithOverviewMode(false)
            setSaveFormData(true)
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            setAppCacheEnabled(true)
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setAppCacheMaxSize(Long.MAX_VALUE)
            javaScriptEnabled = true
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                // Blocks http resources on https pages on Lollipop and above; older versions keep
                // the WebView default.
                setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            // Set according to the version check here, then forced to true in the second settings
            // block.
            loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        }

        findViewById<WebView>(ResId.webview)?.requestFocusFromTouch()
        findViewById<WebView>(ResId.webview)?.settings?.run {
            setJavaScriptCanOpenWindowsAutomatically(true)
            loadsImagesAutomatically = true
            databaseEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // A private app directory named "database" is used as the storage path for geolocation
            // permissions.
            val dir = applicationContext.getDir("database", Context.MODE_PRIVATE).path
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(dir)
            savePassword = false
        }

        // Keeps the progress bar visible and updated until loading reaches 85 percent, then hides
        // it; for example, 40 shows it at 40 and 90 hides it, and a later value below 85 shows it
        // again.
        findViewById<WebView>(ResId.webview)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress >= 85) {
                    findViewById<ProgressBar>(ResId.myProgressBar).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(ResId.myProgressBar).visibility == View.GONE)
                        findViewById<ProgressBar>(ResId.myProgressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(ResId.myProgressBar).progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            // Sends each page console message and its source id to the app log, then returns the
            // default handling result.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.message()?.let {
                    LogUtils.error(it)
                }
                consoleMessage?.sourceId()?.let {
                    LogUtils.error(it)
                }
                return super.onConsoleMessage(consoleMessage)
            }


            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
        }




        // Runs after the chrome client is set so progress for this first load is reported.
        findViewById<WebView>(ResId.webview).loadUrl(url)
        // Looks up the same topbar id as a RelativeLayout to force it visible before it is used as
        // a TopBar below.
        findViewById<RelativeLayout>(ResId.topbar).visibility = View.VISIBLE

        // Gives the left button its text label; pressing it finishes the activity rather than
        // navigating back in web history.
        findViewById<TopBar>(ResId.topbar).setTexts("关闭", TopBar.Pos.LEFT)
        findViewById<TopBar>(ResId.topbar).setOnTopBarClickListener { obj, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
    }

    override fun closeMvp() {
    }

    override fun error(code: Int, msg: String) {
    }
}
