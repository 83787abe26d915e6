package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 历史记录中的预览项。category 为 DataCategory.name；uri 为接收端保存位置或发送端源地址。
 */
data class TransferPreviewItem(
    val name: String = "",
    val uri: String? = null,
    val category: String = "",
    val displaySubtitle: String? = null
)
