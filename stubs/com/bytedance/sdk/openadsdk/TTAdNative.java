// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK:
// every request is answered at once with "no ad" through the listener's onError.
package com.bytedance.sdk.openadsdk;

/** 广告加载：开屏、全屏视频（插屏）、模板横幅。替身不返回任何广告。 */
public final class TTAdNative {

    /** 无广告填充 */
    public static final int ERROR_NO_AD = 20001;
    private static final String NO_AD = "no ad (stand-in)";

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
    }
}
