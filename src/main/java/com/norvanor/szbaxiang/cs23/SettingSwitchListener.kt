/*
 * Saves a settings switch's checked state as a boolean under a key chosen by switchId.
 */
package com.norvanor.szbaxiang.cs23

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils

/**
 * 设置页开关：switchId 3 按键声音、4 按键震动、其余为推送开关，开关状态存入 SP。
 */
class SettingSwitchListener(
    val switchId: Int
) : CompoundButton.OnCheckedChangeListener {

    companion object {
        const val THREE = 3
        const val FOUR = 4
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Example: switchId 4 writes SP_SZ_AJZD; any id other than 3 or 4 writes SP_SZ_TSKG.
        val key = when (switchId) {
            THREE -> "SP_SZ_AJSY"
            FOUR -> "SP_SZ_AJZD"
            else -> "SP_SZ_TSKG"
        }
        SPUtils.getInstance("").put(key, isChecked)
    }
}
