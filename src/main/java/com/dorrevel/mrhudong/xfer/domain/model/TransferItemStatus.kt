package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 单个传输项的状态：PENDING -> TRANSFERRING -> COMPLETED / FAILED / SKIPPED
 */
enum class TransferItemStatus {
    PENDING,
    TRANSFERRING,
    COMPLETED,
    FAILED,
    SKIPPED
}
