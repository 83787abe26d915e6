// Stand-in for the Umeng common SDK (com.umeng.commonsdk), not the real SDK: it sends nothing
// and knows no OAID.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/** 友盟初始化与隐私授权状态。 */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** init 之后为 true */
    public static boolean isInit;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    /** 替身取不到 OAID，回调空串 */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
