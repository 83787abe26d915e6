/*
 * Connects the receive screen to its view model and builds the ad callbacks that it passes to
 * laodlrogrvAd. initEvent does nothing unless the activity already has its viewModel.
 */
package com.norvanor.szbaxiang.receive

import android.text.format.Formatter

/**
 * 接收进度：已传输的大小和速度随 ViewModel 的 receivedBytes 更新。
 */
fun initEvent(act: MROSEVRecrzlActivity) {
    val vm = act.viewModel ?: return
    vm.receivedBytes.observe(act) { bytes ->
        if (vm.startTime == 0L) return@observe
        // Elapsed time is floored at one second. For example, 3,000,000 bytes after 1.5 s gives
        // 2,000,000 B/s, while 500,000 bytes after 0.2 s counts as 500,000 B/s rather than
        // 2,500,000.
        val seconds = (System.currentTimeMillis() - vm.startTime).coerceAtLeast(1000L) / 1000f
        act.speedlrogrv = bytes / seconds
        act.binding?.tvState?.text = "正在接收资料…"
        act.csTv?.text = "已传输：" + Formatter.formatFileSize(act, bytes)
        act.sdTv?.text = "速度：" + Formatter.formatFileSize(act, act.speedlrogrv.toLong()) + "/s"
    }
}

/** 广告加载成功：切换加载状态、上报 ecpm、隐藏虚拟按键 */
fun loadAdSuccess(act: MROSEVRecrzlActivity): (String) -> Unit = { ecpm ->
    act.viewModel?.changeLoad(1)
    act.submitEcpm(ecpm)
    act.hideBottomUIMenu()
}

/** 广告加载失败：与成功时相同 */
fun loadAdFail(act: MROSEVRecrzlActivity): (String) -> Unit = loadAdSuccess(act)

/** 其他广告加载完成：关闭加载框 */
fun loadOtherSuccess(act: MROSEVRecrzlActivity): () -> Unit = {
    act.hideBottomUIMenu()
    act.hideProgressDialog()
}

/** 全屏展示：显示虚拟按键 */
fun showFull(act: MROSEVRecrzlActivity): () -> Unit = {
    act.showBottomUIMenu()
}
