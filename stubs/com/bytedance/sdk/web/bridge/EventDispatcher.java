// Stand-in for the Pangle (bytedance) web SDK (not the real SDK).
package com.bytedance.sdk.web.bridge;

/** Sends a named event with its parameters to the page identified by webId. */
public interface EventDispatcher {
    void sendEvent(String webId, String event, Object params);
}
