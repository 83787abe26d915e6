/*
 * Shows the result of a finished transfer from whatever SummaryHolder holds when the screen opens:
 * the total size, the elapsed time, the average speed, and one row per category. Tapping a row
 * opens TransferResultCategoryActivity for that category. The summary is read once in initView and
 * is not refreshed afterwards.
 */
package com.norvanor.szbaxiang

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvanor.szbaxiang.databinding.C42ActivitySummaryBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.transfer.SummaryHolder
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny

class SummaryActivity : BaseActivity<C42ActivitySummaryBinding>(C42ActivitySummaryBinding::inflate)  {

    lateinit var summaryAdapter: SummaryItemAdapter

    override fun initBindLayout() = R.layout.c42_activity_summary

    override fun initView(savedInstanceState: Bundle?) {
        val rootView = bindingBaseView.root
        val adContainer = rootView.findViewById<FrameLayout>(R.id.adContent)
        // Posts an event carrying this activity and the adContent container before the list is set
        // up.
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this@SummaryActivity,adContainer,""))
        summaryAdapter = SummaryItemAdapter { item ->
            val intent = Intent(this, TransferResultCategoryActivity::class.java)
            // The category is passed as its enum-style name, so the receiving screen must map that
            // name back to a category.
            intent.putExtra("extra_category", item.category.name)
            startActivity(intent)
        }
        binding.c42RvSummary.layoutManager = LinearLayoutManager(this)
        binding.c42RvSummary.adapter = summaryAdapter

        binding.c42BtnDone.setOnClickListener {
            finish()
        }

        // A null summary shows zero placeholders and leaves the list empty.
        val summary = SummaryHolder.get()
        if (summary != null) {
                binding.c42TvTotalSize.text = StorageUtils.formatSize(summary.transferredBytes)
                // Integer division truncates, so 2999 ms displays as 2 seconds.
                binding.c42TvTotalTime.text = StorageUtils.formatDuration((summary.totalTimeMs / 1000).toInt())
                binding.c42TvAvgSpeed.text = StorageUtils.formatSize(summary.averageSpeedBytesPerSec) + "/s"
                // Creates one row per breakdown entry, in the map's iteration order.
                val items = summary.categoryBreakdown.map { (category, categorySummary) ->
                    SummaryItemUi(category, categorySummary)
                }
                // The adapter's list is replaced in place, and notifyDataSetChanged is needed
                // because the list does not notify the adapter itself.
                summaryAdapter.items.clear()
                summaryAdapter.items.addAll(items)
                summaryAdapter.notifyDataSetChanged()
        } else {
                binding.c42TvTotalSize.text = "0 B"
                binding.c42TvTotalTime.text = "0秒"
                binding.c42TvAvgSpeed.text = "0 B/s"
        }
    }
}
