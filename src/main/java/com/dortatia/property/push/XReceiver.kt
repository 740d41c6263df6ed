/*
 * Handles JPush notification events. When a notification is opened, its extras JSON decides the
 * next screen: a "loginout" value of "1" opens LoginActivity, and anything else opens
 * SelectRoleActivity with "flag" 1, including null, empty or "{}" extras. When a notification
 * arrives with "loginout" "1", push tags, alias and SpHelper storage are cleared first, and then
 * either LoginActivity opens or the alert text is kept. Every screen is started from
 * BaseApplication.instance, an application context, so each Intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.dortatia.property.push

import android.content.Context
import android.content.Intent

import app.util2.LogUtils
import app.util2.SpHelper

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dortatia.common.base.BaseApplication
import com.dortatia.login.activity.LoginActivity
import com.dortatia.repair.activity.SelectRoleActivity

import org.json.JSONObject

class XReceiver: JPushMessageReceiver() {

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        message?.let {
            LogUtils.error(it)
        }
        // Null or empty extras are never parsed; the user is sent to role selection and the method
        // stops here.
        if (message?.notificationExtras.isNullOrEmpty()) {
            LogUtils.error("xxxx2")
            Intent(BaseApplication.instance, SelectRoleActivity::class.java).apply{
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("flag",1)
                BaseApplication.instance.startActivity(this)
            }
            return
        }
        LogUtils.error("xxxx")
        // An empty JSON object string has no "loginout" key, so it takes the same role-selection
        // path without parsing.
        if (message?.notificationExtras == "{}") {
            Intent(BaseApplication.instance, SelectRoleActivity::class.java).apply{
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("flag",1)
                BaseApplication.instance.startActivity(this)
            }
            return
        }
        val jsonObject = JSONObject(message?.notificationExtras)
        // A missing key gives null, which falls to the else branch like any value other than "1".
        val loginout = jsonObject.opt("loginout") as String?
        when(loginout){
            "1" -> {
                // Unlike the role-selection intents, this one carries no "flag" extra.
                Intent(BaseApplication.instance, LoginActivity::class.java).apply{
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    BaseApplication.instance.startActivity(this)
                }
            }
            else -> {
                LogUtils.error("else")
                Intent(BaseApplication.instance, SelectRoleActivity::class.java).apply{
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("flag",1)
                    BaseApplication.instance.startActivity(this)
                }
            }
        }
    }

    /**
     * On arrival only "loginout" equal to "1" acts. Push tags, alias and SpHelper are cleared
     * before the alert is used, so the user is logged out even when no screen is opened.
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        message?.let {
            LogUtils.error(it)
        }
        // Without extras there is no "loginout" to check, so nothing is cleared or opened.
        if (message?.notificationExtras.isNullOrEmpty()) {
            return
        }
        val jsonObject = JSONObject(message?.notificationExtras)
        val loginout = jsonObject.opt("loginout") as String?
        if (loginout !="1"){
            return
        }
        val alert = message?.notificationContent
        //极光清除tag及alias
        JPushInterface.cleanTags(BaseApplication.instance,223)
        JPushInterface.deleteAlias(BaseApplication.instance,224)
        SpHelper.clearAll()
        // If at least one activity is counted, the login screen opens at once with the alert as
        // "msg". If none is counted, the alert text is stored in BaseApplication.token instead,
        // and a null alert leaves the token unchanged.
        if (BaseApplication.activityCount > 0) {
            Intent(BaseApplication.instance, LoginActivity::class.java).apply {
                putExtra("msg", alert)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.instance.startActivity(this)
            }
        } else if (alert != null) {
            BaseApplication.token = alert
        }
    }

}
