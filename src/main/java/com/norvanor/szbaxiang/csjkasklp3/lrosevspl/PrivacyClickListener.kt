/*
 * Handles the privacy dialog's buttons, with the button chosen by an integer code. Codes 0 and 1
 * open the policy and terms pages in MROSEVWebActivity and record that each was opened. Code 2
 * stores consent, reports it to analytics, starts the ad SDK and continues the splash flow. Any
 * other code reports refusal, dismisses the dialog and finishes the activity.
 */
package com.norvanor.szbaxiang.csjkasklp3.lrosevspl

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.lrosevconfig.MROSEVTTAdManagerHolder
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class PrivacyClickListener(val activity: MROSEVSplActivity0, val type: Int) : View.OnClickListener  {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val intent = Intent(activity, MROSEVWebActivity::class.java)
                intent.putExtra("intentKeyTitle", activity.getString(R.string.lrogrvtitle_mine_yszc))
                intent.putExtra("intentKeyUrl", "http://download.app.example/\u9690\u79c1\u534f\u8bae/com.dorrevel.mrhudong.html")
                activity.startActivity(intent)
                // This flag records only that the policy page was opened, not consent; only code 2
                // writes SP_XY.
                SPUtils.getInstance().put("isAcceptPrivacy", "1")
            }

            1 -> {
                val intent = Intent(activity, MROSEVWebActivity::class.java)
                intent.putExtra("intentKeyTitle", activity.getString(R.string.lrogrvtitle_mine_fwxy))
                intent.putExtra("intentKeyUrl", "file:///android_asset/\u7528\u6237\u534f\u8bae.html")
                SPUtils.getInstance().put("isAcceptTerms", "1")
                activity.startActivity(intent)
            }

            // Writing SP_XY first means the next launch skips the dialog in initViewData.
            2 -> {
                SPUtils.getInstance().put("SP_XY", true)
                UMConfigure.submitPolicyGrantResult(activity.applicationContext, true)
                activity.privacyDialog?.dismiss()
                if(!TTAdSdk.isSdkReady()){
                    MROSEVTTAdManagerHolder.initAd(activity)
                }
                activity.startSplashFlow()
            }

            else -> {
                // Analytics is pre-initialized here with consent refused. SP_XY stays unset, so
                // the dialog appears again on the next launch.
                UMConfigure.preInit(activity.applicationContext, "YOUR_UMENG_APPKEY", "vivo")
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.submitPolicyGrantResult(activity.applicationContext,false)
                activity.privacyDialog?.dismiss()
                activity.startSplashFlow()
                // startSplashFlow runs before finish. The coroutines it launches on lifecycleScope
                // are cancelled once the activity is destroyed.
                activity.finish()
            }
        }
    }
}
