/*
 * Handles taps on a selection screen, with one listener instance per action index. Indices 1 to 4
 * store a localized label in the activity's pendingText and open the detail screen with that label
 * as an extra, whose result returns through lastActivityLauncher. Index 0 closes the activity, and
 * 5 only records a label. Any other index reads the activated state of the five check items and
 * opens the send screen through userInfoLauncher.
 */
package com.norvanor.szbaxiang.selectroom

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csps3.MROSEVSend1z1lActivity
import com.norvanor.szbaxiang.dor.MROSEVSeLxr2DetailActivity

/**
 * actionIndex is fixed at construction and picks the branch in onClick, so one class serves every
 * button. Any index outside 0 to 5 falls through to the send branch.
 */
class RoomSelectClickListener (private val activity: MROSEVSectZL1TypeActivity, private val actionIndex: Int): View.OnClickListener  {
    override fun onClick(v: View?) {
        when(actionIndex){
            0 ->{
                activity.finish()
            }
            1 ->{
                // pendingText is assigned before launch, so the label is already on the activity
                // when lastActivityLauncher later delivers a result.
                activity.pendingText = activity.resources.getString(R.string.lrogrvcs_sel_lxr)
                val intent = Intent(activity, MROSEVSeLxr2DetailActivity::class.java).apply{
                    putExtra("Itent_DataType", activity.pendingText)
                }
                activity.lastActivityLauncher.launch(intent)
                LogUtils.e("ArrayList(sendContactList1).size="+ ArrayList(MROSEVSectZL1TypeActivity.allContactItems).size)
            }
            2 ->{
                activity.pendingText = activity.resources.getString(R.string.lrogrvcs_sel_tp)
                val intent = Intent(activity, MROSEVSeLxr2DetailActivity::class.java).apply{
                    putExtra("Itent_DataType", activity.pendingText)
                }
                activity.lastActivityLauncher.launch(intent)
            }
            3 ->{
                activity.pendingText = activity.resources.getString(R.string.lrogrvcs_sel_sp)
                val intent = Intent(activity, MROSEVSeLxr2DetailActivity::class.java).apply{
                    putExtra("Itent_DataType", activity.pendingText)
                }
                activity.lastActivityLauncher.launch(intent)
            }
            4 ->{
                activity.pendingText = activity.resources.getString(R.string.lrogrvcs_sel_rj)
                val intent = Intent(activity, MROSEVSeLxr2DetailActivity::class.java).apply{
                    putExtra("Itent_DataType", activity.pendingText)
                }
                activity.lastActivityLauncher.launch(intent)
            }
            5 ->{
                // Unlike indices 1 to 4, index 5 records the label and launches nothing.
                activity.pendingText = activity.resources.getString(R.string.lrogrvcs_sel_qt)
            }
            else ->{
                LogUtils.e("itemCheckLxr="+activity.binding?.itemCheckLxr?.isActivated+",itemCheckTp="+activity.binding?.itemCheckTp?.isActivated+",itemCheckSp="
                        +activity.binding?.itemCheckSp?.isActivated+",itemCheckRj="+activity.binding?.itemCheckRj?.isActivated+",itemCheckQt="+activity.binding?.itemCheckQt?.isActivated)
                val intent = Intent(activity, MROSEVSend1z1lActivity::class.java)
                // Each value is a nullable Boolean, so a null binding or view sends null rather
                // than false.
                intent.putExtra("LXR_ISCHECK", activity.binding?.itemCheckLxr?.isActivated)
                intent.putExtra("TP_ISCHECK", activity.binding?.itemCheckTp?.isActivated)
                intent.putExtra("SP_ISCHECK", activity.binding?.itemCheckSp?.isActivated)
                intent.putExtra("RJ_ISCHECK", activity.binding?.itemCheckRj?.isActivated)
                intent.putExtra("QT_ISCHECK", activity.binding?.itemCheckQt?.isActivated)
                // Results from the send screen come back through userInfoLauncher, not the
                // launcher used by indices 1 to 4.
                activity.userInfoLauncher.launch(intent)
            }
        }
    }

}
