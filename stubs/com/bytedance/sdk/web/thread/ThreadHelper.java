// Stand-in for the Pangle (bytedance) web SDK (not the real SDK).
package com.bytedance.sdk.web.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {
    private static volatile Handler mainHandler;

    private ThreadHelper() {
    }

    /** A Handler on the main looper, created on first use. */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
