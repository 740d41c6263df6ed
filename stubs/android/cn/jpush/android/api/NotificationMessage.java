/*
 * Stand-in for JPush (cn.jpush.android, not on Maven Central): one notification as
 * JPushMessageReceiver hands it on (alert text and extras JSON; how a run sends one: see there).
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
