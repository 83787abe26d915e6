/*
 * Adapts a flat list of transfer entries, with category header rows mixed among file rows, for a
 * RecyclerView. ListAdapter diffs each submitted list with DIFF_CALLBACK. getItemViewType maps
 * each entry's subtype to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. File rows show the name, size, category icon, a progress bar and a
 * status label whose text and colour follow the transfer status.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemTransferProgressBinding
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItemStatus
import com.dorrevel.mrhudong.xfer.presentation.transfer.TransferListItem

class TransferItemAdapter :
    ListAdapter<TransferListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransferListItem>() {
            // Headers count as the same row when their category matches, and file rows when their
            // item id matches. A header never matches a file row, so a change of type is treated
            // as a removal plus an insertion.
            override fun areItemsTheSame(old: TransferListItem, new: TransferListItem): Boolean {
                return when {
                    old is TransferListItem.Header && new is TransferListItem.Header -> old.category == new.category
                    old is TransferListItem.Item && new is TransferListItem.Item -> old.item.id == new.item.id
                    else -> false
                }
            }
            override fun areContentsTheSame(old: TransferListItem, new: TransferListItem): Boolean {
                // Compares the whole entry with equals, so a row with the same identity is rebound
                // only when equals returns false.
                return old == new
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCategoryName: TextView = view.findViewById(R.id.c42_tvCategoryName)
        val tvCategoryCount: TextView = view.findViewById(R.id.c42_tvCategoryCount)
    }

    class ItemViewHolder(val binding: C42ItemTransferProgressBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int {
        /**
         * The when has no else branch, so as an expression it must name every subtype of
         * TransferListItem to compile.
         */
        return when (getItem(position)) {
            is TransferListItem.Header -> TYPE_HEADER
            is TransferListItem.Item -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than TYPE_HEADER gets the progress layout.
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.c42_item_transfer_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val binding = C42ItemTransferProgressBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ItemViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val listItem = getItem(position)) {
            is TransferListItem.Header -> {
                // The cast holds because getItemViewType returned TYPE_HEADER for this same
                // position, which chose the header holder.
                val header = holder as HeaderViewHolder
                header.tvCategoryName.text = listItem.category.displayName
                header.tvCategoryCount.text = "${listItem.count} 项"
            }
            is TransferListItem.Item -> {
                val item = holder as ItemViewHolder
                val data = listItem.item
                // The progress value goes to the bar here and may be overridden below for
                // completed items.
                val progress = listItem.progress
                item.binding.c42TvFileName.text = data.name
                item.binding.c42TvFileSize.text = StorageUtils.formatSize(data.sizeBytes)
                item.binding.c42ProgressBar.progress = progress

                // There is no else branch, so each DataCategory value needs its own icon here.
                val iconRes = when (data.category) {
                    DataCategory.IMAGE -> R.drawable.lrogrvicon_tp1
                    DataCategory.VIDEO -> R.drawable.lrogrvicon_sp1
                    DataCategory.CONTACT -> R.drawable.lrogrvicon_lxr1
                    DataCategory.APP -> R.drawable.lrogrvicon_yy1
                    DataCategory.FILE -> R.drawable.ic_file2
                }
                item.binding.c42IvIcon.setImageResource(iconRes)

                when (data.status) {
                    TransferItemStatus.PENDING -> {
                        item.binding.c42TvStatus.text = "等待"
                        item.binding.c42TvStatus.setTextColor(item.binding.root.context.getColor(R.color.text_hint))
                    }
                    TransferItemStatus.TRANSFERRING -> {
                        // The label shows the raw number, so a progress of 42 becomes 42%.
                        item.binding.c42TvStatus.text = "$progress%"
                        item.binding.c42TvStatus.setTextColor(item.binding.root.context.getColor(R.color.primary))
                    }
                    TransferItemStatus.COMPLETED -> {
                        item.binding.c42TvStatus.text = "完成"
                        item.binding.c42TvStatus.setTextColor(item.binding.root.context.getColor(R.color.success))
                        // Completed items always show a full bar, so a reported progress of 87 is
                        // drawn as 100.
                        item.binding.c42ProgressBar.progress = 100
                    }
                    TransferItemStatus.FAILED -> {
                        item.binding.c42TvStatus.text = "失败"
                        item.binding.c42TvStatus.setTextColor(item.binding.root.context.getColor(R.color.error))
                    }
                    TransferItemStatus.SKIPPED -> {
                        item.binding.c42TvStatus.text = "跳过"
                        item.binding.c42TvStatus.setTextColor(item.binding.root.context.getColor(R.color.warning))
                    }
                    else -> {}
                }
            }
        }
    }
}
