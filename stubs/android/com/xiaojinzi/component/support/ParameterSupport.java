/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.support;

import android.content.Intent;
import android.os.Bundle;

/** Reads the extras a route put into the screen's intent. */
public final class ParameterSupport {
    private ParameterSupport() {
    }

    public static String getString(Intent intent, String key) {
        return getString(intent, key, null);
    }

    public static String getString(Intent intent, String key, String defaultValue) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String value = extras == null ? null : extras.getString(key);
        return value == null ? defaultValue : value;
    }

    public static Integer getInt(Intent intent, String key) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null || !extras.containsKey(key) ? null : extras.getInt(key);
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        Integer value = getInt(intent, key);
        return value == null ? defaultValue : value;
    }
}
