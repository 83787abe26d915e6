/*
 * Routes taps on the host fragment's buttons. The action code fixed at construction picks the
 * activity to launch, and every launch goes through hostFragment.startActivity. Codes 0 to 3 each
 * map to one activity, and any other value falls to the else branch.
 */
package com.norvanor.szbaxiang.transfer

import android.content.Intent
import android.view.View
import com.norvanor.szbaxiang.ConnectActivity
import com.norvanor.szbaxiang.DataSelectionActivity
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cs.lrosevsmqr.MROSEVSmyActivity
import com.norvanor.szbaxiang.csjre23.MROSEVSet1Activity
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity

class NavClickListener(private val hostFragment: MROSEVFragHsj2, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored; only action decides the destination.
        when (this.action) {
            0 -> {
                // Codes 0, 1 and the else branch build the Intent from hostFragment.activity,
                // which is null when the fragment is detached, whereas 2 and 3 use requireContext,
                // which throws instead.
                hostFragment.startActivity(
                    Intent(
                        hostFragment.activity,
                        MROSEVSmyActivity::class.java
                    )
                )
            }

            1 -> {
                hostFragment.startActivity(
                    Intent(
                        hostFragment.activity,
                        MROSEVSet1Activity::class.java
                    )
                )
            }

            2 -> {
                hostFragment.startActivity(
                    Intent(
                        hostFragment.requireContext(),
                        DataSelectionActivity::class.java
                    )
                )
            }
            3->{
                val intent = Intent(hostFragment.requireContext(), ConnectActivity::class.java)
                // Passing false for extra_is_sender opens ConnectActivity as the receiving side.
                intent.putExtra("extra_is_sender", false)
                hostFragment.startActivity(intent)
            }
            else -> {
                // Any action outside 0 to 3, including 4 from the fragment, opens
                // MROSEVXzrjActivity with a title taken from string resources.
                val xzrjAty =Intent(hostFragment.activity, MROSEVXzrjActivity::class.java)
                xzrjAty.putExtra("intentKeyTitle", hostFragment.getString(R.string.lrogrvtitle_mine_xzrj))
                hostFragment.startActivity(xzrjAty)
            }
        }
    }

}
