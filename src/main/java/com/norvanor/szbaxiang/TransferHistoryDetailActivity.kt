/*
 * Shows the details of one saved transfer record. The record is looked up through ServiceLocator's
 * history store by the extra_record_id intent string. A header line is filled in, and one
 * checkable chip is built per category, each showing that category's preview items through a
 * single shared adapter. Tapping a chip calls showCategory, which swaps the layout manager and the
 * adapter's data. Received APP items can be installed through ApkInstallFacade, whose settings
 * launcher is registered during setup and whose permission banner is dismissed in onDestroy. A
 * missing record, or a record with no categories, ends setup early and shows the empty view.
 */
package com.norvanor.szbaxiang

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.norvanor.szbaxiang.databinding.C42ActivityTransferHistoryDetailBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.utils.ApkInstallFacade
import com.dorrevel.mrhudong.xfer.core.utils.PermissionTopBanner
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.TransferPreviewItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransferHistoryDetailActivity : BaseActivity<C42ActivityTransferHistoryDetailBinding>(C42ActivityTransferHistoryDetailBinding::inflate) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val previewAdapter = HistoryCategoryPreviewAdapter()
    private lateinit var apkInstallFacade: ApkInstallFacade

    override fun initBindLayout(): Int {
        return R.layout.c42_activity_transfer_history_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this, bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)!!, ""))
        val facade = ApkInstallFacade(this)
        // The result callback forwards to the facade so that it can continue the install after the
        // user returns from the settings screen.
        facade.settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            facade.onSettingsResult()
        }
        apkInstallFacade = facade
        binding.c42BtnBack.setOnClickListener { finish() }
        binding.c42RvPreview.adapter = previewAdapter

        // A missing extra and an unknown id both give a null record, and both lead to the
        // not-found message.
        val recordId = intent.getStringExtra("extra_record_id")
        val record = recordId?.let { ServiceLocator.transferHistoryStore.getById(it) }
        if (record == null) {
            binding.c42TvMeta.text = getString(R.string.history_detail_not_found)
            binding.c42TvEmpty.visibility = View.VISIBLE
            return
        }

        val direction = if (record.isSender) {
            getString(R.string.history_detail_direction_send)
        } else {
            getString(R.string.history_detail_direction_receive)
        }
        binding.c42TvMeta.text = getString(
            R.string.history_detail_header_meta,
            dateFormat.format(Date(record.timestamp)),
            direction,
            record.deviceName
        )

        // Categories with transferred items, falling back to those found in the preview items
        val present = CATEGORY_ORDER.filter { (record.categoryBreakdown[it]?.total ?: 0) > 0 }
        // For example, a breakdown with IMAGE total 3 and FILE total 0 gives only IMAGE, in
        // CATEGORY_ORDER order. If every total is zero, the preview items' categories are used
        // instead, in first-seen order.
        val categories = present.ifEmpty {
            record.previewItems.map { it.category }.distinct()
        }
        if (categories.isEmpty()) {
            binding.c42TvEmpty.visibility = View.VISIBLE
            binding.c42TvEmpty.text = getString(R.string.history_preview_empty)
            return
        }

        categories.forEachIndexed { index, category ->
            val chip = Chip(this).apply {
                id = View.generateViewId()
                text = categoryLabel(category)
                isCheckable = true
                isCheckedIconVisible = false
                chipBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
                setTextColor(Color.DKGRAY)
                // The listener is attached before isChecked is set, so the first chip receives the
                // checked styling at creation. The other chips keep the plain gray text and get
                // the light stroke only after being unchecked later.
                setOnCheckedChangeListener { button, isChecked ->
                    val chip = button as Chip
                    if (isChecked) {
                        chip.setTextColor(Color.parseColor("#3F51B5"))
                        chip.chipStrokeWidth = 0f
                    } else {
                        chip.setTextColor(Color.DKGRAY)
                        chip.chipStrokeColor = ColorStateList.valueOf(Color.LTGRAY)
                        chip.chipStrokeWidth = 1f
                    }
                }
                isChecked = index == 0
            }
            // Chip clicks, not checked-state changes, drive the content. The check listener above
            // only restyles the chip.
            chip.setOnClickListener { showCategory(record, category) }
            binding.c42ChipGroupCategory.addView(chip)
        }

        // This matches the initially checked first chip, so the list and the chip selection agree
        // on open.
        showCategory(record, categories.first())
    }

    private fun showCategory(record: TransferRecord, category: String) {
        val items: List<TransferPreviewItem> = record.previewItems.filter { it.category == category }
        // Images and videos use a three-column grid, and every other category uses a vertical
        // list.
        val useGrid = category == "IMAGE" || category == "VIDEO"
        binding.c42RvPreview.layoutManager = if (useGrid) {
            GridLayoutManager(this, 3)
        } else {
            LinearLayoutManager(this)
        }
        // Installing is enabled only for the APP category on a record where this device was the
        // receiver.
        val canRemove = !record.isSender && category == "APP"
        previewAdapter.items = items
        previewAdapter.category = category
        previewAdapter.installEnabled = canRemove
        previewAdapter.onInstallApp = { uri -> apkInstallFacade.install(uri) }
        // A full refresh is needed because the items, the category and the flags all change
        // together, and the layout manager may have been replaced.
        previewAdapter.notifyDataSetChanged()
        binding.c42TvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // The banner reference is cleared after dismissal so that the facade no longer holds it
        // once the activity is destroyed.
        PermissionTopBanner.dismiss(apkInstallFacade.permissionBanner)
        apkInstallFacade.permissionBanner = null
        super.onDestroy()
    }

    /**
     * Unknown categories fall back to showing the raw category string.
     */
    private fun categoryLabel(category: String): String = when (category) {
        "APP" -> getString(R.string.category_apps)
        "IMAGE" -> getString(R.string.category_images)
        "VIDEO" -> getString(R.string.category_videos)
        "CONTACT" -> getString(R.string.category_contacts)
        "FILE" -> getString(R.string.category_files)
        else -> category
    }

    companion object {
        /**
         * This order decides the chip order and which category is shown first when the breakdown
         * has any positive totals.
         */
        private val CATEGORY_ORDER = listOf(
            "IMAGE",
            "VIDEO",
            "CONTACT",
            "APP",
            "FILE"
        )
    }
}
