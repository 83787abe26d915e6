/*
 * Provides visibility helpers and a click listener that ignores taps arriving within intervalMs of
 * the last accepted one.
 */
package com.dorrevel.mrhudong.xfer.core.extensions

import android.os.SystemClock
import android.view.View

/** 显示 */
fun View.show() {
    visibility = View.VISIBLE
}

/** 隐藏（GONE） */
fun View.hide() {
    visibility = View.GONE
}

/**
 * 防连点：intervalMs 内的重复点击被忽略
 */
fun View.setOnThrottledClickListener(intervalMs: Long = 800L, action: (View) -> Unit) {
    // Each listener captures its own timestamp, and null lets the first tap through.
    var lastClickTime: Long? = null
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= intervalMs) {
            lastClickTime = now
            action(v)
        }
    }
}
