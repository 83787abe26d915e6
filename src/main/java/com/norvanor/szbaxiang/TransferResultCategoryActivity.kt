/*
 * Shows the items of one data category from the latest transfer result in TransferResultHolder, as
 * a grid for images and videos or a list otherwise. The category arrives as an intent extra and
 * picks the adapter's row layout. The holder's sender flag picks the subtitle and whether app rows
 * offer installation. Install clicks go through an ApkInstallFacade, which gets the settings
 * screen's result back through an activity result launcher; its permission banner is dismissed
 * when the activity is destroyed.
 */
package com.norvanor.szbaxiang

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvanor.szbaxiang.databinding.C42ActivityTransferResultCategoryBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.utils.ApkInstallFacade
import com.dorrevel.mrhudong.xfer.core.utils.PermissionTopBanner
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItemStatus
import com.dorrevel.mrhudong.xfer.transfer.TransferResultHolder
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny

class TransferResultCategoryActivity : BaseActivity<C42ActivityTransferResultCategoryBinding>(C42ActivityTransferResultCategoryBinding::inflate) {

    private lateinit var category: DataCategory
    private lateinit var adapter: TransferResultCategoryAdapter
    private lateinit var apkInstallFacade: ApkInstallFacade

    override fun initBindLayout(): Int = R.layout.c42_activity_transfer_result_category

    override fun initView(savedInstanceState: Bundle?) {
        val adContainer = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this, adContainer, ""))
        // The facade is created before the category is parsed, so onDestroy can still reach it
        // when a bad extra makes the activity finish early.
        apkInstallFacade = ApkInstallFacade(this).also {
            it.settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> it.onSettingsResult() }
        }

        // A missing extra, or one naming no DataCategory constant, makes valueOf throw; the
        // activity then finishes and skips all view setup.
        category = try {
            DataCategory.valueOf(intent.getStringExtra("extra_category") ?: "")
        } catch (e: Exception) {
            finish()
            return
        }
        val isSender = TransferResultHolder.isSender()

        binding.c42BtnBack.setOnClickListener { finish() }

        binding.c42TvTitle.text = category.displayName
        binding.c42TvSubTitle.text = getString(
            if (isSender)
                R.string.history_detail_direction_send
            else
                R.string.history_detail_direction_receive
        )

        adapter = TransferResultCategoryAdapter(
            category = category,
            isSender = isSender,
            onInstallClick = { item ->
                apkInstallFacade.install(item.uri.toString())
            }
        )

        // Four columns match the span count the adapter assumes when it sizes its square media
        // cells.
        val isGrid = category == DataCategory.IMAGE || category == DataCategory.VIDEO
        binding.c42RvItems.layoutManager =
            if (isGrid) GridLayoutManager(this, 4) else LinearLayoutManager(this)
        binding.c42RvItems.adapter = adapter

        val items = TransferResultHolder.getItems()
        val filtered = items.filter { it.category == category }
        val completed = filtered.filter { it.status == TransferItemStatus.COMPLETED }
        // Completed items take priority: with 2 completed and 3 failed images only the 2 are
        // shown, but with none completed all 5 appear.
        val displayItems = if (completed.isNotEmpty()) completed else filtered
        adapter.items = displayItems
        adapter.notifyDataSetChanged()

        binding.c42TvEmpty.visibility =
            if (displayItems.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // The banner is dismissed and the reference dropped before the superclass teardown runs.
        PermissionTopBanner.dismiss(apkInstallFacade.permissionBanner)
        apkInstallFacade.permissionBanner = null
        super.onDestroy()
    }
}
