/*
 * Pairs one transfer category with its summary, giving one adapter row each.
 */
package com.norvanor.szbaxiang

import com.dorrevel.mrhudong.xfer.domain.model.CategorySummary
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory

data class SummaryItemUi(
    val category: DataCategory,
    val summary: CategorySummary
)
