/*
 * Stores the last transfer's final items and its direction for the whole process in volatile
 * fields. TransferEngine.finish fills both, and readers on any thread see the latest values.
 */
package com.dorrevel.mrhudong.xfer.transfer

import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

/**
 * 最近一次传输的最终数据项（接收端为保存后的 Uri）及方向
 */
object TransferResultHolder {

    @Volatile
    private var items: List<TransferItem> = emptyList()

    @Volatile
    private var sender: Boolean = false

    fun set(items: List<TransferItem>, isSender: Boolean) {
        this.items = items.toList()
        this.sender = isSender
    }

    fun getItems(): List<TransferItem> = items

    fun isSender(): Boolean = sender
}
