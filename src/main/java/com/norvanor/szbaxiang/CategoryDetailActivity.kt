/*
 * Shows the items of one data category, lets the user pick some of them, and hands the picks back
 * to the caller. initView reads the category from the intent and closes the screen if it is not
 * valid. It then registers the permission launcher, builds the list for that category and, once
 * any needed permission is held, starts the scan in the ViewModel. initObservers collects the
 * ViewModel's flows while the screen is started and turns them into visible views, adapter
 * contents and the selection summary. On confirm, the chosen IDs go to CategorySelectionHolder,
 * and topBanner is shared by the permission callbacks and onDestroy.
 */
package com.norvanor.szbaxiang

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.norvanor.szbaxiang.databinding.C42ActivityCategoryDetailBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.extensions.hide
import com.dorrevel.mrhudong.xfer.core.extensions.setOnThrottledClickListener
import com.dorrevel.mrhudong.xfer.core.extensions.show
import com.dorrevel.mrhudong.xfer.core.extensions.showToast
import com.dorrevel.mrhudong.xfer.core.utils.PermissionHelper
import com.dorrevel.mrhudong.xfer.core.utils.PermissionTopBanner
import com.dorrevel.mrhudong.xfer.data.source.FileSystemDataSource
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.presentation.detail.CategoryDetailViewModel
import com.dorrevel.mrhudong.xfer.presentation.detail.DetailUiState
import com.dorrevel.mrhudong.xfer.transfer.CategorySelectionHolder
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Layout binding comes from BaseActivity through the inflate reference; initBindLayout also
 * returns the layout id.
 */
class CategoryDetailActivity : BaseActivity<C42ActivityCategoryDetailBinding>(
    C42ActivityCategoryDetailBinding::inflate
) {

    override fun initBindLayout(): Int {
        return R.layout.c42_activity_category_detail;
    }

    /**
     * Lives across rotation, so its scanRequested flag and scan results outlive a recreated
     * activity.
     */
    private val viewModel: CategoryDetailViewModel by viewModels()
    /**
     * Set only in initView; if the name can't be parsed the activity finishes before any code that
     * reads it runs.
     */
    private lateinit var category: DataCategory
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Holds the banner shown while the system permission prompt is up; null whenever none is
     * showing, so dismiss calls get null otherwise.
     */
    private var topBanner: View? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Hands this activity and the adContent frame to EventAny under the given path and key.
        bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent).apply {
            EventAny.post(
                "/Irp/Alayer/Main", "AD", ADInfo(
                    this@CategoryDetailActivity,
                    this,
                    "",
                )
            )
        }

        // A missing extra or any string that doesn't exactly match an enum constant name
        // (case-sensitive) makes valueOf throw, which ends the screen.
        val categoryName = intent.getStringExtra(EXTRA_CATEGORY) ?: ""
        category = try {
            DataCategory.valueOf(categoryName)
        } catch (e: Exception) {
            finish()
            // Returning here skips launcher registration, list setup and the scan, so none of them
            // run for a bad category.
            return
        }
        binding.c42TvToolbarTitle.text = category.displayName

        // Both outcomes drop the banner first. Only a full grant starts the scan; any denial
        // closes the screen (after a permanent one, once the settings dialog is dismissed).
        permissionLauncher = PermissionHelper.registerPermissionLauncher(
            this,
            onAllGranted = {
                PermissionTopBanner.dismiss(topBanner)
                topBanner = null
                viewModel.startScan(category)
            },
            onDenied = { denied ->
                PermissionTopBanner.dismiss(topBanner)
                topBanner = null
                val permanentlyDenied = denied.any { permission ->
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                }
                if (permanentlyDenied) {
                    // The lambda runs when the settings dialog is closed, so the screen finishes
                    // whether or not the user opened settings.
                    PermissionHelper.showSettingsDialog(this, getString(R.string.permission_denied_go_settings)) { finish() }
                } else {
                    showToast(getString(R.string.detail_permission_denied_return))
                    finish()
                }
            }
        )

        setupRecyclerView()

        binding.c42BtnBack.setOnClickListener { finish() }
        binding.c42BtnToggleAll.setOnClickListener { viewModel.toggleAllSelection() }

        // The result intent carries only the category name; the caller must read the selected IDs
        // from CategorySelectionHolder for that category.
        binding.c42BtnConfirm.setOnThrottledClickListener {
            val selectedIds = viewModel.getConfirmedItems()
            CategorySelectionHolder.setForCategory(category, selectedIds)
            setResult(RESULT_OK, Intent().putExtra(EXTRA_CATEGORY, category.name))
            finish()
        }

        // Runs until this ViewModel has started the scan or the system prompt; after a rotation
        // it keeps that, so neither is repeated, while a dropped rationale dialog or a restore
        // after process death (a new ViewModel) checks again.
        if (!viewModel.scanRequested) {
            checkPermissionAndScan()
        }
    }

    private fun checkPermissionAndScan() {
        // On API 33 and above FILE asks for the image and video media permissions too, since the
        // legacy storage permission is not used there; APP needs none.
        val permissions = when (category) {
            DataCategory.IMAGE, DataCategory.VIDEO, DataCategory.FILE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            DataCategory.CONTACT -> arrayOf(android.Manifest.permission.READ_CONTACTS)
            DataCategory.APP -> null
        }

        // With nothing to request, or everything already held, the scan starts at once and no
        // dialog or banner is shown.
        if (permissions == null || PermissionHelper.hasPermissions(this, *permissions)) {
            viewModel.startScan(category)
            return
        }

        // Each category picks its own rationale title, dialog text and banner text.
        val (title, dialogMessage, topBannerMessage) = when (category) {
            DataCategory.IMAGE, DataCategory.VIDEO, DataCategory.FILE -> Triple(
                getString(R.string.permission_storage_title),
                getString(R.string.permission_storage_message),
                getString(R.string.permission_storage_banner)
            )
            DataCategory.CONTACT -> Triple(
                getString(R.string.permission_contacts_title),
                getString(R.string.permission_contacts_message),
                getString(R.string.permission_contacts_banner)
            )
            else -> return
        }

        // Accepting the rationale marks scanRequested before launching, so a rotation during the
        // system prompt won't prompt again; declining it closes the screen.
        PermissionHelper.showRationale(this, title, dialogMessage,
            onGranted = {
                viewModel.scanRequested = true
                topBanner = PermissionTopBanner.show(this, topBannerMessage)
                permissionLauncher.launch(permissions)
            },
            onDenied = { finish() }
        )
    }

    /**
     * Called once from initView, before the observers submit items, so the adapter type already
     * matches the category when the first list arrives.
     */
    private fun setupRecyclerView() {
        when (category) {
            DataCategory.IMAGE -> {
                // Four columns with 24 prefetched items means six rows are laid out ahead on the
                // first pass.
                binding.c42RvItems.layoutManager = GridLayoutManager(this, 4).apply { initialPrefetchItemCount = 24 }
                binding.c42RvItems.setHasFixedSize(true)
                binding.c42RvItems.setItemViewCacheSize(32)
                binding.c42RvItems.addItemDecoration(MediaGridAdapter.GridSpacingDecoration())
                // Images and videos share the grid setup; only the showDuration flag differs, and
                // is true for VIDEO.
                binding.c42RvItems.adapter = MediaGridAdapter(showDuration = false) { viewModel.toggleItem(it) }
            }
            DataCategory.VIDEO -> {
                binding.c42RvItems.layoutManager = GridLayoutManager(this, 4).apply { initialPrefetchItemCount = 24 }
                binding.c42RvItems.setHasFixedSize(true)
                binding.c42RvItems.setItemViewCacheSize(32)
                binding.c42RvItems.addItemDecoration(MediaGridAdapter.GridSpacingDecoration())
                binding.c42RvItems.adapter = MediaGridAdapter(showDuration = true) { viewModel.toggleItem(it) }
            }
            DataCategory.CONTACT -> {
                binding.c42RvItems.layoutManager = LinearLayoutManager(this)
                binding.c42RvItems.adapter = ContactListAdapter { viewModel.toggleItem(it) }
            }
            DataCategory.APP -> {
                binding.c42RvItems.layoutManager = LinearLayoutManager(this)
                binding.c42RvItems.adapter = AppListAdapter { viewModel.toggleItem(it) }
            }
            DataCategory.FILE -> {
                binding.c42RvItems.layoutManager = LinearLayoutManager(this)
                binding.c42RvItems.adapter = FileListAdapter { viewModel.toggleItem(it) }
                // 显示文件类型筛选栏
                binding.c42FileTypeBar.show()
                // One checkable chip per FileType entry; only ALL starts checked, matching the
                // unfiltered list, and each click passes its type to filterByFileType.
                FileSystemDataSource.FileType.entries.forEach { fileType ->
                    val chip = Chip(this).apply {
                        text = fileType.label
                        isCheckable = true
                        isChecked = fileType == FileSystemDataSource.FileType.ALL
                        setOnClickListener {
                            viewModel.filterByFileType(fileType)
                        }
                    }
                    binding.c42ChipGroupFileType.addView(chip)
                }
            }
        }
    }

    /**
     * Removes the banner if the activity goes away while the system prompt is still up, before the
     * base class tears down.
     */
    override fun onDestroy() {
        PermissionTopBanner.dismiss(topBanner)
        topBanner = null
        super.onDestroy()
    }

    override fun initObservers() {
        lifecycleScope.launch {
            // Collectors run only while the screen is started; they are cancelled on stop and
            // launched anew on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each state sets all four views, so no view keeps a visibility left over from an
                // earlier state; Error reuses the empty-text view to show its message.
                launch { viewModel.uiState.collectLatest { state ->  // viewModel是Activity自身定义的 ViewModel
                    when (state) {
                        is DetailUiState.Loading -> {
                            binding.c42LoadingView.show(); binding.c42RvItems.hide()
                            binding.c42TvEmpty.hide(); binding.c42BtnToggleAll.hide()
                        }
                        is DetailUiState.Empty -> {
                            binding.c42LoadingView.hide(); binding.c42RvItems.hide()
                            binding.c42TvEmpty.show(); binding.c42BtnToggleAll.hide()
                        }
                        is DetailUiState.Loaded -> {
                            binding.c42LoadingView.hide(); binding.c42RvItems.show()
                            binding.c42TvEmpty.hide(); binding.c42BtnToggleAll.show()
                        }
                        is DetailUiState.Error -> {
                            binding.c42LoadingView.hide(); binding.c42RvItems.hide()
                            binding.c42TvEmpty.show()
                            binding.c42TvEmpty.text = state.message
                            binding.c42BtnToggleAll.hide()
                        }
                    }
                } }
                // Items go to whichever adapter setupRecyclerView installed; if the adapter is
                // null or of another type, the list is dropped.
                launch { viewModel.items.collectLatest { items ->
                    when (val adapter = binding.c42RvItems.adapter) {
                        is MediaGridAdapter -> adapter.submitList(items)
                        is ContactListAdapter -> adapter.submitList(items)
                        is AppListAdapter -> adapter.submitList(items)
                        is FileListAdapter -> adapter.submitList(items)
                    }
                } }
                // Each of these two collectors reads the other flow's current value, so the
                // summary always pairs the newest count with the newest size, whichever changed.
                launch { viewModel.selectedCount.collectLatest { count -> updateSelectedInfo(count, viewModel.selectedSize.value) } }
                launch { viewModel.selectedSize.collectLatest { size -> updateSelectedInfo(viewModel.selectedCount.value, size) } }
                launch {
                    viewModel.isAllSelected.collectLatest { allSelected ->
                        binding.c42BtnToggleAll.text = if (allSelected) getString(R.string.btn_deselect_all) else getString(R.string.btn_select_all)
                    }
                }
            }
        }
    }

    /**
     * With count 3 and size "12 MB" the summary string gets both values; with count 0 the size is
     * ignored and the none-selected text is shown.
     */
    private fun updateSelectedInfo(count: Int, size: String) {
        binding.c42TvSelectedInfo.text = if (count > 0) {
            getString(R.string.detail_selected_summary, count, size)
        } else {
            getString(R.string.detail_none_selected)
        }
    }

    companion object {
        /**
         * Used for both the incoming category name and the name returned in the result intent.
         */
        const val EXTRA_CATEGORY = "extra_category"
    }
}
