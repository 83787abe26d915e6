/*
 * Mirrors selection totals kept in CategorySelectionHolder as StateFlows for the selection screen.
 * initCategories builds one CategoryUiModel per category except FILE, and refreshCategorySummary
 * replaces one entry after that category's selection changes. Both finish by recalculating the
 * overall count and formatted size, and the holder is the only source of truth.
 */
package com.dorrevel.mrhudong.xfer.presentation.selection

import com.dorrevel.mrhudong.xfer.core.base.BaseViewModel
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.transfer.CategorySelectionHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DataSelectionViewModel : BaseViewModel() {

    private val _categories = MutableStateFlow<List<CategoryUiModel>>(emptyList())
    val categories: StateFlow<List<CategoryUiModel>> = _categories.asStateFlow()

    private val _selectedCount = MutableStateFlow(0)
    val selectedCount: StateFlow<Int> = _selectedCount.asStateFlow()

    /**
     * Stays an empty string until initCategories or refreshCategorySummary first runs
     * recalculateTotal.
     */
    private val _selectedSize = MutableStateFlow("")
    val selectedSize: StateFlow<String> = _selectedSize.asStateFlow()

    fun getSelectedItems(): List<TransferItem> = CategorySelectionHolder.getAllSelected()

    /**
     * 初始化分类统计（从Holder读取已有选择）
     */
    fun initCategories() {
        // FILE is left out of the list, so a later refresh for FILE finds no entry to update.
        val categories = DataCategory.entries.filter { it != DataCategory.FILE }
        _categories.value = categories.map { category ->
            val (count, size) = CategorySelectionHolder.getCategorySummary(category)
            CategoryUiModel(category, count, size)
        }
        recalculateTotal()
    }

    /**
     * 刷新某个分类的统计数据（从Holder读取最新值）
     */
    fun refreshCategorySummary(category: DataCategory) {
        val (count, size) = CategorySelectionHolder.getCategorySummary(category)
        // A new list is built and assigned, so StateFlow emits only when the new list differs from
        // the old one by equality.
        val current = _categories.value.toMutableList()
        val index = current.indexOfFirst { it.category == category }
        // If the category is missing, for example before initCategories or for FILE, the list
        // stays as it is, but the totals are still recalculated.
        if (index >= 0) {
            current[index] = CategoryUiModel(category, count, size)
            _categories.value = current
        }
        recalculateTotal()
    }

    private fun recalculateTotal() {
        // Totals are read straight from the holder rather than summed from the category list.
        _selectedCount.value = CategorySelectionHolder.getTotalCount()
        _selectedSize.value = StorageUtils.formatSize(CategorySelectionHolder.getTotalSize())
    }
}
