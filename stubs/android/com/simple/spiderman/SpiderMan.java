/*
 * Stand-in for SpiderMan (com.simple.spiderman, not on Maven Central): crash capture. init installs
 * an uncaught-exception handler that logs the crash and then hands it on to the handler before it.
 */
package com.simple.spiderman;

import android.app.Application;
import android.util.Log;

public final class SpiderMan {
    private SpiderMan() {
    }

    public static void init(Application application) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashLogger) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(previous));
    }

    private static final class CrashLogger implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashLogger(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            Log.e("SpiderMan", "crash in thread " + thread.getName(), error);
            if (previous != null) previous.uncaughtException(thread, error);
        }
    }
}
