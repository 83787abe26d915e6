// Stand-in for the EasySocket SDK (com.easysocket.utils.LogUtil), not the real SDK.
package com.easysocket.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EasySocket", msg);
    }
}
