// Stand-in for the Pangle (bytedance) web SDK (not the real SDK): the base SafeWebView extends.
package com.bytedance.sdk.web.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.web.bridge.touch.TouchEventListener;
import com.bytedance.sdk.web.client.BridgeWebViewClient;
import com.bytedance.sdk.web.thread.ThreadHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * WebView base: the settings are set through the view and cached in the fields below; calls are
 * made on the main thread.
 */
public abstract class WebViewBase extends WebView {

    /** An object registered with addJavascriptInterface. */
    public interface JsInterface {
    }

    protected boolean allowFileAccess;
    protected boolean allowFileAccessFromFileURLs;
    protected boolean allowUniversalAccessFromFileURLs;
    protected boolean appCacheEnabled;
    protected int backgroundColor;
    protected boolean blockNetworkImage;
    protected boolean builtInZoomControls;
    protected int cacheMode;
    protected boolean databaseEnabled;
    protected int defaultFontSize;
    protected String defaultTextEncodingName;
    protected boolean displayZoomControls;
    protected boolean domStorageEnabled;
    protected DownloadListener downloadListener;
    protected boolean javaScriptCanOpenWindowsAutomatically;
    protected boolean javaScriptEnabled;
    protected WebSettings.LayoutAlgorithm layoutAlgorithm;
    protected boolean loadWithOverviewMode;
    protected boolean mediaPlaybackRequiresUserGesture;
    protected int mixedContentMode;
    protected boolean networkAvailable;
    protected View.OnScrollChangeListener onScrollChangeListener;
    protected boolean savePassword;
    protected boolean supportZoom;
    protected boolean useWideViewPort;
    protected WebChromeClient chromeClient;
    protected BridgeWebViewClient client;

    public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewBase(Context context) {
        super(context);
    }

    /** True on the main thread, where WebView may be called at once. */
    protected boolean canCallDirectly() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the action now on the main thread, otherwise posts it to the main thread. */
    protected void runOnWebThread(Runnable action) {
        if (canCallDirectly()) {
            action.run();
        } else {
            ThreadHelper.getMainHandler().post(action);
        }
    }

    /** Hands the message to the page as a DOM message event. */
    protected void sendToJs(String webId, JSONObject msg) {
        evaluateJavascript("window.postMessage(" + msg + ", '*')", null);
    }

    /** Drops the callbacks cached here; subclasses release the platform view. */
    public void onRelease() {
        chromeClient = null;
        downloadListener = null;
        onScrollChangeListener = null;
    }

    public abstract void setTouchEventListener(TouchEventListener listener);

    public abstract View getView();

    public abstract WebView getWebView();

    public abstract BridgeWebViewClient getClient();

    public abstract WebChromeClient getChromeClient();

    public abstract Map<String, JsInterface> getJavascriptInterfaces();

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String string);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setAllowFileAccessFromFileURLs(boolean allow);

    public abstract void setAllowUniversalAccessFromFileURLs(boolean allow);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setBlockNetworkImage(boolean flag);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setCacheMode(int mode);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setDefaultFontSize(int size);

    public abstract void setDefaultTextEncodingName(String encoding);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l);

    public abstract void setLoadWithOverviewMode(boolean flag);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean flag);

    public abstract void setMixedContentMode(int mode);

    public abstract void setSavePassword(boolean save);

    public abstract void setSupportZoom(boolean support);

    public abstract void setUseWideViewPort(boolean use);
}
