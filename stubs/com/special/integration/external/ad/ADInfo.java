// Stand-in for the com.special ad SDK (not the real SDK): an ad request that shows no ad.
package com.special.integration.external.ad;

import android.app.Activity;
import android.widget.FrameLayout;

/** 广告请求信息：页面、广告容器和广告位。替身没有广告层读取它们，所以不保存。 */
public class ADInfo {

    public ADInfo(Activity activity, FrameLayout container, String slot) {
    }
}
