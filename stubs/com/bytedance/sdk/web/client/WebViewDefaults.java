// Stand-in for the Pangle (bytedance) web SDK (not the real SDK).
package com.bytedance.sdk.web.client;

import android.webkit.WebViewClient;

public final class WebViewDefaults {
    private WebViewDefaults() {
    }

    /** The platform's default client behaviour, used when no client is given. */
    public static class DefaultWebViewClient extends WebViewClient {
    }
}
