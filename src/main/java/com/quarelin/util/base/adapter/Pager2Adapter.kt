/*
 * Feeds ViewPager2 from a fragment list that setData replaces as a whole; a null list leaves zero
 * pages.
 */
package com.quarelin.util.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的 Fragment 适配器，页面列表由 setData 提供。
 */
class Pager2Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val fragments = ArrayList<Fragment>()

    fun setData(data: ArrayList<Fragment>?) {
        // Items are copied into the adapter's own list, so the caller's later changes to data do
        // not change the pages.
        fragments.clear()
        data?.let { fragments.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
