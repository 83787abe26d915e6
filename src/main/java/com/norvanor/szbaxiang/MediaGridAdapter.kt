/*
 * Shows selectable media items as a grid of square thumbnails with a selection mark and an
 * optional duration badge, and passes taps back through onItemClick. Submitted lists are diffed by
 * item id. Each cell is sized from the parent's width, and each thumbnail is loaded with Glide.
 * The nested decoration adds the gaps between cells. The cell sizing and the decoration both
 * hardcode four columns, so the two have to change together.
 */
package com.norvanor.szbaxiang

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.norvanor.szbaxiang.databinding.C42ItemMediaGridBinding
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem

/**
 * When showDuration is true, the grid works in video mode: thumbnails come from the first frame,
 * and a non-empty subtitle is shown as a duration badge.
 */
class MediaGridAdapter(
    val showDuration: Boolean,
    val onItemClick: (SelectableItem) -> Unit,
) :
    ListAdapter<SelectableItem, MediaGridAdapter.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SelectableItem>() {
            // Identity comes from the wrapped item's id, so the same media keeps its cell when
            // selection flags or order change.
            override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem.item.id == newItem.item.id
            }

            override fun areContentsTheSame(
                oldItem: SelectableItem,
                newItem: SelectableItem
            ): Boolean {
                // Compares the whole SelectableItem, so a change in selection or subtitle counts
                // as a content change and the cell is rebound.
                return oldItem == newItem
            }
        }
    }

    inner class ViewHolder(val binding: C42ItemMediaGridBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, so it follows list updates made
                // after binding; a cell being removed has no position and its click is dropped.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onItemClick(getItem(it)) }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The root is not attached here because RecyclerView attaches it later, and its layout
        // params are replaced just below.
        val binding = C42ItemMediaGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        
        // Calculate item size based on parent width and number of columns (4)
        val spanCount = 4
        val screenWidth = parent.measuredWidth
        // The 30 pixels are held back before dividing into four, and integer division drops any
        // remainder; e.g. a width of 1080 gives (1080 - 30) / 4 = 262 pixels per side.
        val itemWidth = (screenWidth - 30) / spanCount
        binding.root.layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth) // Square cells
        
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val selectable = getItem(position)
        val item = selectable.item
        val binding = holder.binding

        val context = binding.root.context
        val placeholder = android.graphics.drawable.ColorDrawable(
            androidx.core.content.ContextCompat.getColor(
                context,
                com.dorrevel.mrhudong.xfer.R.color.surface_variant
            )
        )
        // RESOURCE caches the decoded, center-cropped thumbnail, and disabling GIF animation keeps
        // every cell a still image.
        val glideOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(placeholder)
            .centerCrop()
            .set(GifOptions.DISABLE_ANIMATION, true)

        if (showDuration) {
            // In video mode, the thumbnail is the frame at time 0.
            glideOptions.set(VideoDecoder.TARGET_FRAME, 0L)
        }

        Glide.with(context)
            .load(item.uri)
            .apply(glideOptions)
            .into(binding.c42IvThumbnail)

        // Both views are set on every bind, because recycled cells still carry state from the item
        // they showed before.
        binding.c42CheckBox.isChecked = selectable.selected
        binding.c42ViewOverlay.visibility =
            if (selectable.selected) View.VISIBLE else View.GONE
        // Show video duration badge only in video view
        val subtitle = selectable.subtitle
        if (showDuration && !subtitle.isNullOrEmpty()) {
            binding.c42DurationContainer.visibility = View.VISIBLE
            binding.c42TvDuration.text = selectable.subtitle
        } else {
            // Hidden explicitly so a recycled cell never keeps a badge from a previous video.
            binding.c42DurationContainer.visibility = View.GONE
        }
    }

    /**
     * Splits a 6-pixel gap across four columns so that every gap between cells adds up to 6 and
     * both outer edges get 6.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        val spacing = 6
        val spanCount = 4

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // Here column * spacing is divided before the subtraction. With spacing 6, the
            // left/right values for columns 0–3 are 6/1, 5/3, 3/4 and 2/6, so neighbouring sides
            // sum to 6.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Only the first row gets a top offset; each later row's top gap comes from the bottom
            // offset of the row above.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }
}
