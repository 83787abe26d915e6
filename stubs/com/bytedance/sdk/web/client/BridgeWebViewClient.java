// Stand-in for the Pangle (bytedance) web SDK (not the real SDK).
package com.bytedance.sdk.web.client;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Forwards page callbacks to the delegate and records the URL of the current page. */
public class BridgeWebViewClient extends WebViewClient {
    public final WebViewClient delegate;
    public volatile String url;

    public BridgeWebViewClient(WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.url = url;
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.url = url;
        delegate.onPageFinished(view, url);
    }
}
