package com.dorrevel.mrhudong.xfer.core.utils

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

/**
 * APK 文件（未安装）的信息读取
 */
object ApkArchiveUtils {

    /**
     * 从 APK 文件读取图标；读不到（含 Uri.EMPTY）时显示系统默认应用图标
     */
    fun loadApkIcon(imageView: ImageView, uri: Uri) {
        val path = resolveFilePath(uri)
        val icon: Drawable? = if (path != null) {
            try {
                val pm = imageView.context.packageManager
                @Suppress("DEPRECATION")
                val info = pm.getPackageArchiveInfo(path, 0)
                info?.applicationInfo?.let { appInfo ->
                    // 未安装的 APK 需指定资源路径才能加载图标
                    appInfo.sourceDir = path
                    appInfo.publicSourceDir = path
                    appInfo.loadIcon(pm)
                }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (icon != null) {
            imageView.setImageDrawable(icon)
        } else {
            imageView.setImageResource(android.R.drawable.sym_def_app_icon)
        }
    }

    /**
     * file:// 或裸路径 → 文件路径；其他（content:// 等）无法直接得到路径，返回 null
     */
    fun resolveFilePath(uri: Uri): String? {
        val path = when (uri.scheme) {
            // A Uri with no scheme is treated as a bare file path.
            null, "file" -> uri.path
            else -> null
        }
        // An empty path is turned into null, so callers get either a usable path or null.
        return path?.takeIf { it.isNotEmpty() }
    }
}
