// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.sdk.mraid;

/** No ad view exists here, so a reported failure has nothing to act on. */
public class c {
    public static void gcfity(c view, k controller, f error) {
    }
}
