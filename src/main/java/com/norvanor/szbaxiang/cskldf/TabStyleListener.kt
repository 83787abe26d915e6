/*
 * Restyles tabs that have custom views as TabLayout reports selection changes. Selected and
 * reselected tabs get the teal title colour and one background drawable, and unselected tabs get
 * the primary-dark colour and another. A tab without a custom view, or lacking the tabItemTitle or
 * item_tab_body view, is left as is through the ?. chains.
 */
package com.norvanor.szbaxiang.cskldf

import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.norvanor.szbaxiang.R

class TabStyleListener(
    val activity: MROSEVDetailActivity
) : TabLayout.OnTabSelectedListener {

    // 抽象选中状态样式
    private fun TabLayout.Tab.applySelectedStyle() {
        customView
            ?.findViewById<TextView>(R.id.tabItemTitle)
            ?.setTextColor(ColorUtils.getColor(R.color.teal_3FA6FF))

        customView
            ?.findViewById<LinearLayout>(R.id.item_tab_body)
            ?.background = activity.resources.getDrawable(R.drawable.lrogrvshape_sy_bg121)
    }

    // 抽象未选中状态样式
    private fun TabLayout.Tab.applyUnselectedStyle() {
        customView
            ?.findViewById<TextView>(R.id.tabItemTitle)
            ?.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark))

        customView
            ?.findViewById<LinearLayout>(R.id.item_tab_body)
            ?.background = activity.resources.getDrawable(R.drawable.lrogrvshape_sy_bg122)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Reselection keeps the selected look, which also covers select() on a tab that is already
        // current.
        tab?.applySelectedStyle()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.applySelectedStyle()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.applyUnselectedStyle()
    }
}
