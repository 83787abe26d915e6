/*
 * Binds a checkable list of MRO_LxRTPspApData rows, each drawn by bindLxrRow, with a checkbox that
 * mirrors ischeck. A tap flips ischeck on the item itself, redraws that row and reports through
 * itemCallback, first itemClick and then Callback with the new value. Because the adapter keeps
 * the caller's list rather than a copy, flips made here are visible to the page, and the page's
 * own changes show once it refreshes the adapter.
 */
package com.norvanor.szbaxiang.kea1

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.databinding.ItemlrogrvLxrlistDetailBinding
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.quarelin.util.base.adapter.AdapterItemCallbackListener

/**
 * 选择资料列表：点一项切换它的 ischeck，并通过 itemCallback.Callback(position, ischeck) 通知页面计数。
 * setDataList 保存传入的列表本身（不复制），页面之后往同一个列表里加载数据再刷新。
 */
class MROSEVDetailListAdapter : RecyclerView.Adapter<MROSEVDetailListAdapter.Holder>() {
    var activity: Activity? = null
    var itemCallback: AdapterItemCallbackListener? = null
    /**
     * Replaced by setDataList and returned by getDataList; in both cases the caller and the
     * adapter share the same list object.
     */
    private var dataList = ArrayList<MRO_LxRTPspApData>()

    class Holder(val binding: ItemlrogrvLxrlistDetailBinding) : RecyclerView.ViewHolder(binding.root)

    fun getDataList(): ArrayList<MRO_LxRTPspApData> = dataList

    fun setDataList(list: ArrayList<MRO_LxRTPspApData>) {
        dataList = list
        // Redraws every row, since nothing is known about what changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemlrogrvLxrlistDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        val b = holder.binding
        // Passes loadUri true, so rows without a bitmap load their image from the uri.
        bindLxrRow(b, item, loadUri = true)
        b.itemCheck.visibility = View.VISIBLE
        b.itemCheck.isChecked = item.ischeck
        b.root.setOnClickListener {
            // The position is read at click time, because the row may have moved since it was
            // bound.
            val pos = holder.bindingAdapterPosition
            // NO_POSITION means the row is no longer in the adapter, so the click is dropped.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = dataList[pos]
            // The flip is written to the shared item, so anyone holding the list sees the new
            // state.
            data.ischeck = !data.ischeck
            notifyItemChanged(pos)
            itemCallback?.itemClick(data, pos)
            itemCallback?.Callback(pos, data.ischeck)
        }
    }
}

/** 一行资料：名称、号码，图标优先用位图，其次（loadUri 时）用 uri 加载 */
internal fun bindLxrRow(b: ItemlrogrvLxrlistDetailBinding, item: MRO_LxRTPspApData, loadUri: Boolean) {
    // A null phone is set as empty text so a recycled row shows no stale number, and a null or
    // empty phone hides the line.
    b.itemName.text = item.name
    b.itemPhone.text = item.phone ?: ""
    b.itemPhone.visibility = if (item.phone.isNullOrEmpty()) View.GONE else View.VISIBLE
    // Icon priority: a bitmap wins; otherwise a uri is loaded only when loadUri is true; with
    // neither, the icon is hidden.
    when {
        item.icon != null -> {
            b.itemIcon.visibility = View.VISIBLE
            b.itemIcon.setImageBitmap(item.icon)
        }
        item.uri != null && loadUri -> {
            b.itemIcon.visibility = View.VISIBLE
            // Glide shows the placeholder until the image arrives, then center-crops it to fill
            // the view.
            Glide.with(b.itemIcon).load(Uri.parse(item.uri))
                .placeholder(R.drawable.lrogrvshape_item_placeholder).centerCrop().into(b.itemIcon)
        }
        else -> b.itemIcon.visibility = View.GONE
    }
}
