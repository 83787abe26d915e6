/*
 * Returns true only for items whose a is "samsung" and b is 27.
 */
package com.efs.sdk.memleaksdk.monitor.internal

object l1 : (c) -> Boolean {
    override fun invoke(item: c): Boolean {
        return item.a == "samsung" && item.b == 27
    }
}
