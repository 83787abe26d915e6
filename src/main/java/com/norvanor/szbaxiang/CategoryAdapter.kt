/*
 * Lists data categories as cards, each showing an icon, the category name and either a selection
 * summary or a prompt. The adapter renders whatever is in its public items list and does no
 * diffing, so callers fill items and notify the adapter themselves. Each card click passes its
 * bound model to the callback.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemCategoryCardBinding
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.presentation.selection.CategoryUiModel

class CategoryAdapter(
    private val onCategoryClick: (CategoryUiModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<CategoryUiModel>()

    class ViewHolder(val binding: C42ItemCategoryCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(C42ItemCategoryCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = items[position]
        (holder as ViewHolder).binding.apply {
            c42TvCategoryName.setText(uiModel.category.displayName)
            
            // This when has no else branch, so a new DataCategory value will not compile until it
            // is given an icon here.
            val iconRes = when (uiModel.category) {
                DataCategory.IMAGE -> R.drawable.lrogrvicon_tp1
                DataCategory.VIDEO -> R.drawable.lrogrvicon_sp1
                DataCategory.CONTACT -> R.drawable.lrogrvicon_lxr1
                DataCategory.APP -> R.drawable.lrogrvicon_yy1
                DataCategory.FILE -> R.drawable.ic_file2
            }
            c42IvIcon.setImageResource(iconRes)

            // With 3 items selected, the summary string gets 3 and the formatted selectedSize;
            // with 0 selected, the card shows the tap-to-select prompt instead.
            val infoText = if (uiModel.selectedCount > 0) {
                val sizeStr = StorageUtils.formatSize(uiModel.selectedSize)
                root.context.getString(R.string.detail_selected_summary, uiModel.selectedCount, sizeStr)
            } else {
                root.context.getString(R.string.detail_tap_to_select)
            }
            c42TvCategoryInfo.setText(infoText)

            // The listener captures the model bound at this position, so a card reports updated
            // data only after it is rebound.
            root.setOnClickListener { onCategoryClick(uiModel) }
        }
    }

    override fun getItemCount(): Int = items.size
}
