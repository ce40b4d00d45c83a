/*
 * Thin wrapper over android.util.Log with fixed levels: log writes at info level, d and debug
 * write at debug level, and error writes at error level.
 */
package app.editor.util;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under the given tag.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * This method and debug below both write at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
