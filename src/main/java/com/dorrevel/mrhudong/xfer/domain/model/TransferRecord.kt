package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 一次传输的历史记录（Gson 持久化，所有字段都有默认值）。
 * deviceName 为对端设备名；categoryBreakdown 以 DataCategory.name 为键。
 */
data class TransferRecord(
    val id: String = "",
    val isSender: Boolean = false,
    val deviceName: String = "",
    val timestamp: Long = 0L,
    val categoryBreakdown: Map<String, CategorySummary> = emptyMap(),
    val transferredBytes: Long = 0L,
    val completedItems: Int = 0,
    val failedItems: Int = 0,
    val previewItems: List<TransferPreviewItem> = emptyList()
)
