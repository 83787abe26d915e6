/*
 * Turns a switch toggle into one runtime-permission request on the host MROSEVXzrjActivity, with
 * the permission chosen by the switchId fixed at construction.
 */
package com.norvanor.szbaxiang.cskerp32

import android.Manifest
import android.widget.CompoundButton

class SwitchPermissionListener(
    val activity: MROSEVXzrjActivity,
    val switchId: Int
) : CompoundButton.OnCheckedChangeListener {

    companion object {
        const val ZERO = 0
        const val ONE = 1
        const val TWO = 2
        const val THREE = 3
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isChecked is not consulted, so turning a switch off requests the permission just as
        // turning it on does.
        when (switchId) {
            ZERO -> {
                activity.requestPermission(Manifest.permission.INSTALL_PACKAGES)
            }

            ONE -> {
                activity.requestPermission(Manifest.permission.READ_PHONE_STATE)
            }

            TWO -> {
                activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            THREE -> {
                activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            else -> {
                // Any id outside 0 to 3, such as 4 or -1, asks for CAMERA.
                activity.requestPermission(Manifest.permission.CAMERA)
            }
        }
    }
}
