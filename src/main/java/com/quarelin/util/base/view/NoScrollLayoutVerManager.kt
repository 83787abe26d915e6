/*
 * Linear layout manager that reports vertical scrolling as unavailable, so RecyclerView ignores
 * vertical scroll gestures whatever the orientation.
 */
package com.quarelin.util.base.view

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLayoutVerManager (context: Context,orientation: Int,reverseLayout: Boolean): LinearLayoutManager(context,orientation,reverseLayout){

    //是否可以竖直方向滚动
    override fun canScrollVertically(): Boolean {
        return false
    }
}
