// Stand-in for the com.special ad SDK (not the real SDK): holds the ad request, shows no ad.
package com.special.integration.external.ad;

import android.app.Activity;
import android.widget.FrameLayout;

/** 广告请求信息：页面、广告容器和广告位。 */
public class ADInfo {
    private final Activity activity;
    private final FrameLayout container;
    private final String slot;

    public ADInfo(Activity activity, FrameLayout container, String slot) {
        this.activity = activity;
        this.container = container;
        this.slot = slot;
    }
}
