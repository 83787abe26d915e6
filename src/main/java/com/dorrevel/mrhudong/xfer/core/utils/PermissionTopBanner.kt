/*
 * Overlays an explanatory text banner at the top of the activity's android.R.id.content frame and
 * later removes it. show returns the view that dismiss needs, and callers keep it until then.
 */
package com.dorrevel.mrhudong.xfer.core.utils

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 系统权限弹窗出现时，在页面顶部说明申请用途的横幅
 */
object PermissionTopBanner {

    /** 在内容区顶部加一条横幅，返回该 View（用于 dismiss） */
    fun show(activity: Activity, text: String): View {
        val density = activity.resources.displayMetrics.density
        // Padding and elevation are given in dp and scaled by density, so 16 dp becomes 48 px at
        // density 3.
        val padding = (16 * density).toInt()
        val banner = TextView(activity).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setBackgroundColor(Color.parseColor("#E6303F9F"))
            setPadding(padding, padding, padding, padding)
            elevation = 8 * density
            // 横幅只做说明，点击不穿透到下面的页面
            isClickable = true
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(
            banner,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )
        )
        return banner
    }

    /** 移除横幅，传 null 时什么都不做 */
    fun dismiss(view: View?) {
        // A banner that is already detached has no parent, so dismissing it twice does nothing.
        val parent = view?.parent as? ViewGroup ?: return
        parent.removeView(view)
    }
}
