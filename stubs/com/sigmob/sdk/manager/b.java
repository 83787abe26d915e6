// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.sdk.manager;

import com.sigmob.sdk.base.models.BaseAdUnit;

/** No ad unit is ever loaded, so an extra has nowhere to go. */
public class b {
    public static void hrmu(String key, BaseAdUnit adUnit, Object extra) {
    }

    public static void eezch(b manager, BaseAdUnit adUnit, Object extra) {
    }
}
