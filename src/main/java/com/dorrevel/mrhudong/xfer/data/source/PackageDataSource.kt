/*
 * Lists installed apps without the system flag as transferable APK items. Each item uses the base
 * APK at sourceDir as a file URI, and that file's length as its size. The result is sorted
 * case-insensitively by the ".apk" name built from the app label.
 */
package com.dorrevel.mrhudong.xfer.data.source

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import java.io.File

/**
 * 应用数据源
 * 负责获取已安装应用信息
 */
class PackageDataSource(private val context: Context) {

    /**
     * 已安装的非系统应用（按名称排序）：name 为 "名称.apk"，uri 为 APK 文件，thumbnailUri 为包名
     */
    fun queryInstalledApps(): List<SelectableItem> {
        val pm = context.packageManager
        @Suppress("DEPRECATION")
        val packages = pm.getInstalledPackages(0)
        return packages.mapNotNull { info ->
            val appInfo = info.applicationInfo ?: return@mapNotNull null
            // Updated system apps keep FLAG_SYSTEM, so they are excluded as well.
            if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) return@mapNotNull null
            val apkPath = appInfo.sourceDir ?: return@mapNotNull null
            val apk = File(apkPath)
            val label = appInfo.loadLabel(pm).toString()
            // File.length returns 0 for a missing or unreadable file, so such an app is listed
            // with size 0.
            val size = apk.length()
            val sizeLabel = StorageUtils.formatSize(size)
            val item = TransferItem(
                id = info.packageName,
                name = "$label.apk",
                category = DataCategory.APP,
                sizeBytes = size,
                uri = Uri.fromFile(apk),
                mimeType = "application/vnd.android.package-archive"
            )
            SelectableItem(
                item = item,
                subtitle = if (!info.versionName.isNullOrBlank()) "v${info.versionName} · $sizeLabel" else sizeLabel,
                thumbnailUri = info.packageName
            )
        }.sortedBy { it.item.name.lowercase() }
    }
}
