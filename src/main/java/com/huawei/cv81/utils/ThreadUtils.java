/*
 * Sleeps the current thread for the given number of milliseconds and logs an interruption instead
 * of passing it on.
 */
package com.huawei.cv81.utils;

import android.util.Log;

/**
 * thread sleep
 */
public class ThreadUtils {

    private static String TAG = "ThreadUtils";

    /**
     * sleep
     *
     * @param timeoutMagnification timeoutMagnification
     */
    public static void sleep (long timeoutMagnification) {
        try {
            // When interrupted, the sleep ends early and the method returns normally after logging
            // a warning.
            Thread.sleep(timeoutMagnification);
        } catch (InterruptedException interruptedException) {
            Log.w(TAG,"sleep error");
        }
    }
}
