/*
 * Shows a preview list of transferred items, picking each row's layout from the adapter-wide
 * category string rather than from the item itself. IMAGE and VIDEO rows show a thumbnail loaded
 * through Glide; every other category gets a text row with a file icon, an APK icon or a contact
 * initial. The caller sets items, category, installEnabled and onInstallApp, and changing these
 * fields does not rebind rows by itself. The install button only appears for APP rows that have a
 * usable uri, and clicking it passes that uri string back to the caller.
 */
package com.norvanor.szbaxiang

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norvanor.szbaxiang.databinding.C42ItemHistoryPreviewMediaBinding
import com.norvanor.szbaxiang.databinding.C42ItemHistoryPreviewTextBinding
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.core.utils.ApkArchiveUtils
import com.dorrevel.mrhudong.xfer.domain.model.TransferPreviewItem

class HistoryCategoryPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<TransferPreviewItem> = emptyList()
    var category: String = "FILE"
    var installEnabled: Boolean = false
    var onInstallApp: (String) -> Unit = {}

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, so every row in one adapter has the same view type; a category
        // switch needs a full refresh to change row layouts.
        return when (category) {
            "IMAGE",
            "VIDEO" -> VIEW_MEDIA
            else -> VIEW_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_MEDIA) {
            MediaHolder(C42ItemHistoryPreviewMediaBinding.inflate(inflater, parent, false))
        } else {
            TextHolder(C42ItemHistoryPreviewTextBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is MediaHolder) {
            val b = holder.binding
            b.c42TvName.text = item.name
            // A null or blank uri skips Glide entirely and shows the fallback drawable, so a
            // recycled cover never keeps an old picture.
            val uri = item.uri?.takeIf { it.isNotBlank() }?.toUri()
            if (uri == null) {
                b.c42IvCover.setImageResource(android.R.drawable.ic_menu_report_image)
            } else {
                Glide.with(b.c42IvCover)
                    .load(uri)
                    .placeholder(android.R.drawable.ic_menu_report_image)
                    .centerCrop()
                    .into(b.c42IvCover)
            }
            // Returning here keeps media rows from falling into the text-row branch below.
            return
        }
        if (holder is TextHolder) {
            val b = holder.binding
            b.c42TvName.text = item.name
            if (category == "CONTACT") {
                b.c42IvIcon.isVisible = false
                b.c42TvContactAvatar.isVisible = true
                // A blank name becomes the fallback label before its first character is taken; for
                // example, "alice" gives the avatar "A".
                val contactName = item.name.ifBlank { "未知联系人" }
                b.c42TvContactAvatar.text = contactName.firstOrNull()?.toString()?.uppercase() ?: "?"
                // The subtitle is trimmed first, so a whitespace-only value falls back to the
                // contacts category label.
                b.c42TvSub.text = item.displaySubtitle?.trim()?.takeIf { it.isNotEmpty() }
                    ?: b.root.context.getString(R.string.category_contacts)
            } else if (category == "APP") {
                b.c42IvIcon.isVisible = true
                b.c42TvContactAvatar.isVisible = false
                // A missing uri is passed on as Uri.EMPTY rather than skipping the icon load.
                val uri = item.uri?.takeIf { it.isNotBlank() }?.toUri() ?: Uri.EMPTY
                ApkArchiveUtils.loadApkIcon(b.c42IvIcon, uri)
                b.c42TvSub.text = b.root.context.getString(R.string.category_apps)
            } else {
                b.c42IvIcon.isVisible = true
                b.c42TvContactAvatar.isVisible = false
                b.c42IvIcon.setImageResource(R.drawable.ic_file2)
                b.c42TvSub.text = b.root.context.getString(R.string.category_files)
            }
            // All three conditions must hold; for example, an APP row with a blank uri keeps the
            // button hidden even when installEnabled is true.
            val canInstall = installEnabled && category == "APP" && !item.uri.isNullOrBlank()
            b.c42BtnInstall.isVisible = canInstall
            // The listener is reset on every bind, so a recycled row never installs the item it
            // showed before.
            b.c42BtnInstall.setOnClickListener {
                if (canInstall) onInstallApp(item.uri)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class MediaHolder(val binding: C42ItemHistoryPreviewMediaBinding) : RecyclerView.ViewHolder(binding.root)

    class TextHolder(val binding: C42ItemHistoryPreviewTextBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Only these two values are returned by getItemViewType, and onCreateViewHolder treats
         * anything other than VIEW_MEDIA as a text row.
         */
        private const val VIEW_MEDIA = 1
        private const val VIEW_TEXT = 2
    }
}
