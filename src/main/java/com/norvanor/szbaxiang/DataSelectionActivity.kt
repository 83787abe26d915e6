/*
 * Drives the sender's category picking screen. The category list and the running totals come from
 * DataSelectionViewModel flows, collected only while the screen is started. Tapping a category
 * row, or the files row outside the list, launches CategoryDetailActivity for a result, and a
 * successful result refreshes that one category. Next puts the selected items into
 * SelectedItemsHolder and opens ConnectActivity as sender, or shows a toast when nothing is
 * selected.
 */
package com.norvanor.szbaxiang

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvanor.szbaxiang.databinding.C42ActivityDataSelectionBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.extensions.setOnThrottledClickListener
import com.dorrevel.mrhudong.xfer.core.extensions.showToast
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.presentation.selection.DataSelectionViewModel
import com.dorrevel.mrhudong.xfer.transfer.SelectedItemsHolder
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 发送端入口：按分类显示已选数量和大小，点分类进入 CategoryDetailActivity 挑选，
 * 返回后刷新该分类和合计；“下一步”把全部已选项交给 SelectedItemsHolder，再以发送端打开连接页。
 */
class DataSelectionActivity : BaseActivity<C42ActivityDataSelectionBinding>(
    C42ActivityDataSelectionBinding::inflate
) {

    private val viewModel: DataSelectionViewModel by viewModels()
    private lateinit var categoryAdapter: CategoryAdapter

    // 详情页确认后只带回分类名，据此刷新那一行（文件不在列表里，只刷新合计）
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val name = result.data?.getStringExtra(CategoryDetailActivity.EXTRA_CATEGORY)
            // Both RESULT_OK and a category name are required; DataCategory.valueOf throws
            // IllegalArgumentException for a name that is not one of its constants.
            if (result.resultCode == RESULT_OK && name != null) {
                viewModel.refreshCategorySummary(DataCategory.valueOf(name))
            }
        }

    override fun initBindLayout() = R.layout.c42_activity_data_selection

    override fun initView(savedInstanceState: Bundle?) {
        // Posts an ADInfo event carrying this activity and the adContent frame.
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this, bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent), ""))

        // Each row's click opens the detail page for that row's own category.
        categoryAdapter = CategoryAdapter { uiModel -> openCategory(uiModel.category) }
        binding.c42RvCategories.layoutManager = LinearLayoutManager(this)
        binding.c42RvCategories.adapter = categoryAdapter

        binding.c42BtnBack.setOnClickListener { finish() }
        binding.c42LayoutFiles.setOnClickListener { openCategory(DataCategory.FILE) }

        binding.c42BtnNext.setOnThrottledClickListener {
            val items = viewModel.getSelectedItems()
            // With nothing selected the user only gets a toast and stays on this page.
            if (items.isEmpty()) {
                showToast(getString(R.string.selection_none_selected))
                return@setOnThrottledClickListener
            }
            // Stored before the next page starts, so the holder already has the items when
            // ConnectActivity opens; the intent itself carries only extra_is_sender.
            SelectedItemsHolder.set(items)
            startActivity(Intent(this, ConnectActivity::class.java).putExtra("extra_is_sender", true))
        }

        viewModel.initCategories()
    }

    private fun openCategory(category: DataCategory) {
        // The enum name sent here is what the result callback expects back under the same key.
        detailLauncher.launch(
            Intent(this, CategoryDetailActivity::class.java)
                .putExtra(CategoryDetailActivity.EXTRA_CATEGORY, category.name)
        )
    }

    override fun initObservers() {
        lifecycleScope.launch {
            // Collection stops when the activity leaves STARTED and starts again on return, so the
            // flows' current values redraw the screen each time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each new list replaces the adapter's whole content and redraws every row.
                    viewModel.categories.collectLatest { list ->
                        categoryAdapter.items.clear()
                        categoryAdapter.items.addAll(list)
                        categoryAdapter.notifyDataSetChanged()
                    }
                }
                // 数量和大小分两个流到达，各自读取另一个的当前值
                launch { viewModel.selectedCount.collectLatest { count -> updateTotal(count, viewModel.selectedSize.value) } }
                // Mirrors the collector above, so whichever value changes, the text always shows
                // both.
                launch { viewModel.selectedSize.collectLatest { size -> updateTotal(viewModel.selectedCount.value, size) } }
            }
        }
    }

    /**
     * Example: count 3 with size "1.2 MB" fills detail_selected_summary with both; a count of 0 or
     * less shows detail_none_selected whatever the size.
     */
    private fun updateTotal(count: Int, size: String) {
        binding.c42TvTotalInfo.text = if (count > 0) {
            getString(R.string.detail_selected_summary, count, size)
        } else {
            getString(R.string.detail_none_selected)
        }
    }
}
