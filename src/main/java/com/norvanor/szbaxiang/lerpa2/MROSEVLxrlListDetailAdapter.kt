/*
 * Binds MRO_LxRTPspApData rows for the sent or the received list; isSend is fixed per adapter. The
 * screen registers an AdapterItemCallbackListener and supplies rows with setDataList. Each bind
 * fills the row through bindLxrRow, hides the check box and installs a click handler. The handler
 * reports the row through itemClick and, for received app items only, also calls Callback(pos,
 * true).
 */
package com.norvanor.szbaxiang.lerpa2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.databinding.ItemlrogrvLxrlistDetailBinding
import com.norvanor.szbaxiang.kea1.bindLxrRow
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.quarelin.util.base.adapter.AdapterItemCallbackListener

/**
 * 已发送 / 已接收的资料列表（元素为 MRO_LxRTPspApData）。
 * 点一项回调 itemClick；接收到的应用再回调 Callback(position, true)，由页面打开应用市场。
 */
class MROSEVLxrlListDetailAdapter(private val context: Context, private val isSend: Boolean) :
    RecyclerView.Adapter<MROSEVLxrlListDetailAdapter.Holder>() {
    private var callback: AdapterItemCallbackListener? = null
    private var dataList: ArrayList<Any> = ArrayList()

    class Holder(val binding: ItemlrogrvLxrlistDetailBinding) : RecyclerView.ViewHolder(binding.root)

    fun registerAdapterItemCallbackListener(listener: AdapterItemCallbackListener) {
        callback = listener
    }

    /**
     * The caller's list is kept by reference, not copied, so the caller's later edits appear on
     * the next bind. notifyDataSetChanged redraws every row.
     */
    fun setDataList(list: ArrayList<Any>) {
        dataList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemlrogrvLxrlistDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Elements are cast to MRO_LxRTPspApData, so any other type in the Any list throws
        // ClassCastException.
        val item = dataList[position] as MRO_LxRTPspApData
        val b = holder.binding
        // 应用的 uri 是安装包，不当图片加载
        bindLxrRow(b, item, loadUri = item.type != context.getString(R.string.lrogrvcs_sel_rj))
        b.itemCheck.visibility = View.GONE
        b.root.setOnClickListener {
            // The position is read at click time, not captured during bind, so it stays correct
            // after inserts and removals. NO_POSITION means the row is being removed, so the click
            // is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = dataList[pos] as MRO_LxRTPspApData
            callback?.itemClick(data, pos)
            if (!isSend && data.type == context.getString(R.string.lrogrvcs_sel_rj)) {
                callback?.Callback(pos, true)
            }
        }
    }
}
