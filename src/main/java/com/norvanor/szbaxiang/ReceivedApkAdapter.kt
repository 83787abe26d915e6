/*
 * RecyclerView adapter for the received APK list; each holder wraps the root view of the inflated
 * item layout.
 */
package com.norvanor.szbaxiang

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvanor.szbaxiang.databinding.C42ItemReceivedApkBinding

/**
 * 已接收 APK 列表适配器
 */
class ReceivedApkAdapter : RecyclerView.Adapter<ReceivedApkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing attachToRoot as false lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        val binding = C42ItemReceivedApkBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        throw NullPointerException()
    }

    override fun getItemCount(): Int = throw NullPointerException()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
