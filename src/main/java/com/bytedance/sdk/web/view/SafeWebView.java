/*
 * Wraps the platform WebView so that almost every call is packed into a Runnable, handed to
 * runOnWebThread, and run inside a try block that swallows any Throwable. Setters for WebSettings
 * options and clients first copy the value into a field inherited from WebViewBase and then apply
 * it, so the chosen settings can still be read from this object. Getters that must return a value
 * call the parent directly when canCallDirectly() allows it. Otherwise they post a Runnable and
 * block on a lock for up to five seconds. Teardown goes through destroy() or onRelease(), and
 * sendEvent wraps events in a JSON envelope for sendToJs.
 */
package com.bytedance.sdk.web.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.web.bridge.EventDispatcher;
import com.bytedance.sdk.web.bridge.WebBridge;
import com.bytedance.sdk.web.bridge.touch.TouchEventListener;
import com.bytedance.sdk.web.client.BridgeWebViewClient;
import com.bytedance.sdk.web.client.WebViewDefaults;
import com.bytedance.sdk.web.thread.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as an EventDispatcher, so bridge code can push events into the page through sendEvent.
 */
public class SafeWebView extends WebViewBase implements EventDispatcher {

    /**
     * Read on the calling thread in destroy() but written inside the posted Runnable, so volatile
     * makes the write visible to whichever thread checks it next.
     */
    public volatile boolean destroyed = false;
    /**
     * Assigned in every constructor before initSettings runs; it is not read anywhere else in this
     * class.
     */
    public final WebBridge bridge;
    /**
     * Maps interface name to the object registered under it. It stays null until the first
     * addJavascriptInterface call, and getJavascriptInterfaces returns it as is.
     */
    public Map javascriptInterfaces;

    public SafeWebView(WebBridge bridge, Context context, AttributeSet attrs,
                       int defStyleAttr) {
        // Each constructor passes its View arguments unchanged to the parent and then runs the
        // same initSettings step.
        super(context, attrs, defStyleAttr);
        this.bridge = bridge;
        initSettings();
    }

    public SafeWebView(WebBridge bridge, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bridge = bridge;
        initSettings();
    }

    public SafeWebView(WebBridge bridge, Context context) {
        super(context);
        this.bridge = bridge;
        initSettings();
    }

    /**
     * Called from every constructor. It turns off saved passwords and removes three named
     * JavaScript interfaces. Each step has its own try block, so a failure in the first does not
     * skip the removals.
     */
    public final void initSettings() {
        //disable the vulnerabilities
        try {
            final WebSettings settings = getSettings();
            if (settings != null) {
                settings.setSavePassword(false);
            }
        } catch (Throwable t) {
        }

        try {
            // Calls this class's removeJavascriptInterface override, so each removal is itself
            // routed through runOnWebThread rather than done inline.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable t) {
        }
    }

    /**
     * Deliberately a no-op: the listener is dropped and no touch callbacks are wired up.
     */
    @Override
    public void setTouchEventListener(final TouchEventListener listener) {
        //not supported in the safe view
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    @Override
    public final void addJavascriptInterface(final Object javascriptInterface, final String name) {
        // The name is recorded in javascriptInterfaces even when the parent call throws. The map
        // then lists the name although the platform may not have registered it.
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.addJavascriptInterface(javascriptInterface, name);
                } catch (Throwable t) {
                }
                // Created lazily inside the Runnable, so the map is only built on the thread that
                // runs the Runnable.
                if (javascriptInterfaces == null) {
                    javascriptInterfaces = new HashMap();
                }
                // HashMap.put replaces any earlier object registered under the same name, so the
                // map keeps only the most recent object for each name.
                javascriptInterfaces.put(name, javascriptInterface);
            }
        });
    }

    @Override
    public final boolean canGoBack() {
        // When canCallDirectly() is false, the answer is false without asking the parent. This
        // differs from canGoForward and canGoBackOrForward, which always call the parent directly.
        if (canCallDirectly()) {
            try {
                return super.canGoBack();
            } catch (Throwable t) {
                return false;
            }
        }

        return false;
    }

    @Override
    public final boolean canGoBackOrForward(int i) {
        try {
            return super.canGoBackOrForward(i);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public final boolean canGoForward() {
        try {
            return super.canGoForward();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public final void clearCache(final boolean disk) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.clearCache(disk);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void clearFormData() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.clearFormData();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void clearHistory() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.clearHistory();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void clearView() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.clearView();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void computeScroll() {
        // computeScroll is a View callback, and here even that callback is routed through
        // runOnWebThread instead of running inline.
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.computeScroll();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void destroy() {
        // Makes repeated destroy() calls return early once the flag is set. The flag is only set
        // inside the Runnable, so calls made before it runs still post another teardown.
        if (destroyed) {
            return;
        }

        runOnWebThread(new Runnable() {
            @Override
            public final void run() {
                // Set first so that a destroy() call arriving while this teardown runs returns
                // early.
                destroyed = true;

                try {
                    // Loading is stopped, then the client, chrome client and download listener are
                    // set to null, so the page can no longer call back into previously set
                    // handlers before the view is destroyed.
                    SafeWebView.super.stopLoading();
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.setWebViewClient(null);
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.setWebChromeClient(null);
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.setDownloadListener(null);
                } catch (Throwable t) {
                }

                try {
                    // This is the class's own removeAllViews override, so the child removal is
                    // posted through runOnWebThread again.
                    removeAllViews();
                } catch (Throwable t) {
                }

                try {
                    // Destroying the parent comes last, after everything that still uses the live
                    // view.
                    SafeWebView.super.destroy();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void evaluateJavascript(final String script, final ValueCallback resultCallback) {
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SafeWebView.super.evaluateJavascript(script, resultCallback);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void goBack() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.goBack();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void goBackOrForward(final int i) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.goBackOrForward(i);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void goForward() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.goForward();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Returning false tells the View system it may apply alpha without an offscreen buffer,
        // which is the documented meaning of this hook.
        return false;
    }

    @Override
    public final void loadData(final String data, final String mimeType, final String encoding) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.loadData(data, mimeType, encoding);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void loadDataWithBaseURL(final String baseUrl, final String data,
                                          final String mimeType, final String encoding, final String historyUrl) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void loadUrl(final String url) {
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JavaScript setting is switched to match the scheme of the URL about to
                    // load. For example, a file URL turns JavaScript off and an https URL turns it
                    // on. Only this overload does this; loadUrl with headers, loadData and postUrl
                    // leave the setting unchanged.
                    setJavaScriptEnabled(url);
                    SafeWebView.super.loadUrl(url);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void loadUrl(final String url, final Map additionalHttpHeaders) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.loadUrl(url, additionalHttpHeaders);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void onPause() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.onPause();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void onRelease() {
        // Runs the parent's release step on the calling thread first. The rest of the teardown is
        // posted afterward and leaves destroyed unchanged, so a later destroy() still runs its own
        // teardown.
        super.onRelease();

        runOnWebThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Unlike destroy(), this sequence also pauses the view and leaves the download
                    // listener in place. Both removeAllViews calls go through the override, so
                    // each one posts yet another Runnable.
                    SafeWebView.super.stopLoading();
                } catch (Throwable t) {
                }
                try {
                    removeAllViews();
                } catch (Throwable t) {
                }

                try {
                    SafeWebView.super.onPause();
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.stopLoading();
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.setWebViewClient(null);
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.setWebChromeClient(null);
                } catch (Throwable t) {
                }
                try {
                    removeAllViews();
                } catch (Throwable t) {
                }
                try {
                    SafeWebView.super.destroy();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void onResume() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.onResume();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void pauseTimers() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.pauseTimers();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void postUrl(final String url, final byte[] postData) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.postUrl(url, postData);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void reload() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.reload();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void removeAllViews() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.removeAllViews();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void removeJavascriptInterface(final String interfaceName) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.removeJavascriptInterface(interfaceName);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void resumeTimers() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.resumeTimers();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void sendEvent(String webId, String event, Object params) {
        // Builds an envelope shaped as
        // {"__msg_type":"event","__event_id":"csjEventListener","__params":{"event":event,"param":params}}
        // and passes it to sendToJs for the given webId. putOpt skips null values, so a null
        // params leaves "param" out of the inner object.
        JSONObject json;
        try {
            json = new JSONObject();
            json.putOpt("event", event);
            json.putOpt("param", params);
            // Failures while building the outer envelope or inside sendToJs are printed here. A
            // JSONException from the inner object is dropped silently by the outer catch.
            try {
                JSONObject msgJson = new JSONObject();
                msgJson.putOpt("__msg_type", "event");
                msgJson.putOpt("__event_id", "csjEventListener");
                msgJson.putOpt("__params", json);
                sendToJs(webId, msgJson);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void setAllowFileAccess(final boolean allow) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    // Each settings setter follows this pattern: store the value in the inherited
                    // field, then push it to WebSettings. If getSettings() throws, the field has
                    // already been updated.
                    SafeWebView.this.allowFileAccess = allow;
                    getSettings().setAllowFileAccess(allow);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setAllowFileAccessFromFileURLs(final boolean allow) {
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SafeWebView.this.allowFileAccessFromFileURLs = allow;
                    getSettings().setAllowFileAccessFromFileURLs(allow);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(final boolean allow) {
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SafeWebView.this.allowUniversalAccessFromFileURLs = allow;
                    getSettings().setAllowUniversalAccessFromFileURLs(allow);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setAlpha(final float alpha) {
        // Alpha is applied once right away on the caller's thread, then applied again with the
        // same value inside the posted Runnable.
        super.setAlpha(alpha);

        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SafeWebView.super.setAlpha(alpha);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setAppCacheEnabled(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.appCacheEnabled = flag;
                    getSettings().setAppCacheEnabled(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setBackgroundColor(final int background) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    // The color is kept in the inherited field before being applied, so it can be
                    // read back later even if the platform call fails.
                    SafeWebView.this.backgroundColor = background;
                    SafeWebView.super.setBackgroundColor(background);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setBlockNetworkImage(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.blockNetworkImage = flag;
                    getSettings().setBlockNetworkImage(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setBuiltInZoomControls(final boolean enabled) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.builtInZoomControls = enabled;
                    getSettings().setBuiltInZoomControls(enabled);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setCacheMode(final int mode) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.cacheMode = mode;
                    getSettings().setCacheMode(mode);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDatabaseEnabled(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.databaseEnabled = flag;
                    getSettings().setDatabaseEnabled(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDefaultFontSize(final int size) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.defaultFontSize = size;
                    getSettings().setDefaultFontSize(size);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDefaultTextEncodingName(final String encoding) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.defaultTextEncodingName = encoding;
                    getSettings().setDefaultTextEncodingName(encoding);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDisplayZoomControls(final boolean enabled) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.displayZoomControls = enabled;
                    getSettings().setDisplayZoomControls(enabled);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDomStorageEnabled(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.domStorageEnabled = flag;
                    getSettings().setDomStorageEnabled(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.downloadListener = listener;
                    SafeWebView.super.setDownloadListener(listener);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.javaScriptCanOpenWindowsAutomatically = flag;
                    getSettings().setJavaScriptCanOpenWindowsAutomatically(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setJavaScriptEnabled(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.javaScriptEnabled = flag;
                    getSettings().setJavaScriptEnabled(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void setLayerType(final int layerType, final Paint paint) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.setLayerType(layerType, paint);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setLayoutAlgorithm(final WebSettings.LayoutAlgorithm l) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.layoutAlgorithm = l;
                    getSettings().setLayoutAlgorithm(l);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setLoadWithOverviewMode(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.loadWithOverviewMode = flag;
                    getSettings().setLoadWithOverviewMode(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(final boolean flag) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.mediaPlaybackRequiresUserGesture = flag;
                    getSettings().setMediaPlaybackRequiresUserGesture(flag);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setMixedContentMode(final int mode) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.mixedContentMode = mode;
                    getSettings().setMixedContentMode(mode);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setNetworkAvailable(final boolean networkUp) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.networkAvailable = networkUp;
                    SafeWebView.super.setNetworkAvailable(networkUp);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.onScrollChangeListener = listener;
                    SafeWebView.super.setOnScrollChangeListener(listener);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setOverScrollMode(final int mode) {
        // Applies the mode immediately, then posts it again to the main-thread Handler from
        // ThreadHelper rather than through runOnWebThread like the other setters.
        super.setOverScrollMode(mode);
        ThreadHelper.getMainHandler().post(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.setOverScrollMode(mode);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setSavePassword(final boolean save) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.savePassword = save;
                    getSettings().setSavePassword(save);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setSupportZoom(final boolean support) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.supportZoom = support;
                    getSettings().setSupportZoom(support);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setUseWideViewPort(final boolean use) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.this.useWideViewPort = use;
                    getSettings().setUseWideViewPort(use);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setUserAgentString(final String string) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    // Unlike the other settings setters, no field records this value;
                    // getUserAgentString reads it back from WebSettings instead.
                    getSettings().setUserAgentString(string);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setVisibility(final int visibility) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.setVisibility(visibility);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    // Stored first so getChromeClient returns the same instance that was handed to
                    // the parent.
                    SafeWebView.this.chromeClient = client;
                    SafeWebView.super.setWebChromeClient(SafeWebView.this.chromeClient);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    // A null client is replaced by WebViewDefaults.DefaultWebViewClient. A client
                    // that is already a BridgeWebViewClient is unwrapped to its delegate, so
                    // wrappers never nest. For example, setting the value returned by getClient()
                    // yields one wrapper around the original delegate, not a wrapper around a
                    // wrapper.
                    WebViewClient delegate = client;
                    if (delegate == null) {
                        delegate = new WebViewDefaults.DefaultWebViewClient();
                    } else if (delegate instanceof BridgeWebViewClient) {
                        delegate = ((BridgeWebViewClient) delegate).delegate;
                    }
                    // The wrapper is stored in the inherited client field. That field supplies
                    // getClient() and the URL fallback in getUrl().
                    SafeWebView.this.client = new BridgeWebViewClient(delegate);
                    SafeWebView.super.setWebViewClient(SafeWebView.this.client);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public final void stopLoading() {
        runOnWebThread(new Runnable() {
            public void run() {
                try {
                    SafeWebView.super.stopLoading();
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public BridgeWebViewClient getClient() {
        return client;
    }

    @Override
    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    @Override
    public int getContentHeight() {
        // On the direct path, a throwing parent call yields 1. On the posted path, the result can
        // be -1 (see below).
        if (canCallDirectly()) {
            try {
                return super.getContentHeight();
            } catch (Throwable t) {
                //return the default content height
                return 1;
            }
        }

        final Object sync = new Object();
        // -1 marks "no answer yet". The Runnable overwrites it with the real height and then
        // notifies the lock.
        final int[] result = new int[]{-1};
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                result[0] = SafeWebView.super.getContentHeight();

                synchronized (sync) {
                    sync.notifyAll();
                }
            }
        });

        try {
            synchronized (sync) {
                // Checked under the lock so a result written before this point skips the wait. If
                // runOnWebThread ran the Runnable inline, the value is already set.
                if (result[0] < 0) {
                    // If no notification arrives within five seconds, or the thread is
                    // interrupted, the method returns whatever result holds, which is -1 when the
                    // Runnable has not run yet.
                    sync.wait(5 * 1000);
                }
            }
        } catch (InterruptedException e) {
            //ignore
        }

        return result[0];
    }

    @Override
    public Map<String, JsInterface> getJavascriptInterfaces() {
        return javascriptInterfaces;
    }

    @Override
    public int getProgress() {
        if (canCallDirectly()) {
            try {
                return super.getProgress();
            } catch (Throwable t) {
                //return 100 as the default progress
                return 100;
            }
        }

        final Object sync = new Object();
        // Same handshake as getContentHeight. -1 means no answer yet and is what is returned after
        // the five-second timeout; a failing direct call returns 100 instead.
        final int[] result = new int[]{-1};
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                result[0] = SafeWebView.super.getProgress();

                synchronized (sync) {
                    sync.notifyAll();
                }
            }
        });

        try {
            synchronized (sync) {
                if (result[0] < 0) {
                    sync.wait(5 * 1000);
                }
            }
        } catch (InterruptedException e) {
            //ignore
        }

        return result[0];
    }

    @Override
    public String getUrl() {
        if (canCallDirectly()) {
            try {
                return super.getUrl();
            } catch (Throwable t) {
            }
        }

        // Falls back to the URL tracked by the current BridgeWebViewClient. The field is read once
        // into a local, so the null check and the read refer to the same client even if
        // setWebViewClient replaces it concurrently.
        BridgeWebViewClient currentClient = client;
        return currentClient != null ? currentClient.url : null;
    }

    @Override
    public String getUserAgentString() {
        if (canCallDirectly()) {
            try {
                return getSettings().getUserAgentString();
            } catch (Throwable t) {
                // A failing direct call returns an empty string rather than null.
                return "";
            }
        }

        final Object sync = new Object();
        // An empty string is the "no answer yet" marker. An empty or null answer from WebSettings
        // therefore leaves the caller waiting until notified or until five seconds pass, and the
        // method then returns that value.
        final String[] result = new String[]{""};
        runOnWebThread(new Runnable() {
            @Override
            public void run() {
                result[0] = getSettings().getUserAgentString();

                synchronized (sync) {
                    sync.notifyAll();
                }
            }
        });

        try {
            synchronized (sync) {
                if (result[0] == null || result[0].length() == 0) {
                    sync.wait(5 * 1000);
                }
            }
        } catch (InterruptedException e) {
            //ignore
        }

        return result[0];
    }

    /**
     * Chooses the JavaScript setting from the URL scheme. Empty URLs and a null WebSettings leave
     * the setting unchanged, and any exception during parsing is swallowed.
     */
    private void setJavaScriptEnabled(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            final WebSettings webSettings = getSettings();
            if (webSettings == null) {
                return;
            }
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            final boolean isFileScheme = scheme.equals("file");
            if (isFileScheme) {
                webSettings.setJavaScriptEnabled(false);
            } else {
                webSettings.setJavaScriptEnabled(true);
            }
        } catch (Throwable t) {

        }
    }
}
