package com.dorrevel.mrhudong.xfer.domain.model

import android.net.Uri

/**
 * 一个待传输 / 已传输的数据项。
 * APP 项的 name 以 ".apk" 结尾，uri 指向 APK 文件；CONTACT 项的 displaySubtitle 为电话号码。
 * 接收端完成后 uri 为保存位置，未保存时为 Uri.EMPTY。
 */
data class TransferItem(
    val id: String,
    val name: String,
    val category: DataCategory,
    var status: TransferItemStatus = TransferItemStatus.PENDING,
    val sizeBytes: Long = 0L,
    val uri: Uri = Uri.EMPTY,
    val mimeType: String = "",
    val displaySubtitle: String? = null
)
