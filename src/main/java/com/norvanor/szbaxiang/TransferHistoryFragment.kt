/*
 * Shows the transfer history split into a send tab and a receive tab, reading every record from
 * the shared history store. reloadRecords runs at setup and on each resume, picks a tab, then
 * passes control to filterByDirection, which the tab listener also calls. selectedTab is written
 * only by filterByDirection, so once a direction has been shown, later reloads return to it.
 * Tapping a row opens the detail screen for that record, and the clear button asks for
 * confirmation first.
 */
package com.norvanor.szbaxiang

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.norvanor.szbaxiang.databinding.C42FragmentTransferHistoryBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord

class TransferHistoryFragment : BaseFragment<C42FragmentTransferHistoryBinding>(
    C42FragmentTransferHistoryBinding::inflate
) {

    /**
     * Created in initView; filterByDirection uses it, so neither reloadRecords nor the tab
     * listener may run before initView.
     */
    private lateinit var historyAdapter: TransferHistoryAdapter
    /**
     * The full unfiltered list from the last reload; each tab switch filters this copy without
     * reading the store again.
     */
    private var allRecords: List<TransferRecord> = emptyList()
    /**
     * Null until the first filter runs, so the first reload falls back to the preferred tab.
     */
    private var selectedTab: Int? = null
    // Set while a tab is selected from code so the listener does not filter a second time
    private var ignoreTabSelect = false

    override fun initBindLayout(): Int = R.layout.c42_fragment_transfer_history

    override fun initView(bundle: Bundle?) {
        // A missing argument bundle or key counts as false, which hides the back button.
        val showBackToolbar = arguments?.getBoolean("show_toolbar_back") ?: false
        binding.c42BtnBack.visibility = if (showBackToolbar) View.VISIBLE else View.GONE
        binding.c42BtnBack.setOnClickListener { if (showBackToolbar) requireActivity().finish() }

        historyAdapter = TransferHistoryAdapter { record ->
            val intent = Intent(requireContext(), TransferHistoryDetailActivity::class.java)
            // Only the record's id goes into the intent, not the record itself.
            intent.putExtra("extra_record_id", record.id)
            startActivity(intent)
        }

        binding.c42RvHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.c42RvHistory.adapter = historyAdapter

        // Tab 0 is send and tab 1 is receive; filterByDirection, reloadRecords and the clear
        // listener all rely on this order.
        binding.c42TabHistoryDirection.addTab(
            binding.c42TabHistoryDirection.newTab().setText(getString(R.string.history_detail_direction_send))
        )
        binding.c42TabHistoryDirection.addTab(
            binding.c42TabHistoryDirection.newTab().setText(getString(R.string.history_detail_direction_receive))
        )
        binding.c42TabHistoryDirection.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (ignoreTabSelect) return
                // A null tab is treated as the send tab.
                filterByDirection(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The reload keeps the current tab, because selectedTab is not reset here. Only the current
        // tab's direction is cleared, after a confirm dialog.
        binding.c42BtnClear.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(binding.c42BtnClear.text)
                .setMessage(R.string.history_clear_confirm)
                .setPositiveButton(android.R.string.ok, SenderClearListener(binding.c42TabHistoryDirection.selectedTabPosition == 0, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        reloadRecords()
    }

    fun reloadRecords() {
        allRecords = ServiceLocator.transferHistoryStore.getAll()
        val sendCount = allRecords.count { it.isSender }
        val receiveCount = allRecords.count { !it.isSender }
        // The receive tab is preferred only when there are received records but none sent
        val preferredTab = when {
            sendCount > 0 && receiveCount == 0 -> 0
            receiveCount > 0 && sendCount == 0 -> 1
            sendCount > 0 -> 0
            else -> 0
        }
        // A tab chosen earlier wins over the counts. For example, with 0 sent and 3 received,
        // preferredTab is 1, but a stored selectedTab of 0 still shows the empty send tab.
        val initialTab = selectedTab ?: preferredTab
        ignoreTabSelect = true
        // coerceIn keeps the index within the two tabs. Calling select() on a tab that is already
        // selected reports a reselect, not a select, so the filter is run directly on the next
        // line instead of being left to the listener.
        binding.c42TabHistoryDirection.getTabAt(initialTab.coerceIn(0, 1))?.select()
        ignoreTabSelect = false
        filterByDirection(initialTab.coerceIn(0, 1))
    }

    override fun onResume() {
        super.onResume()
        reloadRecords()
    }

    private fun filterByDirection(position: Int) {
        selectedTab = position
        val filtered = if (position == 0) {
            allRecords.filter { it.isSender }
        } else {
            allRecords.filter { !it.isSender }
        }
        historyAdapter.records = filtered
        historyAdapter.notifyDataSetChanged()
        // There are three cases: no records at all, none in this tab's direction, or some to list.
        // The tabs stay visible in all three so the user can switch. The clear button shows only
        // when this tab has rows, and its text also becomes the dialog title.
        if (allRecords.isEmpty()) {
            binding.c42TabHistoryDirection.visibility = View.VISIBLE
            binding.c42RvHistory.visibility = View.GONE
            binding.c42LayoutEmpty.visibility = View.VISIBLE
            binding.c42TvEmptyMessage.text = getString(R.string.history_empty)
            binding.c42BtnClear.visibility = View.GONE
        } else if (filtered.isEmpty()) {
            binding.c42TabHistoryDirection.visibility = View.VISIBLE
            binding.c42RvHistory.visibility = View.GONE
            binding.c42LayoutEmpty.visibility = View.VISIBLE
            binding.c42TvEmptyMessage.text = getString(R.string.history_empty_direction)
            binding.c42BtnClear.visibility = View.GONE
        } else {
            binding.c42TabHistoryDirection.visibility = View.VISIBLE
            binding.c42RvHistory.visibility = View.VISIBLE
            binding.c42LayoutEmpty.visibility = View.GONE
            binding.c42BtnClear.visibility = View.VISIBLE
            binding.c42BtnClear.text = if (position == 0) {
                getString(R.string.history_clear_send)
            } else {
                getString(R.string.history_clear_receive)
            }
        }
    }
}
