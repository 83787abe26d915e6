/*
 * Lists the stages a transfer can pass through: Idle, Connecting and Transferring, then one of
 * three final states.
 */
package com.dorrevel.mrhudong.xfer.transfer.engine

import com.dorrevel.mrhudong.xfer.domain.model.TransferSummary

/**
 * 传输状态
 */
sealed class TransferState {
    /** 尚未开始 */
    data object Idle : TransferState()

    /** 握手中（令牌校验、交换清单） */
    data object Connecting : TransferState()

    /** 正在传输数据 */
    data object Transferring : TransferState()

    /**
     * Carries the summary of a finished transfer.
     */
    data class Completed(val summary: TransferSummary) : TransferState()

    data class Failed(val reason: String) : TransferState()

    data object Cancelled : TransferState()
}
