// Stand-in for the Pangle (bytedance) web SDK (not the real SDK): only used as a type.
package com.bytedance.sdk.web.bridge.touch;

public interface TouchEventListener {
}
