// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** 广告管理器：创建广告加载对象。 */
public final class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
