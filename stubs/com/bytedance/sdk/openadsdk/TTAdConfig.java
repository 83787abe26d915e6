// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK.
package com.bytedance.sdk.openadsdk;

/** 初始化参数：应用 id 与名称（替身不连后台，不保存它们）。 */
public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static final class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
