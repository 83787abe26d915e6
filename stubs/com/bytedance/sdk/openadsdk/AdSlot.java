// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK.
package com.bytedance.sdk.openadsdk;

/** 广告位请求参数（替身不发请求，广告位 id 无处可用）。 */
public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
