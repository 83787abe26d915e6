/*
 * A LinearLayout that is set to horizontal orientation at construction, so layouts using it need
 * not set orientation themselves.
 */
package com.quarelin.util.base.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 主界面底部的导航栏，一个横向排列的容器。
 */
class NavigationBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = HORIZONTAL
    }
}
