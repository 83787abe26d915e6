package com.dorrevel.mrhudong.xfer.presentation.selection

import com.dorrevel.mrhudong.xfer.domain.model.DataCategory

/** 分类UI模型，包含已选数量信息 */
data class CategoryUiModel(
    val category: DataCategory,
    val selectedCount: Int,
    val selectedSize: Long
)
