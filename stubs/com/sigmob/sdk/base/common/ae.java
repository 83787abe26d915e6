// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.sdk.base.common;

public class ae {
    public interface a_2 {
        void onAddExtra(Object extra);
    }
}
