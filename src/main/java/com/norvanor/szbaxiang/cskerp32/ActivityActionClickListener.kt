/*
 * Turns a click into one of four navigation actions, chosen by the actionId fixed at construction.
 * It can finish the host MROSEVXzrjActivity, open a new MROSEVXzrjActivity with a title, or open
 * MROSEVWebActivity on one of two bundled asset pages. Titles and page URLs are passed as the
 * "intentKeyTitle" and "intentKeyUrl" extras.
 */
package com.norvanor.szbaxiang.cskerp32

import android.content.Intent
import android.view.View
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity

class ActivityActionClickListener(
    val activity: MROSEVXzrjActivity,
    val actionId: Int
) : View.OnClickListener {

    companion object {
        const val ZERO = 0
        const val ONE = 1
        const val TWO = 2
    }

    override fun onClick(v: View?) {
        // The clicked view is ignored, so the outcome depends only on actionId.
        when (actionId) {
            ZERO ->
                activity.finish()

            ONE -> {
                activity.startActivity(Intent(activity, MROSEVXzrjActivity::class.java).apply {
                    putExtra("intentKeyTitle", activity.getString(R.string.lrogrvmine_sz_yssz))
                })
            }

            TWO -> {
                activity.startActivity(Intent(activity, MROSEVWebActivity::class.java).apply {
                    putExtra("intentKeyTitle", activity.getString(R.string.lrogrvmine_sz_xssjqd))
                    putExtra("intentKeyUrl", "file:///android_asset/user_info.html")
                })
            }

            else -> {
                // Any id other than 0, 1 or 2, such as 3 or -1, opens this second asset page.
                activity.startActivity(Intent(activity, MROSEVWebActivity::class.java).apply {
                    putExtra("intentKeyTitle", activity.getString(R.string.lrogrvmine_sz_gxqd))
                    putExtra("intentKeyUrl", "file:///android_asset/sdk_gongxiang.html")
                })
            }
        }
    }
}
