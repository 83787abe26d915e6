/*
 * Grid layout manager with the given span count that always reports vertical scrolling as allowed.
 */
package com.quarelin.util.base.view

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class NoScrollLayoutManager(context: Context, spanCount: Int): GridLayoutManager(context, spanCount) {

    //是否可以竖直方向滚动
    override fun canScrollVertically(): Boolean {
        return true
    }
}
