/*
 * Login screen, registered under login. It exposes the trimmed user name and password through
 * LoginView. On the login button it hands presenter.login the extra form data collected by
 * LoginFormService, or null when no such service is registered. On success, stored preferences are
 * replaced with the new user, and the result is set to 200, the code LoginInterceptor's callback
 * accepts. The app's main screen then opens. Setting up the views resets the local database
 * tables, and delivering a new intent to an existing instance clears the global token.
 */
package com.dortatia.login.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import app.db.DatabaseHelper
import app.util2.SpHelper
import app.core.login.R
import app.login.view.LoginView
import app.core.service.LoginFormService
import app.view.click.bind
import com.dortatia.common.UserLoginBean
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.base.BaseApplication
import com.dortatia.login.presenter.LoginPresenter
import com.dortatia.routermodule.api.AppApi
import com.dortatia.routermodule.api.LoginApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import kotlinx.android.synthetic.main.activity_login.*

@RouterAnno(desc = "登录页", path = "login")
class LoginActivity : BaseActivity(), LoginView {

    private val presenter by lazy {
        LoginPresenter().apply { attachView(this@LoginActivity) }
    }

    override fun closeMvp() = presenter.detachView()

    override fun getLayoutId() = R.layout.activity_login

    override fun statusWarpView() = TODO("not implemented")

    override fun onLoadRetry() {
        TODO("not implemented")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused login screen means a fresh login is expected, so the token held in
        // BaseApplication is emptied here.
        BaseApplication.token = ""
    }

    override fun getUserName() = et_name.text.toString().trim()

    override fun getPwd() = et_pwd.text.toString().trim()

    override fun loginSuccess(user: UserLoginBean) {
        SpHelper.run {
            // clearAll runs before saveLogin, so the new user is saved into preferences that hold
            // nothing from an earlier session.
            clearAll()
            saveLogin(user)
        }
        // Setting 200 before navigating lets a waiting LoginInterceptor callback resume the
        // interrupted route.
        setResult(200)

        // finish() is passed to the call's subscribe rather than run at once, so this screen stays until
        // that call reaches it.
        Router.withApi(AppApi::class.java).goToAppMain(activity).subscribe {
            finish()
        }
    }

    override fun error(code: Int, msg: String) {

    }

    override fun initView() {
        // Runs on every view setup, so local tables are reset before any login is attempted.
        DatabaseHelper.getInstance(activity).resetTables()

        // The window statusBarColor setter exists only from Lollipop, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.status_bar)
        }

        bind(btn_login) {
            hideSoftKeyboard()
            // The keyboard is hidden first so it does not cover any toast or screen change the
            // login triggers.
            presenter.login(ServiceManager.get(LoginFormService::class.java)?.collect(activity))
        }
        tv_version.text = activity.packageManager.getPackageInfo("com.woke.property", 0).versionName
        bind(tv_forget_pwd) {
            // subscribe() without a handler only starts the navigation, and this screen stays in
            // the back stack beneath the password screen.
            Router.withApi(LoginApi::class.java).goToEditPwd(activity).subscribe()
        }

        // A caller can pass a msg extra to show a toast on arrival. A null or empty extra shows
        // nothing.
        val msg = intent.getStringExtra("msg")
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg, 2)
        }
    }

}
