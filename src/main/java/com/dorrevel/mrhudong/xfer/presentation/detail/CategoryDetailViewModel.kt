/*
 * Scans one data category on the IO dispatcher and keeps the selection as a set of item ids, apart
 * from the scanned list, so changing the file-type filter or rescanning keeps the user's choices.
 * Every change goes through publish. publish rebuilds the filtered visible list, selected count
 * and size, all-selected flag and UI state together from allItems, selectedIds and fileType.
 * getConfirmedItems reads the same state and returns the chosen items in scan order.
 */
package com.dorrevel.mrhudong.xfer.presentation.detail

import androidx.lifecycle.viewModelScope
import com.dorrevel.mrhudong.xfer.core.base.BaseViewModel
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.data.source.FileSystemDataSource
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.transfer.CategorySelectionHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分类详情：扫描某个分类的数据，维护勾选状态。
 * 勾选按 id 记录，文件类型筛选只影响显示，切换筛选不丢勾选。
 */
class CategoryDetailViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow<DetailUiState>(DetailUiState.Loading)
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    /** 当前显示的列表（已按文件类型筛选，带勾选状态） */
    private val _items = MutableStateFlow<List<SelectableItem>>(emptyList())
    val items: Flow<List<SelectableItem>> = _items.asStateFlow()

    private val _selectedCount = MutableStateFlow(0)
    val selectedCount: StateFlow<Int> = _selectedCount.asStateFlow()

    /** 已选总大小（已格式化） */
    private val _selectedSize = MutableStateFlow(StorageUtils.formatSize(0L))
    val selectedSize: StateFlow<String> = _selectedSize.asStateFlow()

    /** 当前显示的项是否全部选中 */
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected: Flow<Boolean> = _isAllSelected.asStateFlow()

    private var allItems: List<SelectableItem> = emptyList()
    private val selectedIds = LinkedHashSet<String>()
    private var fileType = FileSystemDataSource.FileType.ALL
    private var scanJob: Job? = null
    /**
     * Stays false until the first successful scan. Until then publish does nothing, and the flag
     * also limits the preselection from CategorySelectionHolder to that first load.
     */
    private var loaded = false

    /** 已开始扫描或已发起权限申请（页面重建时不再重复） */
    var scanRequested = false

    /**
     * 在 IO 线程扫描分类数据。第一次扫描时预选 CategorySelectionHolder 里已有的选择。
     */
    fun startScan(category: DataCategory) {
        scanRequested = true
        // Cancelling the previous scan stops an older, slower result from overwriting a newer one.
        scanJob?.cancel()
        _uiState.value = DetailUiState.Loading
        scanJob = viewModelScope.launch {
            try {
                val scanned = withContext(Dispatchers.IO) { scan(category) }
                val scannedIds = scanned.map { it.item.id }.toSet()
                // Only the first successful load copies this category's entries from
                // CategorySelectionHolder. Later rescans keep the choices made on this screen.
                if (!loaded) {
                    selectedIds.clear()
                    CategorySelectionHolder.getAllSelected()
                        .filter { it.category == category }
                        .forEach { selectedIds.add(it.id) }
                }
                // 已不存在的项不再算作选中
                selectedIds.retainAll(scannedIds)
                allItems = scanned
                loaded = true
                publish()
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancellation, from a newer startScan or from clearing the
                // ViewModel, from showing up as a load error.
                throw e
            } catch (e: Exception) {
                _uiState.value = DetailUiState.Error("加载失败: ${e.message}")
            }
        }
    }

    fun toggleItem(item: SelectableItem) {
        val id = item.item.id
        // remove returns false when the id was not selected, so one call either deselects or
        // selects.
        if (!selectedIds.remove(id)) selectedIds.add(id)
        publish()
    }

    /** 当前显示的项全部选中时全部取消，否则全部选中 */
    fun toggleAllSelection() {
        val visibleIds = _items.value.map { it.item.id }
        if (_isAllSelected.value) {
            // Only visible ids change, so selections hidden by the current filter survive. With 3
            // audio files shown and 2 documents already selected, clearing removes just the 3
            // audio ids.
            selectedIds.removeAll(visibleIds.toSet())
        } else {
            selectedIds.addAll(visibleIds)
        }
        publish()
    }

    fun filterByFileType(type: FileSystemDataSource.FileType) {
        fileType = type
        // Before the first load the filter is only stored, and the publish after the scan applies
        // it.
        if (loaded) publish()
    }

    /** 选中的项（扫描顺序） */
    fun getConfirmedItems(): List<TransferItem> {
        return allItems.filter { it.item.id in selectedIds }.map { it.item }
    }

    private fun scan(category: DataCategory): List<SelectableItem> = when (category) {
        DataCategory.IMAGE -> ServiceLocator.mediaDataSource.queryImages()
        DataCategory.VIDEO -> ServiceLocator.mediaDataSource.queryVideos()
        DataCategory.CONTACT -> ServiceLocator.contactDataSource.queryContacts()
        DataCategory.APP -> ServiceLocator.packageDataSource.queryInstalledApps()
        DataCategory.FILE -> ServiceLocator.fileSystemDataSource.queryFiles()
    }

    private fun publish() {
        if (!loaded) return
        val visible = allItems
            .filter {
                fileType == FileSystemDataSource.FileType.ALL ||
                    FileSystemDataSource.FileType.of(it.item.mimeType) == fileType
            }
            .map { it.copy(selected = it.item.id in selectedIds) }
        // Count and size cover every selected item, including ones hidden by the filter, so the
        // totals stay the same when the filter changes.
        val selected = allItems.filter { it.item.id in selectedIds }
        _items.value = visible
        _selectedCount.value = selected.size
        _selectedSize.value = StorageUtils.formatSize(selected.sumOf { it.item.sizeBytes })
        // An empty visible list is never reported as all selected.
        _isAllSelected.value = visible.isNotEmpty() && visible.all { it.selected }
        // Empty means the current filter shows nothing, even if other file types still have items.
        _uiState.value = if (visible.isEmpty()) DetailUiState.Empty else DetailUiState.Loaded
    }
}
