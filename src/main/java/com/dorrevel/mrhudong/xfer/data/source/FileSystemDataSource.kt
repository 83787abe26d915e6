/*
 * Lists non-image, non-video files from MediaStore's external Files collection as selectable FILE
 * items, newest first, and groups MIME types into the FileType filters. queryFiles excludes rows
 * with no MIME type or zero size and builds a "size · date" subtitle. It forms each item's uri
 * from the collection plus the row id and uses that id as the item id. CategoryDetailViewModel
 * calls FileType.of on each item's mimeType to apply the filter.
 */
package com.dorrevel.mrhudong.xfer.data.source

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件数据源
 * 通过 MediaStore.Files 列出图片、视频以外的文件（文档、音频、压缩包等）
 */
class FileSystemDataSource(private val context: Context) {

    /** 文件类型筛选，ALL 为第一个（默认选中） */
    enum class FileType(val label: String) {
        ALL("全部"),
        DOCUMENT("文档"),
        AUDIO("音频"),
        ARCHIVE("压缩包"),
        OTHER("其他");

        companion object {
            private val DOCUMENT_MARKERS = listOf(
                "msword", "ms-excel", "ms-powerpoint", "officedocument", "opendocument", "rtf"
            )
            private val ARCHIVE_SUFFIXES = listOf("zip", "rar", "tar", "7z", "7z-compressed", "gzip")

            /** 按 MIME 归类（与文件列表图标的分组一致：audio/、text/ 与 pdf、zip/rar/tar/7z） */
            fun of(mimeType: String): FileType = when {
                // The checks run in order and the first match wins: "audio/ogg" is AUDIO,
                // "application/pdf" is DOCUMENT, "application/x-7z-compressed" is ARCHIVE, and
                // "application/json" falls to OTHER.
                mimeType.startsWith("audio/") -> AUDIO
                mimeType.startsWith("text/") || mimeType.endsWith("pdf") ||
                    DOCUMENT_MARKERS.any { mimeType.contains(it) } -> DOCUMENT
                // Matching by suffix makes "application/zip" and "application/gzip" ARCHIVE, while
                // a type that only contains one of these words earlier in the string is not.
                ARCHIVE_SUFFIXES.any { mimeType.endsWith(it) } -> ARCHIVE
                else -> OTHER
            }
        }
    }

    /**
     * 列出文件（最近修改的在前）
     */
    fun queryFiles(): List<SelectableItem> {
        val collection = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )
        // 图片、视频有各自的分类；目录没有 MIME，空文件不传
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} != ? AND " +
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} != ? AND " +
            "${MediaStore.Files.FileColumns.MIME_TYPE} IS NOT NULL AND " +
            "${MediaStore.Files.FileColumns.SIZE} > 0"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        // Dates use the device's default locale and time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val result = mutableListOf<SelectableItem>()
        context.contentResolver.query(
            collection, projection, selection, selectionArgs,
            "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            // getColumnIndex gives -1 for an absent column. Name, size and date then fall back to
            // the id text, 0 and no date, while the id and MIME columns are read with no such
            // check.
            val nameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val mimeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val dateCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                val name = (if (nameCol >= 0) cursor.getString(nameCol) else null) ?: id.toString()
                val size = if (sizeCol >= 0) cursor.getLong(sizeCol) else 0L
                // 查询条件已排除没有 MIME 的行
                val mime = cursor.getString(mimeCol)
                val modifiedSec = if (dateCol >= 0) cursor.getLong(dateCol) else 0L
                // DATE_MODIFIED holds seconds, hence the multiply by 1000. A zero timestamp leaves
                // only the size, such as "1.5 KB".
                val subtitle = if (modifiedSec > 0) {
                    "${StorageUtils.formatSize(size)} · ${dateFormat.format(Date(modifiedSec * 1000))}"
                } else {
                    StorageUtils.formatSize(size)
                }
                val item = TransferItem(
                    id = id.toString(),
                    name = name,
                    category = DataCategory.FILE,
                    sizeBytes = size,
                    uri = ContentUris.withAppendedId(collection, id),
                    mimeType = mime
                )
                result.add(SelectableItem(item = item, subtitle = subtitle))
            }
        }
        return result
    }
}
