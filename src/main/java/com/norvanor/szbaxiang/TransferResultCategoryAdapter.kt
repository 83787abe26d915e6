/*
 * Binds transfer result items of a single category to one of four row layouts: square media cells,
 * contacts, apps or files. The view type comes only from the category given at construction, so
 * every row in one adapter shares one layout. The caller sets items and notifies changes itself.
 * Media rows load thumbnails with Glide and, for videos, read the duration from the file's
 * metadata. App rows read the version from the archive and pass install clicks to the supplied
 * callback.
 */
package com.norvanor.szbaxiang

import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.norvanor.szbaxiang.databinding.C42ItemContactBinding
import com.norvanor.szbaxiang.databinding.C42ItemFileBinding
import com.norvanor.szbaxiang.databinding.C42ItemMediaGridBinding
import com.norvanor.szbaxiang.databinding.C42ItemResultAppBinding
import com.dorrevel.mrhudong.xfer.core.utils.ApkArchiveUtils
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

class TransferResultCategoryAdapter(
    private val category: DataCategory,
    private val isSender: Boolean,
    private val onInstallClick: (TransferItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<TransferItem> = emptyList()

    override fun getItemCount() = items.size

    /**
     * The when is exhaustive over DataCategory, so each new constant needs a type here; any type
     * other than 1 to 3 falls through to the file layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (category) {
        DataCategory.IMAGE, DataCategory.VIDEO -> 1
        DataCategory.CONTACT -> 2
        DataCategory.APP -> 3
        DataCategory.FILE -> 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = C42ItemMediaGridBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Cells are sized from the screen width, not the parent's, with one gap at each
                // edge and one between columns. For example, a 1080 px screen at density 3 gives
                // 24 px gaps and (1080 − 120) / 4 = 240 px cells, above the 216 px minimum.
                val dp = parent.context.resources.displayMetrics.density
                val gapPx = (DESIGN_GRID_GAP_DP * dp).toInt()
                val spanCount = 4
                val totalGapPx = gapPx * (spanCount + 1)
                var cellPx = (parent.resources.displayMetrics.widthPixels - totalGapPx) / spanCount
                val minCellPx = (DESIGN_GRID_MIN_CELL_DP * parent.resources.displayMetrics.density).toInt()
                if (cellPx < minCellPx) cellPx = minCellPx
                binding.root.layoutParams = ViewGroup.LayoutParams(cellPx, cellPx)
                MediaVH(binding)
            }
            2 -> ContactVH(C42ItemContactBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ))
            3 -> AppVH(C42ItemResultAppBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ))
            else -> FileVH(C42ItemFileBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is MediaVH -> {
                val isVideo = category == DataCategory.VIDEO
                val b = holder.binding
                // Recycled holders keep their old visibility, so the overlay, checkbox and
                // duration container are set on every bind.
                b.c42ViewOverlay.visibility = View.GONE
                b.c42CheckBox.visibility = View.GONE
                Glide.with(b.c42IvThumbnail)
                    .load(item.uri)
                    .placeholder(android.R.drawable.ic_menu_report_image)
                    .centerCrop()
                    .into(b.c42IvThumbnail)
                if (isVideo) {
                    b.c42DurationContainer.visibility = View.VISIBLE
                    // The duration is read synchronously on each bind. 125000 ms becomes 125 s and
                    // prints as 2:05, missing metadata prints 0:00, and any failure to open the
                    // source prints --:--.
                    b.c42TvDuration.text = try {
                        val retriever = MediaMetadataRetriever()
                        val durationMs = try {
                            retriever.setDataSource(b.root.context, item.uri)
                            retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                ?.toLongOrNull() ?: 0L
                        } finally {
                            // The retriever is released in finally, so it is freed even when
                            // setDataSource or extraction throws.
                            retriever.release()
                        }
                        val totalSeconds = durationMs / 1000
                        String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60)
                    } catch (_: Exception) {
                        "--:--"
                    }
                } else {
                    b.c42DurationContainer.visibility = View.GONE
                }
            }
            is ContactVH -> {
                val b = holder.binding
                // A blank name falls back to a fixed placeholder, so the avatar letter always has
                // a first character to use.
                val name = item.name.takeUnless { it.isBlank() } ?: "未知联系人"
                b.c42TvName.text = name
                b.c42TvAvatar.text = name.firstOrNull()?.uppercase() ?: "?"
                // The subtitle is trimmed; if nothing is left, the phone line is hidden rather
                // than shown empty.
                val phone = item.displaySubtitle?.trim()?.takeIf { it.isNotEmpty() }
                if (phone != null) {
                    b.c42TvPhone.text = phone
                    b.c42TvPhone.visibility = View.VISIBLE
                } else {
                    b.c42TvPhone.visibility = View.GONE
                }
                b.c42CheckBox.visibility = View.GONE
            }
            is AppVH -> {
                val b = holder.binding
                val ctx = b.root.context
                ApkArchiveUtils.loadApkIcon(b.c42IvAppIcon, item.uri)
                val appName = item.name.removeSuffix(".apk")
                b.c42TvAppName.text = appName
                val sizeLabel = StorageUtils.formatSize(item.sizeBytes)
                // Without a resolvable file path no archive is parsed, and only the size is shown.
                val archivePath = ApkArchiveUtils.resolveFilePath(item.uri)
                val version = if (archivePath != null) {
                    try {
                        // GET_ACTIVITIES | GET_META_DATA
                        val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
                        // API 33 added the PackageInfoFlags overload; earlier releases only offer
                        // the int-flag overload.
                        val pi = if (Build.VERSION.SDK_INT >= DESIGN_API_33) {
                            ctx.packageManager.getPackageArchiveInfo(
                                archivePath,
                                PackageManager.PackageInfoFlags.of(flags.toLong())
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            ctx.packageManager.getPackageArchiveInfo(archivePath, flags)
                        }
                        pi?.versionName
                    } catch (_: Exception) { null }
                } else null
                // With a version this reads like "v2.1 · <size>", otherwise just the size.
                b.c42TvAppInfo.text = if (!version.isNullOrBlank()) "v$version \u00B7 $sizeLabel" else sizeLabel
                // Installation is offered only on the receiving side, and only when the item's uri
                // is not blank.
                val showInstall = !isSender && !item.uri.toString().isBlank()
                b.c42BtnInstall.visibility = if (showInstall) View.VISIBLE else View.GONE
                // The listener is replaced on every bind, so a recycled row installs its current
                // item.
                b.c42BtnInstall.setOnClickListener { onInstallClick(item) }
            }
            is FileVH -> {
                val b = holder.binding
                b.c42TvFileName.text = item.name
                b.c42TvFileInfo.text = StorageUtils.formatSize(item.sizeBytes)
                // The checkbox is hidden on every bind, as in the media and contact rows.
                b.c42CheckBox.visibility = View.GONE
            }
        }
    }

    internal class MediaVH(val binding: C42ItemMediaGridBinding) : RecyclerView.ViewHolder(binding.root)

    internal class ContactVH(val binding: C42ItemContactBinding) : RecyclerView.ViewHolder(binding.root)

    internal class AppVH(val binding: C42ItemResultAppBinding) : RecyclerView.ViewHolder(binding.root)

    internal class FileVH(val binding: C42ItemFileBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * These design sizes in dp are converted with the screen density when sizing media cells;
         * the API constant picks which archive-info call is made.
         */
        private const val DESIGN_GRID_GAP_DP = 8
        private const val DESIGN_GRID_MIN_CELL_DP = 72
        private const val DESIGN_API_33 = 33
    }
}
