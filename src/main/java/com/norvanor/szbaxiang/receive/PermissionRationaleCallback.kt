/*
 * Handles the PermissionX result for the receive screen. Any denial shows a toast and stops there.
 * Request 0 reuses or creates the activity's loading dialog, then queues two ReceiveStartRunnable
 * tasks, with ids 0 and 1, on fixedPool. Any other id saves the contacts.
 */
package com.norvanor.szbaxiang.receive

import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback

/**
 * requestId 0：存储权限的结果，允许后等待发送方连接并在两个端口上开始接收；
 * 1：通讯录权限的结果，允许后保存收到的联系人。
 */
class PermissionRationaleCallback(private val activity: MROSEVRecrzlActivity, private val requestId: Int) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        // The rationale popup is closed first, so it disappears whether or not permission was
        // granted.
        activity.popupWindow?.dismiss()
        if (!allGranted) {
            ToastUtils.showShort("接收到的资料保存需要您允许权限哦")
            return
        }
        when (requestId) {
            0 -> {
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = AlertDialog.Builder(activity)
                        .setMessage("等待发送方连接…")
                        .setCancelable(true)
                        .create()
                }
                activity.loadingDialog?.show()
                activity.binding?.tvState?.text = "等待发送方连接…"
                activity.fixedPool?.execute(ReceiveStartRunnable(activity, 0))
                activity.fixedPool?.execute(ReceiveStartRunnable(activity, 1))
            }
            else -> activity.saveContactsIfPermitted()
        }
    }
}
