// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK: it serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** SDK 入口：初始化、就绪状态、广告管理器。 */
public final class TTAdSdk {

    private static volatile boolean sdkReady;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** 初始化，完成后回调 success */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sdkReady = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
