/*
 * Shows one address-book contact, which arrives as JSON in the "data" router parameter. It fills
 * the name, company and phone views and offers a dial action. The contact is parsed lazily the
 * first time initView reads it, so the parameter must hold valid JSON before the views are filled.
 * Tapping the phone icon hands the number to the system dialer instead of placing the call
 * directly.
 */
package com.dortatia.home.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import app.view.click.bind

import com.google.gson.Gson
import com.dortatia.common.base.BaseActivity
import com.dortatia.home.R
import com.dortatia.home.bean.AddressBookBean
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

/**
 * Registers the screen under the "contactsdetails" path and names the interceptors the router
 * applies before opening it.
 */
@RouterAnno(
    path = "contactsdetails", desc = "通讯录",
    interceptorNames = ["user.login", "area"]
)
class ContactsDetailsActivity : BaseActivity() {
    /**
     * Parsed once, on first access; when the "data" extra is absent, Gson yields null rather than
     * an empty object.
     */
    val data by lazy {
        Gson().fromJson(ParameterSupport.getString(intent, "data"), AddressBookBean.UserInfo::class.java)
    }

    override fun getLayoutId() = R.layout.activity_contacts_details

    override fun statusWarpView(): View = findViewById<LinearLayout>(R.id.ll)

    override fun onLoadRetry() {

    }

    override fun initView() {
        with(ImmersionBar.with(this)) {
            statusBarColor(R.color.contacts_status_bar)
            statusBarDarkFont(false)
            fitsSystemWindows(true)
            navigationBarEnable(true)
            init()
        }
        bind(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }

        findViewById<TextView>(R.id.tv_top_name).text = data.userName
        findViewById<TextView>(R.id.tv_gs).text = data.companyName
        findViewById<TextView>(R.id.tv_username).text = data.userName
        // The same phone value shown here is the one handed to the dialer below.
        findViewById<TextView>(R.id.tv_phone).text = data.phone
        bind(findViewById<ImageView>(R.id.iv_phone)) {
            callPhone(data.phone)
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number prefilled, so no call permission is needed
     * and the user still confirms the call.
     */
    fun callPhone(phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun closeMvp() {
    }

    override fun error(code: Int, msg: String) {
    }
}
