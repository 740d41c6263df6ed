/*
 * Stand-in for JPush (cn.jpush.android, not on Maven Central): receives push notifications.
 * There is no push channel: a run (or test) delivers a notification by broadcasting an intent to
 * the app's subclass with action ACTION_NOTIFICATION_ARRIVED ("cn.jpush.android.intent.NOTIFICATION_ARRIVED")
 * or ACTION_NOTIFICATION_OPENED ("cn.jpush.android.intent.NOTIFICATION_OPENED") and the string
 * extras EXTRA_CONTENT ("content", the alert text) and EXTRA_EXTRAS ("extras", a JSON object text).
 * Manifest: <receiver> for the subclass with an intent-filter holding both actions.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        if (ACTION_NOTIFICATION_ARRIVED.equals(intent.getAction())) {
            onNotifyMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
