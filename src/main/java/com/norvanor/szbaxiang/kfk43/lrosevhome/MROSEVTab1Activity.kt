/*
 * Hosts the main screen as a ViewPager2 whose single page is MROSEVFragHsj2, given to it through
 * Pager2Adapter in initViewData. On a fresh launch, onCreate also starts MROSEVSplActivity0 on top
 * of this screen. The network callbacks only record the connection state in isConnected.
 */
package com.norvanor.szbaxiang.kfk43.lrosevhome

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csjkasklp3.lrosevspl.MROSEVSplActivity0
import com.norvanor.szbaxiang.databinding.C42ActivityTablrogrvBinding
import com.norvanor.szbaxiang.transfer.MROSEVFragHsj2
import com.quarelin.util.base.BaseActivity
import com.quarelin.util.base.adapter.Pager2Adapter

/**
 * 主界面：ViewPager2 显示首页。冷启动时先打开开屏页（隐私协议、开屏广告），开屏结束后回到这里。
 */
class MROSEVTab1Activity : BaseActivity<C42ActivityTablrogrvBinding, MROSEVTab1VwModel>() {
    override val layoutId: Int
        get() = R.layout.c42_activity_tablrogrv
    override val viewModelId: Int
        get() = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on a first creation, so a rotation or a restored process
        // does not open the splash screen again.
        if (savedInstanceState == null) {
            startActivity(Intent(this, MROSEVSplActivity0::class.java))
        }
    }

    override fun initViewData() {
        val adapter = Pager2Adapter(this).apply {
            setData(arrayListOf<Fragment>(MROSEVFragHsj2()))
        }
        binding?.c42TabfjkfPager2?.adapter = adapter
    }

    override fun onNetworkConnected() {
        isConnected = true
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }
}
