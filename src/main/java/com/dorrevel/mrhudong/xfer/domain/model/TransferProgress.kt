package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 传输进度快照。estimatedSecondsRemaining <= 0 表示尚未估算。
 */
data class TransferProgress(
    val overallPercent: Int = 0,
    val overallBytesTransferred: Long = 0L,
    val totalBytes: Long = 0L,
    val currentSpeedBytesPerSec: Long = 0L,
    val estimatedSecondsRemaining: Int = 0,
    val currentItem: TransferItem? = null
)
