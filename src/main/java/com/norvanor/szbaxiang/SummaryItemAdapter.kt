/*
 * Binds SummaryItemUi rows to item views showing the category name, icon, total size and a
 * completed/total count. The count turns to the warning colour when any item in that category
 * failed. Row clicks go to the onItemClick lambda supplied by the owner, and the owner fills items
 * and calls notify itself.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemSummaryBinding
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory

class SummaryItemAdapter(
    val onItemClick: (SummaryItemUi) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers change this list directly and must notify the adapter afterwards.
     */
    val items = ArrayList<SummaryItemUi>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = C42ItemSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns this ViewHolder type, so the cast matches.
        val h = holder as ViewHolder
        val item = items[position]
        val b = h.binding

        b.c42TvCategoryName.text = item.category.displayName
        b.c42TvCategorySize.text = StorageUtils.formatSize(item.summary.totalBytes)
        b.c42IvIcon.setImageResource(
            when (item.category) {
                DataCategory.IMAGE -> R.drawable.lrogrvicon_tp1
                DataCategory.VIDEO -> R.drawable.lrogrvicon_sp1
                DataCategory.CONTACT -> R.drawable.lrogrvicon_lxr1
                DataCategory.APP -> R.drawable.lrogrvicon_yy1
                DataCategory.FILE -> R.drawable.ic_file2
            }
        )
        val ctx = b.root.context
        // For example, completed 8, total 10 and failed 2 shows "8/10 (2 失败)" in the warning
        // colour; with failed 0 it shows "8/10" in the success colour.
        if (item.summary.failed > 0) {
            b.c42TvCategoryResult.text = "${item.summary.completed}/${item.summary.total} (${item.summary.failed} 失败)"
            b.c42TvCategoryResult.setTextColor(ctx.getColor(R.color.warning))
        } else {
            b.c42TvCategoryResult.text = "${item.summary.completed}/${item.summary.total}"
            b.c42TvCategoryResult.setTextColor(ctx.getColor(R.color.success))
        }

        // The listener is set again on every bind, so a recycled view reports the item it
        // currently shows.
        b.root.setOnClickListener { onItemClick(item) }
    }

    inner class ViewHolder(val binding: C42ItemSummaryBinding) : RecyclerView.ViewHolder(binding.root)
}
