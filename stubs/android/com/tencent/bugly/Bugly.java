/*
 * Stand-in for Tencent Bugly (served on Maven Central, but it reports to outside servers, which runs
 * here must not contact): crash reporting and upgrades. init only records its settings; nothing is
 * sent anywhere.
 */
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private static String appId;
    private static boolean debug;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}
