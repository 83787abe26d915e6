// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, not the real SDK.
package com.bytedance.sdk.openadsdk;

/** 广告位请求参数。 */
public final class AdSlot {

    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
