/*
 * Routes clicks on the receive screen's controls, with actionId picking what happens inside
 * MROSEVRecrzlActivity's scope. Ids 0, 1 and 7 finish the activity or start other screens
 * directly. Id 2 builds a warning dialog whose handlers are DialogActionListener(1) and
 * DialogButtonClickListener with ids 0 and 1. Ids 3 to 6 open MROSEVLxrListDetailActivity through
 * the activity's startActivityLauncher, so its result returns to the activity. Any other id opens
 * the system tethering settings page.
 */
package com.norvanor.szbaxiang.receive

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import com.norvanor.szbaxiang.csksl21.MROSEVLxrListDetailActivity
import com.norvanor.szbaxiang.csps3.DialogActionListener

class ReceiveMenuClickListener(private val activity: MROSEVRecrzlActivity, private val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // run makes the activity the receiver, so finish, startActivity, getString and resources
        // act on it, and this below is the activity rather than the listener.
        activity.run {
            when(actionId){
                0 -> {
                    finish()
                }
                1 -> {
                    startActivity(
                        Intent(
                            this,
                            MROSEVDetailActivity::class.java
                        )
                    )
                }
                2 -> {
                    val dialogTitle = getString(R.string.dialog_title)
                    val dialogMessage = getString(R.string.dialog_message)
                    val cancelText = getString(R.string.dialog_btn_cancle)
                    val okText = getString(R.string.dialog_recbtn_ok)
                    val doneText = getString(R.string.dialog_recbtn_done)
                    // DialogButtonClickListener id 0 re-clicks btnKqrd and id 1 starts the storage
                    // permission request; which dialog button each one serves depends on the
                    // parameter order of showWarnlDialog.
                    val alertDialog = showWarnlDialog (dialogTitle,dialogMessage, cancelText, okText, doneText,
                        DialogActionListener(1),
                        DialogButtonClickListener(this,0),
                        DialogButtonClickListener(this,1))
                    alertDialog.show()
                }
                3 -> {
                    // Ids 3 to 6 differ only in the Itent_DataType string resource, and
                    // Itent_IS_SEND is always false from this listener; the extra keys are matched
                    // by exact string, so renaming one here alone drops that value for the list
                    // screen.
                    val intent = Intent(this, MROSEVLxrListDetailActivity::class.java)
                    intent.putExtra(
                        "Itent_DataType",
                        resources.getString(R.string.lrogrvcs_sel_lxr)
                    )
                    intent.putExtra("Itent_IS_SEND", false)
                    startActivityLauncher.launch(
                        intent
                    )
                }
                4 -> {
                    val intent = Intent(this, MROSEVLxrListDetailActivity::class.java)

                    intent.putExtra(
                        "Itent_DataType",
                        resources.getString(R.string.lrogrvcs_sel_tp)
                    )
                    intent.putExtra("Itent_IS_SEND", false)
                    startActivityLauncher.launch(
                        intent
                    )
                }
                5 -> {
                    val intent = Intent(this, MROSEVLxrListDetailActivity::class.java)

                    intent.putExtra(
                        "Itent_DataType",
                        resources.getString(R.string.lrogrvcs_sel_sp)
                    )
                    intent.putExtra("Itent_IS_SEND", false)
                    startActivityLauncher.launch(
                        intent
                    )
                }
                6 -> {
                    val intent = Intent(this, MROSEVLxrListDetailActivity::class.java)

                    intent.putExtra(
                        "Itent_DataType",
                        resources.getString(R.string.lrogrvcs_sel_rj)
                    )
                    intent.putExtra("Itent_IS_SEND", false)
                    startActivityLauncher.launch(
                        intent
                    )
                }
                7 -> {
                    // Unlike ids 3 to 6, this screen is started without the result launcher, so
                    // nothing is returned to this activity.
                    val intent = Intent(this, MROSEVXzrjActivity::class.java)
                    intent.putExtra(
                        "intentKeyTitle",
                        getString(R.string.lrogrvtitle_mine_xzrj)
                    )
                    startActivity(intent)

                }
                else -> {
                    // The explicit ComponentName points at the stock Settings package's tethering
                    // page; where the settings app has no such class, startActivity throws
                    // ActivityNotFoundException.
                    var intent = Intent()
                    // Add a category to the intent.
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Set the action to open the main activity of the settings app.
                    intent.setAction(Intent.ACTION_MAIN);
                    // Set the component to the settings app.
                    intent.setComponent(
                        ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$TetherSettingsActivity"
                        )
                    )
                    // Start the activity.
                    startActivity(intent)
                }
            }
        }


    }

}
