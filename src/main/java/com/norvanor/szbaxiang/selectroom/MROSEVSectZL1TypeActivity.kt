/*
 * Runs a selection screen with five item categories (contacts, Tp, Sp, Rj, Qt) plus back and send
 * controls, and shows ads around it. Each category's full list and selected list live in the
 * companion object, so they outlast any one instance and are shared with the screens this activity
 * opens. When one of those screens returns RESULT_OK, a launcher rebuilds or prunes the selected
 * lists from each item's ischeck flag, then refreshes the "name(selected/total)" labels and the
 * check indicators. Ads run only while the CSJ_ISQUEST preference is true. loadAd requests an ad,
 * its ecpm callbacks call reportEcpm, and that sets the ecpmReady flag that startCountdown waits
 * on before chaining interstitials.
 */
package com.norvanor.szbaxiang.selectroom

import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarelin.util.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.R.string.lrogrvcs_sel_lxr
import com.norvanor.szbaxiang.R.string.lrogrvcs_sel_qt
import com.norvanor.szbaxiang.R.string.lrogrvcs_sel_rj
import com.norvanor.szbaxiang.R.string.lrogrvcs_sel_sp
import com.norvanor.szbaxiang.R.string.lrogrvcs_sel_tp
import com.norvanor.szbaxiang.csp.MROSEVSendViewModel
import com.norvanor.szbaxiang.databinding.ActivitySelectlrogrvZltypeBinding
import com.norvanor.szbaxiang.lrosevcommon.*
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random
import kotlinx.coroutines.launch

class MROSEVSectZL1TypeActivity : BaseActivity<ActivitySelectlrogrvZltypeBinding, MROSEVSendViewModel>() {

    override val layoutId: Int get() {
        return R.layout.activity_selectlrogrv_zltype
    }

    override val viewModelId: Int get() {
        return 20
    }

    /**
     * nextLong's upper bound is exclusive, so this is always 2. If each shown interstitial
     * triggers its first callback once, the values 2, 1 and 0 each pass the >= 0 check, giving
     * three interstitials before -1 ends the chain.
     */
    var countdownSeconds = Random.Default.nextLong(2, 3)
   /**
    * Makes sure the ADInfo event in onResume is posted only once per instance.
    */
   private var firstResume = true

    /**
     * Selected counts for the category labels, kept separately from the selected lists' sizes.
     * They reset to 0 on each new instance.
     */
    var contactCount = 0
    var tpCount = 0
    var spCount = 0
    var rjCount = 0
    var pendingText = ""

    /**
     * Runs on each tick of the view model's random timer. Until reportEcpm sets ecpmReady, it only
     * re-arms the timer, so it polls. Once ready, the next call is armed only from the ad's first
     * callback, and nothing re-arms it after countdownSeconds drops below zero.
     */
    fun startCountdown() {
        viewModel?.startRandomTimer {
            if (ecpmReady) {
                if (countdownSeconds >= 0) {
                    showInterstitialFullAd(this@MROSEVSectZL1TypeActivity, {
                        countdownSeconds--
                        startCountdown()
                    }, {
                        reportEcpm(it)
                    })

                }
            } else {
                startCountdown()
            }

        }
    }


    /**
     * All seven controls share RoomSelectClickListener, told apart by the index 0 to 6 passed with
     * this activity.
     */
    override fun initViewData() {
      var isNowDeviceChecked = intent.getBooleanExtra("Itent_device", false)
        val btnBack = binding?.brandBack
        btnBack?.setOnClickListener(RoomSelectClickListener(this,0))

        binding?.itemLxr?.setOnClickListener(RoomSelectClickListener(this,1))

        val goTp = binding?.itemTp
        goTp?.setOnClickListener(RoomSelectClickListener(this,2))

        val goSp = binding?.itemSp
        goSp?.setOnClickListener(RoomSelectClickListener(this,3))

        binding?.itemRj?.setOnClickListener(RoomSelectClickListener(this,4))

        val itemQt = binding?.itemQt
        itemQt?.setOnClickListener(RoomSelectClickListener(this,5))


        loadAd()

        binding?.btnSend?.setOnClickListener(RoomSelectClickListener(this,6))
    }

    //当收到ecpm的成功回调时
    fun reportEcpm(ecpm: String) {
        ecpmReady = true
        if (ecpm.isNullOrEmpty()) return
        // Stores the device id under UUID only when none is saved, so the first stored id is kept
        // on later calls.
        var uuid = SPUtils.getInstance("").getString("UUID")
        if (uuid.isNullOrEmpty()) {
            SPUtils.getInstance("").put("UUID", getDeviceId(this))
        }
        viewModel?.postUser(ecpm)
    }

    /**
     * Reloads the ad only when moving from disconnected to connected, so repeated connected
     * callbacks don't stack requests.
     */
    override fun onNetworkConnected() {
        if (isConnected == false) {
            loadAd()

        }
        isConnected = true
    }

    /**
     * Tears down both ad types before clearing the lists.
     */
    override fun onDestroy() {
        destroyInterstitialFullAd()
        destroyBannerAd()

        //确保 onDestroy 时清空缓存
        MROSEVSectZL1TypeActivity.allContactItems.clear()
        allTpItems.clear()
        allSpItems.clear()
        allRjItems.clear()
        allQtItems.clear()
        selectedContactItems.clear()
        selectedTpItems.clear()
        selectedSpItems.clear()
        selectedRjItems.clear()
        selectedQtItems.clear()
        super.onDestroy()
    }

    override fun onNetworkDisconnected() {

        isConnected = false
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        // Pausing the timer stops startCountdown ticks while the screen is in the background.
        // resumeTimer in onResume restarts them.
        viewModel?.pauseTimer()
        super.onPause()
    }
    override fun onResume() {
        if (firstResume) {
            firstResume = false
            // The !! throws if the inflated layout has no adContent view.
            var adContainer = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
            var info = ADInfo(this,adContainer!!,"")
            EventAny.post("/Irp/Alayer/Main","AD",info)
        }
        // Read from the default-named SPUtils store, as in loadAd. startCountdown is called on
        // every resume while the flag is true.
        var csjISQUEST = SPUtils.getInstance("").getBoolean("CSJ_ISQUEST",false)
        if (csjISQUEST) {
            startCountdown()

        }
        MobclickAgent.onResume(this)
        viewModel?.resumeTimer()

        super.onResume()
    }
    /**
     * Written only by reportEcpm and read by startCountdown.
     */
    private var ecpmReady = false

    private fun loadAd() {
        // The dialog is hidden right away when ads are off. Otherwise it stays up until the third
        // callback hides it.
        showProgressDialog()
val csjISQUEST = SPUtils.getInstance().getBoolean("CSJ_ISQUEST", false)
        if (!csjISQUEST) {
            hideProgressDialog()
            return
        }
        val binding = binding ?: return
        hideBottomUIMenu()
        val viewModel = viewModel ?: return
        // The first and fifth callbacks take an ecpm and do the same three things: changeLoad(1),
        // reportEcpm, and hide the system bars.
        viewModel.laodlrogrvAd(
            this@MROSEVSectZL1TypeActivity,
            { ecpm ->
                viewModel!!.changeLoad(1)
                reportEcpm(ecpm)
                hideBottomUIMenu()
            },
            this@MROSEVSectZL1TypeActivity,
            binding.adfram,
            { ecpm ->
                viewModel!!.changeLoad(1)
                reportEcpm(ecpm)
                hideBottomUIMenu()
            },
            {
                hideBottomUIMenu()
                hideProgressDialog()
            },
            {
                showBottomUIMenu()
            },
        )
    }


    /**
     * Handles a returning screen that may have cleared ischeck on items that were already
     * selected.
     */
    val userInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == RESULT_OK) {
                lifecycleScope.launch {

                    // 删除 selectedContactItems 中 ischeck 为 false 的项
                    selectedContactItems.toList().forEach {
                        if (!it.ischeck) {
                            selectedContactItems.remove(it)
                            Gson().toJson(it).toByteArray()
                            if (contactCount - 1 >=0){
                                contactCount  -- 
                            }
                        }
                    }
                    binding?.tvLxrnum?.setText(getString(lrogrvcs_sel_lxr) + "(${contactCount}/${allContactItems.size})")

                    selectedTpItems.toList().forEach {
                        if (!it.ischeck) {
                            selectedTpItems.remove(it)
                            Gson().toJson(it).toByteArray()
                            if (tpCount - 1 >=0){
                                tpCount  -- 
                            }
                        }
                    }

                    binding?.tvTpnum?.setText(getString(lrogrvcs_sel_tp) + "(${tpCount}/${allTpItems.size})")


                    selectedSpItems.toList().forEach {
                        if (!it.ischeck) {
                            selectedSpItems.remove(it)
                            Gson().toJson(it).toByteArray()
                            if (spCount - 1 >=0){
                                spCount  -- 
                            }
                        }
                    }
                    binding?.tvSpnum?.setText(getString(lrogrvcs_sel_sp) + "(${spCount}/${allSpItems.size})")


                    selectedRjItems.toList().forEach {
                        if (!it.ischeck) {
                            selectedRjItems.remove(it)
                            Gson().toJson(it).toByteArray()
                            if (rjCount - 1 >=0){
                                rjCount  -- 
                            }
                        }
                    }
                    binding?.tvRjnum?.setText(getString(lrogrvcs_sel_rj) + "(${rjCount}/${allRjItems.size})")

                    // The Qt lists are not pruned here, and updateCheckStates has no Qt indicator.
                    updateCheckStates()

                }

            }
        }
    /**
     * An indicator is activated exactly when its category's count is non-zero.
     */
    private fun updateCheckStates() {
        binding?.itemCheckLxr?.isActivated = contactCount != 0
        binding?.itemCheckTp?.isActivated  = tpCount != 0
        binding?.itemCheckSp?.isActivated  = spCount != 0
        binding?.itemCheckRj?.isActivated =  rjCount != 0
    }

    /**
     * Recounts one category from scratch, chosen by comparing result_flag with the localized
     * category strings.
     */
    val lastActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing extra becomes a placeholder text. A value matching no branch changes no
            // list and only re-runs updateCheckStates.
            val backData = result.data?.getStringExtra("result_flag") ?: "没返回intent"
            LogUtils.e("result_flag=" + backData + "联系人数量sss${contactCount}")
            lifecycleScope.launch {
                when (backData) {
                    getString(lrogrvcs_sel_lxr) -> {
                        // Clears and refills the selected list from every checked item in the full
                        // list, so items checked or unchecked elsewhere are both picked up. The
                        // size cap keeps the count at or below the total. Example: five items with
                        // two checked gives "(2/5)".
                        contactCount = 0
                        selectedContactItems.clear()
                        allContactItems.forEach {
                            if (it.ischeck) {
                                selectedContactItems.add(it)
                                Gson().toJson(it).toByteArray()

                                if (contactCount + 1 <= allContactItems.size) {
                                    contactCount++
                                }
                            }
                        }

                        binding?.tvLxrnum?.setText(
                            getString(lrogrvcs_sel_lxr) +
                                    "(${contactCount}/${allContactItems.size})"
                        )
                    }

                    getString(lrogrvcs_sel_tp)     -> {
                        tpCount = 0
                        selectedTpItems.clear()
                        allTpItems.forEach {
                            if (it.ischeck) {
                                selectedTpItems.add(it)
                                Gson().toJson(it).toByteArray()

                                if (tpCount + 1 <= allTpItems.size) {
                                    tpCount++
                                }
                            }
                        }
                        binding?.tvTpnum?.setText(
                            getString(lrogrvcs_sel_tp) +
                                    "(${tpCount}/${allTpItems.size})"
                        )
                    }

                    getString(lrogrvcs_sel_sp)     -> {
                        spCount = 0
                        selectedSpItems.clear()
                        allSpItems.forEach {
                            if (it.ischeck) {
                                selectedSpItems.add(it)
                                Gson().toJson(it).toByteArray()

                                if (spCount + 1 <= allSpItems.size) {
                                    spCount++
                                }
                            }
                        }

                        binding?.tvSpnum?.setText(
                            getString(lrogrvcs_sel_sp) +
                                    "(${spCount}/${allSpItems.size})"
                        )
                    }

                    getString(lrogrvcs_sel_rj)     -> {

                        rjCount = 0
                        selectedRjItems.clear()
                        allRjItems.forEach {
                            if (it.ischeck) {
                                selectedRjItems.add(it)
                                Gson().toJson(it).toByteArray()

                                if (rjCount + 1 <= allRjItems.size) {
                                    rjCount++
                                }
                            }
                        }
                        binding?.tvRjnum?.setText(
                            getString(lrogrvcs_sel_rj) +
                                    "(${rjCount}/${allRjItems.size})"
                        )
                    }

                    // A Qt result matches this branch and changes nothing.
                    getString(lrogrvcs_sel_qt)     -> {
                    }
                }
                updateCheckStates()
            }
        }
    }

    /**
     * These static lists are shared by every instance and by any code that references the class.
     * The full lists are var and can be swapped out whole. The selected lists are val and are only
     * mutated in place.
     */
    companion object {
        var allContactItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        var allTpItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        var allSpItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        var allRjItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        var allQtItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        val selectedContactItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        val selectedTpItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        val selectedSpItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        val selectedRjItems: ArrayList<MRO_LxRTPspApData> = ArrayList()
        val selectedQtItems: ArrayList<MRO_LxRTPspApData> = ArrayList() // 已选中的列表
    }

}
