/*
 * Installs a received APK, first sending the user to the "install unknown apps" settings page when
 * that permission is missing on Android 8.0+. In that case install stores the Uri in pendingUri,
 * shows a top banner and opens settings. The host page must call onSettingsResult on return, which
 * removes the banner and installs only if permission is now granted. The pending Uri is cleared
 * either way, so a still-denied install is dropped.
 */
package com.dorrevel.mrhudong.xfer.core.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import java.io.File

/**
 * 安装收到的 APK。
 * Android 8.0+ 未允许“安装未知应用”时，先打开该设置页，返回后（onSettingsResult）再继续安装。
 */
class ApkInstallFacade(private val activity: ComponentActivity) {

    /** 打开“安装未知应用”设置页的 launcher，由页面在 STARTED 之前注册 */
    var settingsLauncher: ActivityResultLauncher<Intent>? = null

    /** 去设置页期间显示的说明横幅 */
    var permissionBanner: View? = null

    /** 等待授权后再安装的 APK */
    private var pendingUri: String? = null

    fun install(uri: String) {
        if (!canInstall()) {
            pendingUri = uri
            // Clears any banner left from an earlier request so repeated calls do not stack
            // banners.
            PermissionTopBanner.dismiss(permissionBanner)
            permissionBanner = PermissionTopBanner.show(activity, "请允许本应用安装未知应用，返回后将继续安装")
            val intent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.packageName)
            )
            val launcher = settingsLauncher
            // Without a registered launcher the page opens through startActivity, which delivers
            // no result, so nothing here calls onSettingsResult automatically.
            if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
            return
        }
        startInstall(uri)
    }

    /** 从设置页返回：去掉横幅，已授权则继续安装 */
    fun onSettingsResult() {
        PermissionTopBanner.dismiss(permissionBanner)
        permissionBanner = null
        val uri = pendingUri ?: return
        pendingUri = null
        if (canInstall()) startInstall(uri)
    }

    private fun canInstall(): Boolean {
        // Below Android 8.0 there is no per-app install permission to check, so installs proceed
        // directly.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            activity.packageManager.canRequestPackageInstalls()
    }

    private fun startInstall(uri: String) {
        val parsed = Uri.parse(uri)
        // file:// 或裸路径经 FileProvider 转成 content://，其余原样交给安装器
        val installUri = if (parsed.scheme == null || parsed.scheme == "file") {
            FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileprovider",
                File(parsed.path ?: uri)
            )
        } else {
            parsed
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(installUri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }
}
