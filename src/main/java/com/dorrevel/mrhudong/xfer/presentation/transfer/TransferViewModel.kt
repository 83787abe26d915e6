/*
 * Holds the state of the transferring screen. updateProgress and updateItemList receive data
 * pushed from outside, and both build the grouped row list from a copied snapshot of the items
 * plus the current item's percent. updateProgress always publishes the progress, but it rebuilds
 * the rows only when that whole-number percent changes. Byte-level updates that don't move the
 * percent therefore leave the row list alone.
 */
package com.dorrevel.mrhudong.xfer.presentation.transfer

import com.dorrevel.mrhudong.xfer.core.base.BaseViewModel
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItemStatus
import com.dorrevel.mrhudong.xfer.domain.model.TransferProgress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 传输中页面的状态：总进度 + 按分类分组的传输列表
 */
class TransferViewModel : BaseViewModel() {

    private val _progress = MutableStateFlow(TransferProgress())
    val progress: StateFlow<TransferProgress> = _progress.asStateFlow()

    private val _transferItems = MutableStateFlow<List<TransferListItem>>(emptyList())
    val transferItems: StateFlow<List<TransferListItem>> = _transferItems.asStateFlow()

    /** 最近一次的完整传输项列表（状态已快照） */
    private var items: List<TransferItem> = emptyList()

    /** 正在传输项的进度，变化时才重建列表 */
    private var currentItemPercent = 0

    fun updateProgress(p: TransferProgress) {
        _progress.value = p
        val percent = currentItemPercent(p)
        // Rows are rebuilt only when the percent changes. Status changes arrive through
        // updateItemList, which always rebuilds.
        if (percent != currentItemPercent) {
            currentItemPercent = percent
            _transferItems.value = buildRows()
        }
    }

    fun updateItemList(items: List<TransferItem>) {
        // 复制一份：服务可能原地修改 status，快照才能让列表比较出变化
        this.items = items.map { it.copy() }
        // Recomputed against the new snapshot, because the set of items counted as completed
        // changes the result.
        currentItemPercent = currentItemPercent(_progress.value)
        _transferItems.value = buildRows()
    }

    /** 按 DataCategory 声明顺序分组：标题 + 该分类的各项 */
    private fun buildRows(): List<TransferListItem> {
        // Read from the progress that updateProgress has already stored, so the partial value
        // follows the latest current item.
        val currentId = _progress.value.currentItem?.id
        val grouped = items.groupBy { it.category }
        val rows = mutableListOf<TransferListItem>()
        for (category in DataCategory.entries) {
            val group = grouped[category] ?: continue
            rows.add(TransferListItem.Header(category, group.size))
            group.forEach { item ->
                val progress = when (item.status) {
                    TransferItemStatus.COMPLETED -> 100
                    // Only the item that matches the progress's current item shows a partial
                    // value. Any other TRANSFERRING item shows 0.
                    TransferItemStatus.TRANSFERRING -> if (item.id == currentId) currentItemPercent else 0
                    else -> 0
                }
                rows.add(TransferListItem.Item(item, progress))
            }
        }
        return rows
    }

    /**
     * 当前项已传字节 = 总已传字节 - 已完成各项的大小
     */
    private fun currentItemPercent(p: TransferProgress): Int {
        val current = p.currentItem ?: return 0
        // Prefers the size from the snapshot and falls back to the size carried in the progress.
        val size = items.firstOrNull { it.id == current.id }?.sizeBytes ?: current.sizeBytes
        // A zero or negative size would make the division below meaningless or fail, so the
        // percent is 0.
        if (size <= 0) return 0
        val doneBytes = items.filter { it.status == TransferItemStatus.COMPLETED && it.id != current.id }
            .sumOf { it.sizeBytes }
        // Example: a completed 400-byte item and a current 1000-byte item, with 650 bytes
        // transferred overall, give currentBytes = 250 and a result of 25. A stale snapshot that
        // makes this negative is clamped to 0.
        val currentBytes = p.overallBytesTransferred - doneBytes
        return (currentBytes * 100 / size).toInt().coerceIn(0, 100)
    }
}
