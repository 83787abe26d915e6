package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 选择列表中的一行。APP 项的 thumbnailUri 存放包名。
 */
data class SelectableItem(
    val item: TransferItem,
    val selected: Boolean = false,
    val subtitle: String? = null,
    val thumbnailUri: String? = null
)
