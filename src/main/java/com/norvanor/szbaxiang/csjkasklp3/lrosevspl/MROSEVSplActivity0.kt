/*
 * Runs the splash screen: on first launch it shows a privacy dialog, and once consent is stored
 * under SP_XY it drives startSplashFlow. That flow starts the ad SDK and analytics, asks for an
 * OAID, and waits for the CSJ_ISQUEST flag by polling every 500 ms. It then spaces splash ads
 * using the shared TIMES_CSJ timestamps and shows one through showSplashAd. Ids from the splash ad
 * or the OAID helper reach the view model through postUser. Closing or failing the ad records a
 * timestamp and finishes the activity.
 */
package com.norvanor.szbaxiang.csjkasklp3.lrosevspl

import android.app.Dialog
import android.graphics.Color
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.quarelin.util.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cslrj23.MROSEVSplViewModel
import com.norvanor.szbaxiang.databinding.C42ActivitySpllrogrvBinding
import com.norvanor.szbaxiang.databinding.DialogXyBinding
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showSplashAd
import com.norvanor.szbaxiang.lrosevcommon.release
import com.norvanor.szbaxiang.lrosevconfig.MROSEVTTAdManagerHolder
import com.norvanor.szbaxiang.pe34.MROSEVOAIDHelper
import com.norvanor.szbaxiang.pl1.MROSEVRemClonesdfApp
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MROSEVSplActivity0 :
    BaseActivity<C42ActivitySpllrogrvBinding, MROSEVSplViewModel>(),
    MROSEVOAIDHelper.AppIdsUpdater {

    override val viewModelId = 23
    override val layoutId = R.layout.c42_activity_spllrogrv


    /**
     * Cleared on the first onResume, so the ad event is posted only once per activity instance.
     */
    var adPending: Boolean = true

    /**
     * Counts analytics init attempts made by startSplashFlow. The guard passes while it is 0 or 1,
     * so two attempts run in sequence before the flow moves on regardless of UMConfigure.isInit.
     */
    var initCount = 0

    /**
     * Kept so PrivacyClickListener can dismiss it; it stays null until showPrivacyDialog runs.
     */
    var privacyDialog: Dialog? = null

    /** 首次启动先同意用户协议与隐私政策；四个按钮由 PrivacyClickListener 处理 */
    fun showPrivacyDialog() {
        val xy = DialogXyBinding.inflate(layoutInflater)
        xy.xyPolicy.setOnClickListener(PrivacyClickListener(this, 0))
        xy.xyTerms.setOnClickListener(PrivacyClickListener(this, 1))
        xy.xyAgree.setOnClickListener(PrivacyClickListener(this, 2))
        xy.xyDecline.setOnClickListener(PrivacyClickListener(this, 3))
        // The dialog cannot be cancelled, so the agree and decline buttons, which both dismiss it
        // and call startSplashFlow, are the only way out.
        privacyDialog = AlertDialog.Builder(this).setCancelable(false).setView(xy.root).create()
        privacyDialog?.show()
    }

    override fun initViewData() {
        if(!TTAdSdk.isSdkReady()){
            MROSEVTTAdManagerHolder.initAd(this)
        }
        getBinding()?.c42LoadingwebView?.setBackgroundColor(Color.TRANSPARENT)
        getBinding()?.c42LoadingwebView?.background?.setAlpha(2)
        getBinding()?.c42LoadingwebView?.loadUrl("file:///android_asset/loading.html")
        // Only the agree button writes SP_XY as true, so the dialog comes back on each launch
        // until the user agrees.
        if (SPUtils.getInstance().getBoolean("SP_XY", false)) startSplashFlow() else showPrivacyDialog()
    }
    override fun onNetworkConnected() {
        // Restarts the flow only when the previous state was disconnected, not on every connected
        // callback.
        if (isConnected == false) startSplashFlow()

        isConnected = true
    }
    override fun onNetworkDisconnected() {
        isConnected = false
    }
    /**
     * Keeps a stored UUID and generates one from getDeviceId only when none exists, then posts the
     * user with id "0".
     */
    fun registerDevice() {
        var uuid = SPUtils.getInstance().getString("UUID")
        if (uuid.isNullOrEmpty()) SPUtils.getInstance().put("UUID", getDeviceId(this))
        viewModel?.postUser("0")
    }
    override fun onIdsValid(ids: String?) {
        LogUtils.e("OAIDHelper------spl2---- $ids")
       if(!ids.isNullOrEmpty()) {
            SPUtils.getInstance("").put("SP_OAID", ids)
            registerDevice()
        }
        else {
           // With no ids from the helper, this falls back to the analytics SDK's OAID callback;
           // both paths store the value under SP_OAID and then register the device.
           UMConfigure.getOaid(this) { oaid ->
               SPUtils.getInstance("").put("SP_OAID", oaid)
               registerDevice()
           }
       }
    }

    fun startSplashFlow() {
        if(!TTAdSdk.isSdkReady()){
            MROSEVTTAdManagerHolder.initAd(this)
        }
        // Each attempt launches init, waits 800 ms and re-enters, returning at once so the rest of
        // the flow runs only after init or after the attempts run out.
        if(!UMConfigure.isInit&&initCount<=1){
            lifecycleScope.launch {
                initCount++
                UMConfigure.init(
                    this@MROSEVSplActivity0,
                    "YOUR_UMENG_APPKEY",
                    "vivo"
                    , UMConfigure.DEVICE_TYPE_PHONE, ""
                )
                delay(800)
                startSplashFlow()
            }
            return
        }
        var oaid = SPUtils.getInstance("").getString("SP_OAID", "")
        // Device ids are requested only while no OAID is stored; the helper reports back through
        // onIdsValid.
        if (oaid.isNullOrEmpty()) MROSEVOAIDHelper(this, "").getDeviceIds(this)

        if (SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)) {
            hideBottomUIMenu()
            lifecycleScope.launch {
                var TIMES_CSJ = MROSEVRemClonesdfApp.TIMES_CSJ
                // With six or fewer recorded splash times, including none, the ad waits a fixed
                // 1500 ms.
                if (TIMES_CSJ.isEmpty()) {
                    delay(1500)
                } else {
                    LogUtils.e("TIMES_CSJ.size=" + TIMES_CSJ.size)
                    if (TIMES_CSJ.size <= 6) {
                        LogUtils.e("delay(1500)")
                        delay(1500)
                    } else {
                        // wait until 12s have passed since the sixth most recent splash
                        var time =
                            (System.currentTimeMillis() - TIMES_CSJ[TIMES_CSJ.size-6])
                        LogUtils.e(time)
                        // Example: with 8 stored times the index is 2, the sixth newest. If that
                        // entry is 4000 ms old, the coroutine waits 8000 ms; if it is more than
                        // 12000 ms old, the ad shows at once.
                        if (time <= 12 * 1000) {
                            LogUtils.e("delay(12000 - time)")
                            delay(12000 - time)
                        }
                    }
                }
                LogUtils.e("loadAndShowSplashAd")
                showSplashAd(this@MROSEVSplActivity0,findViewById(R.id.c42_fl_content),{id->
                    if(id.isNotEmpty()){
                       // An id containing "-1897*" is an error report: the text after the first *
                       // is logged, the time is recorded for spacing and the screen closes. Any
                       // other id is posted as the user after a UUID has been ensured.
                       if(id.length>0&&id.contains("-1897*"))   {
                           LogUtils.e("errcode="+id.split("*")[1])
                           MROSEVRemClonesdfApp.TIMES_CSJ.add(System.currentTimeMillis())
                           finish()
                       }else{
                           var uuid = SPUtils.getInstance("").getString("UUID")
                           if (uuid.isNullOrEmpty()) SPUtils.getInstance("").put("UUID", getDeviceId(this@MROSEVSplActivity0))
                           viewModel?.postUser(id)
                       }
                    }
                },{
                    // This callback also records the time, so closed splashes count toward the
                    // spacing window above just as errors do.
                    MROSEVRemClonesdfApp.TIMES_CSJ.add(System.currentTimeMillis())
                    finish()
                })

            }
        } else {
            // Until CSJ_ISQUEST is true, the flow re-runs every 500 ms while the activity lives.
            lifecycleScope.launch { delay(500); startSplashFlow() }
        }
        // Only logs each value the view model emits; the observer is added on each pass through
        // the flow.
        viewModel?.isPostMROSEVL()?.observe(this) { MROSEVL ->
            LogUtils.e("99999 2 $MROSEVL")
        }
    }
    override fun onResume() {
        if (adPending) {
            adPending = false
            var adContainer = getBindingBaseView().root.findViewById<FrameLayout>(R.id.adContent)
            val adDataInfo = ADInfo(this, adContainer, "")
            // Hands the adContent container to subscribers of the /Irp/Alayer/Main path, with an
            // empty string as the third ADInfo argument.
            EventAny.post("/Irp/Alayer/Main", "AD", adDataInfo)
        }
        MobclickAgent.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is reported as unhandled without calling super, so the base class never sees
            // the key-down.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
