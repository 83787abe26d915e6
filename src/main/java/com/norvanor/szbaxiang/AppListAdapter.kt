/*
 * Shows selectable app entries in a RecyclerView, each row with an icon, a name, a subtitle and a
 * check box. Rows are diffed by item id. Clicks go to the callback with the row's current item.
 * Selection is not changed here, so the caller must submit an updated list before a check box
 * changes.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemAppBinding
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem

class AppListAdapter(
    private val onItemClick: (SelectableItem) -> Unit
) : ListAdapter<SelectableItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        /**
         * A matching id means the same row, and equal items skip rebinding, so a row refreshes
         * only when its new item no longer equals the old one.
         */
        private val DIFF = object : DiffUtil.ItemCallback<SelectableItem>() {
            override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem.item.id == newItem.item.id
            }
            override fun areContentsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(val binding: C42ItemAppBinding, adapter: AppListAdapter) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is set once per holder and reads the position at click time, so it follows
         * rows moved by list updates; a row being removed has no position and its click is dropped.
         */
        init {
            binding.root.setOnClickListener { bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.onItemClick(adapter.getItem(it)) } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter is passed in so the holder's click listener can look up the clicked item and
        // call the callback.
        return ViewHolder(C42ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selectableItem = getItem(position)
        (holder as ViewHolder).binding.apply {
            // For apps the thumbnail URI holds the package name
            val packageName = selectableItem.thumbnailUri
            if (!packageName.isNullOrEmpty()) {
                // getApplicationIcon throws when no package by that name is installed, and any
                // exception falls back to the platform's default app icon.
                try {
                    val pm = root.context.packageManager
                    val drawable = pm.getApplicationIcon(packageName)
                    c42IvAppIcon.setImageDrawable(drawable)
                } catch (e: Exception) {
                    c42IvAppIcon.setImageResource(android.R.drawable.sym_def_app_icon)
                }
            } else {
                c42IvAppIcon.setImageResource(android.R.drawable.sym_def_app_icon)
            }
            // Only an exact, case-sensitive trailing ".apk" is cut: "Notes.apk" shows as "Notes",
            // while "Notes.APK" stays as it is.
            val appName = selectableItem.item.name.removeSuffix(".apk")
            c42TvAppName.text = appName
            // The text and the check box are set on every bind, because a recycled holder would
            // otherwise keep the previous row's values.
            c42TvAppInfo.text = selectableItem.subtitle ?: ""
            c42CheckBox.isChecked = selectableItem.selected
        }
    }
}
