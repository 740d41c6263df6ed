/*
 * Stand-in for Tencent Bugly (served on Maven Central, but it contacts outside servers, which runs
 * here must not): the upgrade settings, recorded only; no upgrade is ever fetched.
 */
package com.tencent.bugly.beta;

public final class Beta {
    public static boolean autoDownloadOnWifi;

    private Beta() {
    }
}
