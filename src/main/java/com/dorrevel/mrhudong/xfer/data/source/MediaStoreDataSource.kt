/*
 * Lists images or videos from MediaStore's external collections, newest first by DATE_ADDED, as
 * selectable transfer items backed by content URIs. Both public queries go through queryMedia,
 * which adds the duration column only for videos and turns it into the subtitle. The companion
 * getTopLevelPath works on a path string on its own and is not used by the queries.
 */
package com.dorrevel.mrhudong.xfer.data.source

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import java.util.Locale

/**
 * MediaStore数据源
 * 负责访问媒体库（照片、音视频）
 */
class MediaStoreDataSource(private val context: Context) {
    
    companion object {
        /** 获取路径前缀：Android Q 及以上原样返回，否则截取到第一个 '/' 之前 */
        fun getTopLevelPath(path: String?): String {
            // A null or blank path gives "". Below Q, "DCIM/Camera/" gives "DCIM" and a path
            // without '/' gives "". On Q and above the path is returned unchanged.
            if (path.isNullOrBlank()) return ""
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path
            } else {
                val slash = path.indexOf('/')
                if (slash == -1) "" else path.substring(0, slash)
            }
        }
    }

    /** 图片（新的在前） */
    fun queryImages(): List<SelectableItem> =
        queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DataCategory.IMAGE, "image/*")

    /** 视频（新的在前），subtitle 为时长 */
    fun queryVideos(): List<SelectableItem> =
        queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DataCategory.VIDEO, "video/*")

    private fun queryMedia(collection: Uri, category: DataCategory, defaultMime: String): List<SelectableItem> {
        val isVideo = category == DataCategory.VIDEO
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE
        )
        // Images never project DURATION, so durationCol is -1 and their subtitle stays null.
        if (isVideo) projection.add(MediaStore.Video.VideoColumns.DURATION)
        val result = mutableListOf<SelectableItem>()
        context.contentResolver.query(
            collection, projection.toTypedArray(), null, null,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            val nameCol = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
            val mimeCol = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val durationCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                val uri = ContentUris.withAppendedId(collection, id)
                val item = TransferItem(
                    id = id.toString(),
                    name = (if (nameCol >= 0) cursor.getString(nameCol) else null) ?: id.toString(),
                    category = category,
                    sizeBytes = if (sizeCol >= 0) cursor.getLong(sizeCol) else 0L,
                    uri = uri,
                    mimeType = (if (mimeCol >= 0) cursor.getString(mimeCol) else null) ?: defaultMime
                )
                val subtitle = if (isVideo && durationCol >= 0) formatDuration(cursor.getLong(durationCol)) else null
                // The thumbnail is the item's own content URI as a string.
                result.add(SelectableItem(item = item, subtitle = subtitle, thumbnailUri = uri.toString()))
            }
        }
        return result
    }

    /** 毫秒 → "m:ss"，满一小时为 "h:mm:ss" */
    private fun formatDuration(durationMs: Long): String {
        // Integer division drops fractional seconds. For example, 3,725,000 ms is 3725 s, which is
        // 1 h, 2 min and 5 s, giving "1:02:05". 65,400 ms is 65 s, giving "1:05".
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
