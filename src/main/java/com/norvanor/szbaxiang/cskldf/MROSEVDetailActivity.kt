/*
 * Shows a two-tab pager of sent and received lists and runs an ad flow around it. When the
 * "CSJ_ISQUEST" preference is true, initViewData loads an ad through the view model behind a
 * progress dialog. Both the success and failure results go through postUserData, which marks
 * interstitials as ready and reports a non-empty ecpm. Each resume with the flag set starts a
 * view-model timer chain that shows a limited number of full-screen interstitials once that
 * readiness is set. A network reconnect reruns the ad load.
 */
package com.norvanor.szbaxiang.cskldf

import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.quarelin.util.base.BaseActivity
import com.quarelin.util.base.adapter.Pager2Adapter
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.sigmob.sdk.manager.SharedCallback
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cs123o.MROSEVFragmentcsjslist
import com.norvanor.szbaxiang.csp.MROSEVSendViewModel
import com.norvanor.szbaxiang.databinding.ActivityFsjslrogrvDetailListBinding
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent

import kotlin.random.Random

class MROSEVDetailActivity : BaseActivity<ActivityFsjslrogrvDetailListBinding, MROSEVSendViewModel>() {
    private var firstResume = true
    private var interstitialReady = false

    /**
     * nextLong's upper bound is exclusive, so this is always 2. With the >= 0 check in
     * scheduleRandomTimer, interstitials can be shown at counts 2, 1 and 0, three in all.
     */
    private var remainingCount: Long = Random.nextLong(2L, 3L)

    override val layoutId: Int get() {
        return R.layout.activity_fsjslrogrv_detail_list
    }

    override val viewModelId: Int get() {
        return 8
    }

    /**
     * Called from every ad load result and from each interstitial's second callback. Readiness is
     * set even for an empty ecpm. Only a non-empty ecpm saves a device id under "UUID" when none
     * is stored and is then posted by the view model.
     */
    fun postUserData(ecpm: String) {
        interstitialReady = true
        if (ecpm.isNotEmpty()) {
            val uuid = SPUtils.getInstance("").getString("UUID")
            if (uuid.isNullOrEmpty()) {
                // 将 UUID 存入到 SpUtils 中
                SPUtils.getInstance("").put("UUID", getDeviceId(this))
            }
            viewModel?.postUser(ecpm)
        }
    }

    override fun initViewData() {
        loadAdOrProceed()
        // 在 Activity 中初始化控件
        binding?.brandBack?.setOnClickListener { finish() }
        val tabs = arrayOf(
            MRO_LxRTPspApData("我发送的", "", "", "", null, false),
            MRO_LxRTPspApData("我接收的", "", "", "", null, true)
        )
        // 创建每个选项卡对应的Fragment，并添加到PagerAdapter的数据中
        val fragments = tabs.map { MROSEVFragmentcsjslist(it, this) }
        val adapter = Pager2Adapter(this).apply {
            setData(fragments as ArrayList<Fragment>?)
        }        // 设置预加载limit
        binding?.myequipmentViewPager2?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        binding?.myequipmentViewPager2?.adapter = adapter
        TabLayoutMediator(
            binding?.myequipmentTabLayout!!,
            binding?.myequipmentViewPager2!!,
            false,
            true,
            SharedCallback(7, this, tabs)
        ).attach() // 关联TabLayout和ViewPager2
        // Registered before the select call below so that tab 0 gets its style. If tab 0 is
        // already current, select() reports a reselection, which TabStyleListener styles the same
        // way.
        binding?.myequipmentTabLayout!!.addOnTabSelectedListener(TabStyleListener(this))
        binding?.myequipmentTabLayout!!.getTabAt(0)?.select() // 默认选中第一个Tab
    }

    /**
     * When the flag is false, the dialog is hidden at once; otherwise it stays up until
     * loadOtherSuccess hides it. The load and fail callbacks both call changeLoad(1) and
     * postUserData, so a failed load still enables interstitials.
     */
    fun loadAdOrProceed() {
        showProgressDialog()
        if (SPUtils.getInstance().getBoolean("CSJ_ISQUEST", false)) {
            binding?.apply {
                hideBottomUIMenu()
                viewModel?.laodlrogrvAd(
                    this@MROSEVDetailActivity,
                    { ecpm ->
                        viewModel!!.changeLoad(1)
                        postUserData(ecpm)
                        hideBottomUIMenu()
                    },
                    activity = this@MROSEVDetailActivity,
                    frameLayout = adfram,
                    loadAdFail = { ecpm ->
                        viewModel!!.changeLoad(1)
                        postUserData(ecpm)
                        hideBottomUIMenu()
                    },
                    loadOtherSuccess = {
                        hideBottomUIMenu()
                        hideProgressDialog()
                    },
                    showFull = {
                        showBottomUIMenu()
                    }
                )
            }
        } else hideProgressDialog()
    }

    override fun onNetworkConnected() {
        // Reloads only when the last recorded state is false, that is, after
        // onNetworkDisconnected, so repeated connect callbacks don't load again.
        if (isConnected == false)
            loadAdOrProceed()
        isConnected = true
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }


    override fun onDestroy() {
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()
    }

    override fun onResume() {
        // The ADInfo event for the adContent frame is posted only on this instance's first resume.
        if (firstResume) {
            firstResume = false
            val adFlRoot = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
            val adinfo = ADInfo(this, adFlRoot, "")
            EventAny
                .post("/Irp/Alayer/Main", "AD", adinfo)
        }

        if (SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)) {
            scheduleRandomTimer()
        }

        MobclickAgent.onResume(this);
        viewModel?.resumeTimer()
        super.onResume()
    }

    fun scheduleRandomTimer() {
        // Until interstitialReady is set, each tick just reschedules. Once it is set, each shown
        // interstitial's first callback decrements remainingCount and reschedules, and the chain
        // ends when the count drops below 0.
        viewModel?.startRandomTimer {
            if (interstitialReady) {
                if (remainingCount >= 0) {
                    showInterstitialFullAd(
                        this,
                        {
                            remainingCount--
                            scheduleRandomTimer()
                        },
                        { ecpm ->
                            postUserData(ecpm)
                        }
                    )
                }
            } else {
                scheduleRandomTimer()
            }
        }
    }

    override fun onPause() {
        MobclickAgent.onPause(this);
        viewModel?.pauseTimer()
        super.onPause()
    }

}
