/*
 * Stores the sender's confirmed items for the whole process in one slot. set keeps a copy in a
 * volatile field, so a get on another thread sees the latest list.
 */
package com.dorrevel.mrhudong.xfer.transfer

import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

/**
 * 发送端确认要发送的数据项（选择页写入，连接页读取）
 */
object SelectedItemsHolder {

    @Volatile
    private var items: List<TransferItem> = emptyList()

    fun set(items: List<TransferItem>) {
        this.items = items.toList()
    }

    fun get(): List<TransferItem> = items
}
