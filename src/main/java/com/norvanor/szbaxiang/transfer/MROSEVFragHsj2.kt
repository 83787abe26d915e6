/*
 * Runs a transfer home screen whose buttons open other screens through NavClickListener and whose
 * ads are driven by stored preference flags. initViewData may load an ad into the c42Adfram
 * container, and every ecpm reported by that load or by a later interstitial goes through
 * submitEcpm, which sets ecpmReady and forwards the value to the view model. onResume starts the
 * startTimer loop when CSJ_ISQUEST is set, but that loop shows nothing until submitEcpm has run.
 * onDestroy releases the interstitial and banner ads before the base class tears down.
 */
package com.norvanor.szbaxiang.transfer

import android.content.Intent
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.quarelin.util.base.BaseFragment
import com.blankj.utilcode.util.SPUtils
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.TransferHistoryActivity
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.databinding.C42FragmentHsjlrogrvBinding
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.obe.swqhwj.MROSEVMeVfwModel
import com.dorrevel.mrhudong.xfer.core.extensions.setOnThrottledClickListener
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import kotlin.random.Random

class MROSEVFragHsj2 :
    BaseFragment<C42FragmentHsjlrogrvBinding, MROSEVMeVfwModel>() {
    /**
     * The upper bound of Random.nextLong is exclusive, so this always starts at 2, and the >= 0
     * check in startTimer lets an interstitial show while it is 2, 1 and 0.
     */
    private var retryCount = Random.nextLong(2, 3)
    private var firstResume = true
    /**
     * Any call to submitEcpm sets this, even one with an empty ecpm; until then startTimer keeps
     * rescheduling itself without showing an ad.
     */
    private var ecpmReady=false

    // Polls until an ecpm has arrived, then shows interstitials while retries remain.
    private fun startTimer(){
        // Each tick either reschedules at once (no ecpm yet) or shows an interstitial. The next
        // tick is scheduled only from the first callback given to showInterstitialFullAd, after
        // retryCount is decremented, so once retryCount drops below zero nothing reschedules and
        // the loop ends.
        viewModel?.startRandomTimer {
            if (ecpmReady) {
                if(retryCount>=0){
                    showInterstitialFullAd(requireActivity(), {
                        retryCount--
                        startTimer()
                    }) { ecpm->
                       submitEcpm(ecpm)
                    }
                }
            }else{
                startTimer()
            }
        }

    }

    override val viewModelId: Int
        get() = 10
    override val layoutId: Int
        get() = R.layout.c42_fragment_hsjlrogrv

    private val scanner =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun initViewData() {
        showProgressDialog(activity)
        // Ads are requested when CSJ_ISQUEST is true or isSwitch equals 3; otherwise the progress
        // dialog opened above is dismissed right away.
        val requestAds = SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)|| SPUtils.getInstance("").getInt("isSwitch",0)==3
       if(requestAds) {
           binding?.let {bd->
               activity?.let { aty ->
                   hideBottomUIMenu()
                   viewModel?.let { vm ->
                       vm.laodlrogrvAd(requireActivity(),{ecpm->
                           viewModel!!.changeLoad(1)
                           submitEcpm(ecpm)
                           hideBottomUIMenu()
                       }, aty,bd.c42Adfram, { ecpm -> viewModel!!.changeLoad(1)
                           submitEcpm(ecpm)
                           hideBottomUIMenu()
                       }, {
                           hideBottomUIMenu()
                           hideProgressDialog()
                       },{
                           showBottomUIMenu()
                       })
                   }
               }
           }
       }else{
           hideProgressDialog()
       }
        // The int passed to each NavClickListener selects the screen it opens; 4 reaches that
        // class's else branch.
        binding?.c42ImgBtnSm?.setOnClickListener(
            NavClickListener(
                this,
                0
            )
        )
        binding?.c42ImgBtnSz?.setOnClickListener(
            NavClickListener(
                this,
                1
            )
        )

        binding?.c42BtnCswj?.setOnClickListener(
            NavClickListener(
                this,
                2
            )
        )

        binding?.c42BtnJswj?.setOnClickListener(
            NavClickListener(
                this,
                3
            )
        )

        binding?.c42BtnAnzhuang?.setOnClickListener(
            NavClickListener(
                this,
                4
            )
        )

        // The throttled listener ignores taps that come too quickly one after another.
        this.binding!!.c42TvHistory.setOnThrottledClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    TransferHistoryActivity::class.java
                )
            )
        }

    }
    override fun onDestroy() {
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()

    }

    override fun onResume() {
        if (firstResume) {
            firstResume = false
          // Runs once per fragment instance and hands the root view's adContent frame to the
          // "/Irp/Alayer/Main" event path.
          EventAny.post(
                "/Irp/Alayer/Main", "AD",
                ADInfo(
                    requireActivity(),
                    bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent),
                    ""
                )
            )
        }

          // Checked on every resume, and only CSJ_ISQUEST counts here, unlike initViewData, which
          // also accepts isSwitch 3.
          if (SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)) {
              startTimer()
          }
          viewModel?.resumeTimer()
          super.onResume()
    }


    /**
     * Opens MROSEVWebActivity with the title and URL passed as extras.
     */
    fun startActivity(uri: String, title: String) {
        val intent = Intent(activity, MROSEVWebActivity::class.java)
        intent.putExtra("intentKeyTitle", title)
        intent.putExtra("intentKeyUrl", uri)
        startActivity(intent)
    }

    override fun onNetworkConnected() {
    }

    override fun onNetworkDisconnected() {
    }
    private fun submitEcpm(ecpm:String){
            // Set before the empty check, so an empty value still unlocks the interstitial loop
            // without posting anything.
            ecpmReady=true
            if (ecpm.isEmpty()) {
                return
            }
            val uuid = SPUtils.getInstance("").getString("UUID")
            // A UUID is stored, taken from the device id, before the first non-empty ecpm is
            // posted to the view model.
            if (uuid.isNullOrEmpty()) {
                SPUtils.getInstance("").put("UUID", activity?.let { getDeviceId(it) })
            }
            viewModel?.postUser(ecpm)
    }
}
