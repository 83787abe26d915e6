/*
 * Shows selectable files in a RecyclerView, each row with an icon picked by MIME type, the file
 * name, a subtitle and a check box. Rows are diffed by item id and rebound when items stop
 * comparing equal. Each holder's click listener sends the item at the row's current position to
 * the callback. A check box changes only when the caller submits a list with an updated selected
 * flag.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemFileBinding
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem

class FileListAdapter(
    private val onItemClick: (SelectableItem) -> Unit
) : ListAdapter<SelectableItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SelectableItem>() {
            override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem.item.id == newItem.item.id
            }

            override fun areContentsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(
        val binding: C42ItemFileBinding,
        adapter: FileListAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, not captured at creation, so moved rows report
            // their current item; a row being removed has no position and its click is dropped.
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.onItemClick(adapter.getItem(it)) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = C42ItemFileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder needs the adapter to look up the clicked item and reach the callback.
        return ViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selectableItem = getItem(position)
        val binding = (holder as ViewHolder).binding
        val item = selectableItem.item

        // Branches are tried top to bottom, so the prefix checks come before the suffix checks.
        // For example, "audio/mpeg" takes the first branch, "application/pdf" the third and
        // "application/zip" the fourth, and anything unmatched lands in else.
        when {
            item.mimeType.startsWith("audio/") -> {
                binding.c42IvFileIcon.setImageResource(com.dorrevel.mrhudong.xfer.R.drawable.ic_file2)
            }

            item.mimeType.startsWith("text/") -> {
                binding.c42IvFileIcon.setImageResource(com.dorrevel.mrhudong.xfer.R.drawable.ic_file2)
            }

            item.mimeType.endsWith("pdf") -> {
                binding.c42IvFileIcon.setImageResource(com.dorrevel.mrhudong.xfer.R.drawable.ic_file2)
            }

            item.mimeType.endsWith("zip") || item.mimeType.endsWith("rar") ||
            item.mimeType.endsWith("tar") || item.mimeType.endsWith("7z") -> {
                binding.c42IvFileIcon.setImageResource(com.dorrevel.mrhudong.xfer.R.drawable.ic_file2)
            }
            else -> {
                binding.c42IvFileIcon.setImageResource(com.dorrevel.mrhudong.xfer.R.drawable.ic_file2)
            }
        }

        binding.c42TvFileName.text = item.name
        // A null subtitle becomes empty text, so a recycled row does not keep the previous file's
        // details.
        binding.c42TvFileInfo.text = selectableItem.subtitle ?: ""
        binding.c42CheckBox.isChecked = selectableItem.selected
    }
}
