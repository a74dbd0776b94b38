/*
 * Forwards tag and message unchanged to Log.e; tests read these lines back through ShadowLog.
 */
package com.tormeria.uniplugin.log;

import android.util.Log;

/**
 * The plug-in's log: every line goes to Android's log at the error level.
 */
public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
