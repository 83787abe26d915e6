/*
 * Handles runtime permissions: a check that all are granted, a multi-permission launcher that
 * splits the outcome into all-granted or denied, a non-cancelable rationale dialog, and a dialog
 * that opens the app's details settings page. Both dialog functions return at once when the
 * activity is finishing or destroyed, so none of their callbacks run in that case.
 */
package com.dorrevel.mrhudong.xfer.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * 运行时权限：检查、申请、说明弹窗、去设置页
 */
object PermissionHelper {

    /** 是否已全部授权 */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // An empty permission list counts as granted, because all on an empty array is true.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 注册多权限申请（须在页面 STARTED 之前调用）。
     * 全部授权 → onAllGranted；否则 → onDenied(被拒列表)，申请被中断时列表为空。
     */
    fun registerPermissionLauncher(
        activity: ComponentActivity,
        onAllGranted: () -> Unit,
        onDenied: (List<String>) -> Unit
    ): ActivityResultLauncher<Array<String>> {
        return activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val denied = result.filterValues { granted -> !granted }.keys.toList()
            // An empty result map is sent to onDenied with an empty list rather than being counted
            // as success.
            if (result.isNotEmpty() && denied.isEmpty()) {
                onAllGranted()
            } else {
                onDenied(denied)
            }
        }
    }

    /**
     * 申请前的说明弹窗：确定 → onGranted（再去申请），取消 → onDenied
     */
    fun showRationale(
        activity: Activity,
        title: String,
        message: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit = {}
    ) {
        // Skips showing a dialog on an activity that is going away; onGranted and onDenied are
        // then never called.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                onGranted()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                onDenied()
            }
            .show()
    }

    /**
     * 权限被永久拒绝时引导到应用详情设置页；弹窗关闭后调用 onDismiss
     */
    fun showSettingsDialog(activity: Activity, message: String, onDismiss: () -> Unit = {}) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("去设置") { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)
                )
                // onDismiss still runs after this button, because the dismiss listener fires
                // however the dialog closes.
                activity.startActivity(intent)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { onDismiss() }
            .show()
    }
}
