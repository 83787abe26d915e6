package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 单个分类的传输统计（Gson 持久化于 TransferRecord 中，字段均有默认值）
 */
data class CategorySummary(
    val total: Int = 0,
    val completed: Int = 0,
    val failed: Int = 0,
    val totalBytes: Long = 0L
)
