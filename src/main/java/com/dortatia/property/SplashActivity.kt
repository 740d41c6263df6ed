/*
 * Shows a splash screen and, 1.5 seconds later on a timer thread, routes to the main screen if a
 * login user is present or to login otherwise, finishing itself when the route emits. A second
 * launcher start of an already running task finishes at once instead.
 */
package com.dortatia.property

import android.content.Intent
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.dortatia.service.LoginService

import com.dortatia.common.base.BaseActivity
import com.dortatia.routermodule.api.AppApi
import com.dortatia.routermodule.api.LoginApi
import com.woke.property.R
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

import java.util.Timer
import java.util.TimerTask

class SplashActivity : BaseActivity() {
    /** The timer that routes on; it ends with this screen, so a splash closed early starts nothing. */
    private var timer: Timer? = null

    /**
     * Not being the task root while started by the launcher's MAIN/LAUNCHER intent means the app
     * was already running, so this copy finishes.
     */
    public override fun setTaskRoot() {
        super.setTaskRoot()
        if (!isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null) {
                val action: String? = intent.getAction()
                if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (Intent.ACTION_MAIN == action))) {
                    finish()
                    return
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun statusWarpView(): View {
        TODO("not implemented")
    }

    override fun onLoadRetry() {
        TODO("not implemented")
    }

    override fun initView() {
        // status bar setup
        ImmersionBar.with(this).init()
        val timer: Timer = Timer()
        this.timer = timer
        // run executes on the timer's background thread, not the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {

                // with user info go to the main screen, otherwise to login
                val loginService = ServiceManager.get(LoginService::class.java)
                // A missing LoginService counts the same as no logged-in user.
                if (loginService?.getLoginUser() != null) {
                    Router.withApi(AppApi::class.java).goToAppMain(activity).subscribe {
                        // The splash finishes only after the route emits, so it stays under the
                        // next screen until then.
                        finish()
                    }
                }else{
                    Router.withApi(LoginApi::class.java).goToLogin(activity).subscribe {
                        finish()
                    }
                }

            }
        }, 1500)


    }

    override fun closeMvp() {}

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun error(code: Int, msg: String) {
        TODO("not implemented")
    }
}
