/*
 * Stand-in for JPush (cn.jpush.android, not on Maven Central): the push tags and alias this device
 * holds are kept in the shared preferences file "jpush" (keys "tags", "alias"); with no push server
 * the calls only change that local record. sequence identifies the call, as in the SDK.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void cleanTags(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("tags").apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
