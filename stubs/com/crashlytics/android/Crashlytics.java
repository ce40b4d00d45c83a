/*
 * Unlike the real SDK, nothing is sent or kept for a crash report; both calls only write to
 * logcat.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash reporting SDK, which is not part of this build: reports go to
 * android.util.Log.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
