/*
 * Formats byte counts with 1024-based units and second counts as Chinese hour, minute and second
 * text.
 */
package com.dorrevel.mrhudong.xfer.core.utils

import java.util.Locale

/**
 * 大小、时长的显示格式
 */
object StorageUtils {

    private val UNITS = arrayOf("KB", "MB", "GB")

    /** 例如 0 → "0 B"，3565158 → "3.4 MB"（B/KB/MB/GB，一位小数） */
    fun formatSize(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        // The unit stops at GB, so 2 TB prints as "2048.0 GB". 3565158 bytes becomes 3481.6 KB and
        // then 3.4 MB.
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit])
    }

    /** 例如 45 → "45秒"，125 → "2分5秒"，3725 → "1小时2分" */
    fun formatDuration(seconds: Int): String {
        if (seconds <= 0) return "0秒"
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return when {
            // Once hours are present the seconds are dropped, so 7201 gives 2 hours 0 minutes.
            hours > 0 -> "${hours}小时${minutes}分"
            minutes > 0 -> "${minutes}分${secs}秒"
            else -> "${secs}秒"
        }
    }
}
