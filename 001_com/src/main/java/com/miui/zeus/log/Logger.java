/*
 * Static wrappers over android.util.Log for debug and error lines under a tag the caller gives.
 */
package com.miui.zeus.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
