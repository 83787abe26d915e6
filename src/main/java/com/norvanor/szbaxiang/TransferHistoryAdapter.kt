/*
 * Binds TransferRecord entries to list rows. Each row shows a direction icon, a prefixed device
 * name, a formatted time, a per-category summary with the transferred size, and a failure or
 * success status. A tap on a row reports the record at its current position to onItemClick.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemTransferHistoryBinding
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransferHistoryAdapter(
    private val onItemClick: (TransferRecord) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing this list does not notify the adapter, so whoever sets it must refresh the adapter
     * for the rows to change.
     */
    var records: List<TransferRecord> = emptyList()

    /**
     * Record timestamps are epoch milliseconds, passed through Date and formatted as
     * year-month-day hour:minute in the default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = C42ItemTransferHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(records[position])
    }

    inner class ViewHolder(private val binding: C42ItemTransferHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The position is read at click time rather than bind time, so it follows later
                // moves. It is NO_POSITION while the row is being removed, and that case is
                // ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(records[pos])
            }
        }

        fun bind(record: TransferRecord) {
            val ctx = binding.root.context

            // The same isSender flag chooses the icon here and the text prefix below, so the two
            // always agree.
            val dirRes = if (record.isSender) R.drawable.ic_sender2 else R.drawable.ic_receiver2
            binding.c42IvDirection.setImageResource(dirRes)

            val prefix = if (record.isSender) "发送至" else "接收自"
            binding.c42TvDeviceName.text = "$prefix ${record.deviceName}"

            binding.c42TvTime.text = dateFormat.format(Date(record.timestamp))

            // Only categories with a total above zero are listed, and each shows its completed
            // count. For example, IMAGE with total 5 and completed 4 plus VIDEO with total 0 gives
            // just "4" followed by the photo label. An unknown category key falls back to the
            // generic item label.
            val categoryActiveSet = mutableListOf<String>()
            for ((cat, summary) in record.categoryBreakdown) {
                if (summary.total > 0) {
                    val label = when (cat) {
                        "IMAGE" -> "张照片"
                        "VIDEO" -> "个视频"
                        "CONTACT" -> "个联系人"
                        "APP" -> "个应用"
                        "FILE" -> "个文件"
                        else -> "项"
                    }
                    categoryActiveSet.add("${summary.completed} $label")
                }
            }
            val sizeStr = StorageUtils.formatSize(record.transferredBytes)
            // When no category had a positive total, the summary falls back to the record's
            // completedItems count with the generic label.
            binding.c42TvSummary.text = if (categoryActiveSet.isNotEmpty()) {
                "${categoryActiveSet.joinToString(", ")} - $sizeStr"
            } else {
                "${record.completedItems} 项 - $sizeStr"
            }

            // Any failed item turns the status into the warning-colored failure count. Only zero
            // failures shows the success text.
            if (record.failedItems > 0) {
                binding.c42TvStatus.text = ctx.getString(R.string.history_n_failed, record.failedItems)
                binding.c42TvStatus.setTextColor(ctx.getColor(R.color.warning))
            } else {
                binding.c42TvStatus.text = ctx.getString(R.string.history_all_success)
                binding.c42TvStatus.setTextColor(ctx.getColor(R.color.success))
            }
        }
    }
}
