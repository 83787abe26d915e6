/*
 * Stores each category's selected items for the whole process. Each set replaces that category's
 * list with a copy. Every accessor is synchronized on the object, so reads and writes from
 * different threads never interleave on the map.
 */
package com.dorrevel.mrhudong.xfer.transfer

import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

/**
 * 各分类已选中的数据项（选择页与分类详情页之间共享）
 */
object CategorySelectionHolder {

    private val selections = mutableMapOf<DataCategory, List<TransferItem>>()

    /** 覆盖某个分类的选择 */
    @Synchronized
    fun setForCategory(category: DataCategory, items: List<TransferItem>) {
        // The list is copied, so later changes to the caller's list don't alter the stored
        // selection.
        selections[category] = items.toList()
    }

    /** 所有分类的选择，按分类顺序 */
    @Synchronized
    fun getAllSelected(): List<TransferItem> =
        DataCategory.entries.flatMap { selections[it].orEmpty() }

    /** (数量, 总字节数) */
    @Synchronized
    fun getCategorySummary(category: DataCategory): Pair<Int, Long> {
        val items = selections[category].orEmpty()
        return items.size to items.sumOf { it.sizeBytes }
    }

    @Synchronized
    fun getTotalCount(): Int = selections.values.sumOf { it.size }

    @Synchronized
    fun getTotalSize(): Long = selections.values.sumOf { list -> list.sumOf { it.sizeBytes } }
}
