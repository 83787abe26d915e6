/*
 * Handles the buttons of a dialog shown by MROSEVRecrzlActivity, with buttonId picking the branch.
 * Branch 0 re-triggers the activity's btnKqrd click, branch 1 asks for storage access, branch 2
 * hides the progress dialog, and any other id asks for contacts write access. Both permission
 * branches store an explanation popup in activity.popupWindow first, then pass
 * PermissionRationaleCallback id 0 for storage or 1 for contacts.
 */
package com.norvanor.szbaxiang.receive

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import com.permissionx.guolindev.PermissionX

class DialogButtonClickListener(private val activity: MROSEVRecrzlActivity, private val buttonId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (buttonId){
            0 -> {
                dialog?.dismiss()
                activity.binding?.btnKqrd?.callOnClick()
            }
            1 -> {
                dialog?.dismiss()
                // From Android 11 (VERSION_CODES.R) the all-files permission is requested; older
                // releases get the legacy write permission.
                val requestMPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE;
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                activity.popupWindow = activity.showPopupWindow("权限使用说明","接收到的资料保存需要您允许管理文件的权限哦")
                val builder = PermissionX.init(activity)
                    .permissions(requestMPermission)
                builder.apply {
                    // Shows the onExplainRequestReason dialog before the system prompt; the
                    // contacts branch leaves this step out.
                    explainReasonBeforeRequest()
                    setDialogTintColor(Color.parseColor("#008577"),
                    Color.parseColor("#83e8dd"))
                    onExplainRequestReason { scope, deniedList, _ -> scope.showRequestReasonDialog(deniedList, "接收到的资料保存需要您允许管理文件的权限哦", "确定", "取消") }
                }
                builder.request(PermissionRationaleCallback(activity, 0))

            }
            2 -> {
                dialog?.dismiss()
                activity.hideProgressDialog1()

            }
            else -> {
                dialog?.dismiss()
                activity.popupWindow = activity.showPopupWindow("权限使用说明","接收到的资料保存需要使用到通讯录权限哦")

                val builder = PermissionX.init(activity)
                    .permissions(Manifest.permission.WRITE_CONTACTS)
                builder.apply {
                    setDialogTintColor(Color.parseColor("#008577"),
                    Color.parseColor("#83e8dd"))
                }
                builder.request(PermissionRationaleCallback(activity, 1))

            }
        }


    }
}
