/*
 * Wraps Android debug and error logging behind one static switch, and both calls log nothing when
 * enabled is false.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    public static void debug(String TAG, String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
