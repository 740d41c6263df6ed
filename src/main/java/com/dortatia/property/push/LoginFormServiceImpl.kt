package com.dortatia.property.push

import android.app.Activity
import app.core.service.LoginFormService
import cn.jpush.android.api.JPushInterface
import com.xiaojinzi.component.anno.ServiceAnno

/**
 * Hands the login form this device's push registration id, so the server can push to the user.
 */
@ServiceAnno(LoginFormService::class)
class LoginFormServiceImpl : LoginFormService {
    override fun collect(activity: Activity): String? = JPushInterface.getRegistrationID(activity)
}
