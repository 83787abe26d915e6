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

    /**
     * isChecked is ignored, so turning a switch on or off makes the same call.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (switchId) {
            ZERO -> {
                activity.handlePermissionSwitch(Manifest.permission.INSTALL_PACKAGES)
            }

            ONE -> {
                activity.handlePermissionSwitch(Manifest.permission.READ_PHONE_STATE)
            }

            TWO -> {
                activity.handlePermissionSwitch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            THREE -> {
                activity.handlePermissionSwitch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            else -> {
                // Any switchId outside 0 to 3 falls back to CAMERA.
                activity.handlePermissionSwitch(Manifest.permission.CAMERA)
            }
        }
    }
}
