// Stand-in for the app's ad/registration backend server, not the real backend: it records each
// posted device and always answers with the ad switch on.
package com.quarelin.util.base.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 设备注册接口：记录设备与上报的 ecpm，返回广告开关。 */
public final class RegisterBackend {

    private static final Map<String, List<String>> DEVICES = new LinkedHashMap<>();

    private RegisterBackend() {
    }

    /** 上报设备（uuid、oaid）与 ecpm；返回广告开关（CSJ_ISQUEST） */
    public static synchronized boolean postUser(String uuid, String oaid, String ecpm) {
        String key = uuid + "|" + oaid;
        List<String> posts = DEVICES.get(key);
        if (posts == null) {
            posts = new ArrayList<>();
            DEVICES.put(key, posts);
        }
        posts.add(ecpm);
        return true;
    }
}
