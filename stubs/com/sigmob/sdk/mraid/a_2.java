// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.sdk.mraid;

import com.sigmob.sdk.base.models.BaseAdUnit;
import org.json.JSONObject;

/** No ad unit is ever loaded, so an extra has nowhere to go. */
public class a_2 {
    public static void gcfity(JSONObject json, BaseAdUnit adUnit, Object extra) {
    }
}
