package com.dorrevel.mrhudong.xfer.presentation.transfer

import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

/**
 * 传输列表的一行：分类标题或单个传输项
 */
sealed class TransferListItem {
    /** 分类标题，count 为该分类的项数 */
    data class Header(val category: DataCategory, val count: Int) : TransferListItem()

    /** 传输项，progress 为该项进度 0..100 */
    data class Item(val item: TransferItem, val progress: Int) : TransferListItem()
}
