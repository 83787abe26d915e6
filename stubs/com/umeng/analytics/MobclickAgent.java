// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real SDK: it sends nothing.
package com.umeng.analytics;

import android.content.Context;

/** 页面统计：替身不上报任何数据。 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
