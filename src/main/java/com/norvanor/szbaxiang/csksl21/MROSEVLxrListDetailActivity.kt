/*
 * Lists one category of items (contacts, pictures, videos or apps) from a send or receive screen
 * and fills the space around them with ads. initViewData picks a shared list and title from the
 * "Itent_DataType" extra and the send flag, binds it to the adapter, then starts ad loading. Each
 * ad callback that reports an ecpm string goes to postUserData, which sets userPosted.
 * startAdTimer waits on that flag before it shows interstitials. Lifecycle and network callbacks
 * pause, resume and restart the view model's timer and the ad loading.
 */
package com.norvanor.szbaxiang.csksl21

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import com.quarelin.util.base.BaseActivity
import com.quarelin.util.base.adapter.AdapterItemCallbackListener
import com.quarelin.util.base.view.NoScrollLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csp.MROSEVSendViewModel
import com.norvanor.szbaxiang.csps3.MROSEVSend1z1lActivity
import com.norvanor.szbaxiang.databinding.ActivityZllrogrvDetailListBinding
import com.norvanor.szbaxiang.lerpa2.MROSEVLxrlListDetailAdapter
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.receive.MROSEVRecrzlActivity
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random

class MROSEVLxrListDetailActivity :
    BaseActivity<ActivityZllrogrvDetailListBinding, MROSEVSendViewModel>() {

    /**
     * The "Itent_IS_SEND" extra chooses between the send screen's lists and the receive screen's
     * lists. It defaults to false, which means receive.
     */
    val sendFlag by lazy { intent.getBooleanExtra("Itent_IS_SEND", false) }
    private val adapterLazy by lazy { MROSEVLxrlListDetailAdapter(this, sendFlag) }
    var dataList: ArrayList<Any> = ArrayList()
    var titleText = ""
    /**
     * nextLong's upper bound is exclusive, so this always starts at 2. startAdTimer shows at
     * counts 2, 1 and 0 and stops at -1, so there are at most three interstitials.
     */
    var retryCount = Random.nextLong(2, 3)
    /**
     * The ADInfo event is posted only on the first onResume, not again when the screen returns
     * from the background.
     */
    var firstResume = true
    /**
     * startAdTimer keeps re-arming its timer until postUserData sets this.
     */
    var userPosted = false


    override val layoutId get() = R.layout.activity_zllrogrv_detail_list

    override val viewModelId get() = 4

    override fun initViewData() {
        binding?.brandBack?.setOnClickListener { finish() }
        var orientation = 1
        when (intent.getStringExtra("Itent_DataType")) {
            getString(R.string.lrogrvcs_sel_lxr) -> {
                if (sendFlag) {
                    dataList = MROSEVSend1z1lActivity.contactList
                    titleText = getString(R.string.lrogrvact_select_brand5) +
                            getString(R.string.lrogrvcs_sel_lxr)
                } else {
                    // This is an unchecked cast to ArrayList<Any>. Nothing is verified at runtime
                    // until an element is read as a specific type.
                    dataList = MROSEVRecrzlActivity.contacts as ArrayList<Any>
                    titleText = getString(R.string.lrogrvact_select_brand6) +
                            getString(R.string.lrogrvcs_sel_lxr)
                }
            }
            getString(R.string.lrogrvcs_sel_tp) -> {
                if (sendFlag) {
                    dataList = MROSEVSend1z1lActivity.pictureList
                    titleText = getString(R.string.lrogrvact_select_brand5) +
                            getString(R.string.lrogrvcs_sel_tp)
                } else {
                    dataList = MROSEVRecrzlActivity.pictureList
                    titleText = getString(R.string.lrogrvact_select_brand6) +
                            getString(R.string.lrogrvcs_sel_tp)
                }
            }
            getString(R.string.lrogrvcs_sel_sp) -> {
                if (sendFlag) {
                    dataList = MROSEVSend1z1lActivity.videoList
                    titleText = getString(R.string.lrogrvact_select_brand5) +
                            getString(R.string.lrogrvcs_sel_sp)
                } else {
                    dataList = MROSEVRecrzlActivity.videoList
                    titleText = getString(R.string.lrogrvact_select_brand6) +
                            getString(R.string.lrogrvcs_sel_sp)
                }
            }
            getString(R.string.lrogrvcs_sel_rj) -> {
                if (sendFlag) {
                    dataList = MROSEVSend1z1lActivity.appList
                    titleText = getString(R.string.lrogrvact_select_brand5) +
                            getString(R.string.lrogrvcs_sel_rj)
                } else {
                    dataList = MROSEVRecrzlActivity.appList
                    titleText = getString(R.string.lrogrvact_select_brand6) +
                            getString(R.string.lrogrvcs_sel_rj)
                }
            }
            else -> orientation = 0
        }
        binding?.selbrandTitle?.text = titleText
        val noScrollLayoutManager = NoScrollLayoutManager(this, maxOf(1, orientation))
        binding?.detailListView?.layoutManager = noScrollLayoutManager
        binding?.detailListView?.adapter = adapterLazy
        // The listener is registered before setDataList is called. Callback indexes dataList by
        // adapter position, so the adapter must receive this same list in the same order.
        adapterLazy.registerAdapterItemCallbackListener(
            object : AdapterItemCallbackListener() {
                override fun itemClick(t: Any, position: Int) {
                    val lxRTPspApData = t as MRO_LxRTPspApData
                }

                // This acts only on the receive side. It opens a vivomarket details URI whose id
                // is the item's phone field. startActivity throws ActivityNotFoundException if no
                // app handles that scheme.
                override fun Callback(position: Int, checked: Boolean) {
                    if (!sendFlag) {
                        val lxrpPspApData = dataList[position] as MRO_LxRTPspApData
                        LogUtils.e(
                            "lxRTPspApData.name=${lxrpPspApData.name}"
                                    + " lxRTPspApData.phone=${lxrpPspApData.phone}"
                        )
                        var marketUri = "vivomarket://details?id=${lxrpPspApData.phone}"
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
                    }
                }
            }
        )

        adapterLazy.setDataList(dataList)
        loadAd()
    }

    /**
     * The flag is set before the empty check. An empty ecpm still releases startAdTimer's polling
     * but posts nothing.
     */
    fun postUserData(ecpm: String) {
        userPosted = true
        if (ecpm.isEmpty()) return
        // A device id is stored under "UUID" only when none is saved yet, so an existing value is
        // kept across calls.
        val uuid = SPUtils.getInstance("").getString("UUID")
        if (uuid.isNullOrEmpty()) {
            SPUtils.getInstance("").put("UUID", getDeviceId(this))
        }
        viewModel?.postUser(ecpm)
    }

    /**
     * Ads reload only when isConnected was explicitly false, meaning a disconnect was seen since
     * the last connect.
     */
    override fun onNetworkConnected() {
        if (isConnected == false) {
            loadAd()
        }
        isConnected = true
    }

    /**
     * Both ad kinds are destroyed before super.onDestroy, while the activity is still valid.
     */
    override fun onDestroy() {
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        viewModel?.pauseTimer()
        super.onPause()
    }

    override fun onResume() {
        if (firstResume) {
            firstResume = false
            val adContent = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
            EventAny.post(
                "/Irp/Alayer/Main",
                "AD",
                ADInfo(
                    this@MROSEVLxrListDetailActivity,
                    adContent!!,
                    ""
                )
            )
        }
        // Ads run only when the "CSJ_ISQUEST" preference is true. startAdTimer is called again on
        // every resume while it is set.
        if (SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)) startAdTimer()
        MobclickAgent.onResume(this)
        viewModel?.resumeTimer()
        super.onResume()
    }

    // Keeps polling until the user data was posted, then shows interstitials while retries remain
    fun startAdTimer() {
        // Each tick either shows an interstitial or re-arms the timer. The first callback
        // decrements retryCount and schedules the next round. The second callback reports the
        // ecpm.
        viewModel?.startRandomTimer {
            if (userPosted) {
                if (retryCount >= 0) {
                    showInterstitialFullAd(this@MROSEVLxrListDetailActivity,
                        {
                            retryCount--
                            startAdTimer()
                        },
                        {
                            postUserData(it)
                        })
                }
            } else {
                startAdTimer()
            }
        }
    }

    /**
     * The progress dialog opens here. It closes through the fourth callback when ads are enabled,
     * or at once when they are not.
     */
    fun loadAd() {
        showProgressDialog()
        if (SPUtils.getInstance().getBoolean("CSJ_ISQUEST", false)) {
            binding?.run {
                hideBottomUIMenu()
                // The first and third callbacks do the same thing: mark the load state 1, post the
                // ecpm and hide the system bars. adfram is the binding's container for the ad,
                // reached through run's receiver.
                viewModel?.laodlrogrvAd(
                    this@MROSEVLxrListDetailActivity,
                    {
                        viewModel!!.changeLoad(1)
                        postUserData(it)
                        hideBottomUIMenu()
                    },
                    this@MROSEVLxrListDetailActivity, adfram,
                    {
                        viewModel!!.changeLoad(1)
                        postUserData(it)
                        hideBottomUIMenu()
                    },
                    {
                        hideBottomUIMenu()
                        hideProgressDialog()
                    },
                    {
                        showBottomUIMenu()
                    }
                )
            }
        } else {
            hideProgressDialog()
        }
    }
}
