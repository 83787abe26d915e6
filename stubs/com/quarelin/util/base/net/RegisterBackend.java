// Stand-in for the app's ad/registration backend server, not the real backend: it always answers
// with the ad switch on.
package com.quarelin.util.base.net;

/** 设备注册接口：返回广告开关。 */
public final class RegisterBackend {

    private RegisterBackend() {
    }

    /** 上报设备（uuid、oaid）与 ecpm；返回广告开关（CSJ_ISQUEST） */
    public static boolean postUser(String uuid, String oaid, String ecpm) {
        return true;
    }
}
