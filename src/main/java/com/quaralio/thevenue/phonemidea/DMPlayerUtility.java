package com.quaralio.thevenue.phonemidea;

import android.os.Handler;
import android.os.Looper;

/**
 * Small helper for code running off the main thread (for example a Timer tick) that has to touch
 * views.
 */
public class DMPlayerUtility {

    /**
     * Bound to the main looper once at class load, so posting works from any thread, including
     * threads without a Looper of their own.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Queues the runnable on the main thread's looper; it runs later even when called from the
     * main thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
