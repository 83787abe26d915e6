/*
 * Shows selectable contacts in a RecyclerView, each row with a letter avatar, the name, an
 * optional phone line and a check box. Rows are diffed by item id and rebound when items stop
 * comparing equal. Clicks go to the callback with the row's current item. The caller must submit a
 * new list before a check box changes.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemContactBinding
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem

class ContactListAdapter(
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
        val binding: C42ItemContactBinding,
        adapter: ContactListAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, so the callback gets the item the row currently
            // shows; a row being removed has no position and its click is dropped.
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.onItemClick(adapter.getItem(it)) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = C42ItemContactBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder gets the adapter so its click listener can read items and call the callback.
        return ViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selectableItem = getItem(position)
        val binding = (holder as ViewHolder).binding
        val item = selectableItem.item
        val name = item.name

        // 设置名字首字母
        val firstChar = if (name.isNotEmpty()) {
            // Only the first character is used, so "alice" shows "A"; an empty name shows "?".
            name.first().toString().uppercase()
        } else {
            "?"
        }
        binding.c42TvAvatar.text = firstChar

        binding.c42TvName.text = name

        // 电话号
        val phoneNumber = selectableItem.subtitle?.trim()?.takeIf { it.isNotEmpty() }
            ?: item.displaySubtitle?.trim()?.takeIf { it.isNotEmpty() }

        binding.c42TvPhone.text = phoneNumber ?: ""
        // Visibility is set in both directions because a recycled holder may have hidden the line
        // for an earlier contact that had no number.
        binding.c42TvPhone.visibility = if (phoneNumber == null) View.GONE else View.VISIBLE
        binding.c42CheckBox.isChecked = selectableItem.selected
    }
}
