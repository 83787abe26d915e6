/*
 * Stores the last transfer summary for the whole process in a volatile slot. Null means nothing is
 * stored, and set(null) clears it.
 */
package com.dorrevel.mrhudong.xfer.transfer

import com.dorrevel.mrhudong.xfer.domain.model.TransferSummary

/**
 * 最近一次传输的汇总（传输页写入，汇总页读取）
 */
object SummaryHolder {

    @Volatile
    private var summary: TransferSummary? = null

    fun set(summary: TransferSummary?) {
        this.summary = summary
    }

    fun get(): TransferSummary? = summary
}
