/*
 * Module startup hook for the component framework: creating this module initialises
 * LoginApiCaller, and teardown does nothing.
 */
package com.dortatia.login

import android.app.Application
import app.login.net.LoginApiCaller
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class LoginApplication : IComponentApplication {
    /**
     * 初始化
     */
    override fun onCreate(app: Application) {
        LoginApiCaller.init()
    }

    /**
     * 销毁
     */
    override fun onDestroy() {

    }
}
