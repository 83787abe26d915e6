package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 传输完成后的汇总（TransferState.Completed 携带）
 */
data class TransferSummary(
    val transferredBytes: Long = 0L,
    val totalTimeMs: Long = 0L,
    val averageSpeedBytesPerSec: Long = 0L,
    val categoryBreakdown: Map<DataCategory, CategorySummary> = emptyMap()
)
