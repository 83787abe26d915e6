/*
 * Initialises TTAdSdk with this app's id and with its launcher label as the app name. It also
 * holds the slot code ids that MROSEVAdCommon passes to AdSlot. initAd passes the application
 * context, never the caller's, so the SDK does not keep the calling activity.
 */
package com.norvanor.szbaxiang.lrosevconfig

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 穿山甲（CSJ）广告 SDK 的初始化与广告位 id。
 */
object MROSEVTTAdManagerHolder {
    const val APP_ID = "YOUR_CSJ_APPID"
    const val SPLASH_CODE_ID = "YOUR_CSJ_SPLASH_ID"
    const val FULL_CODE_ID = "YOUR_CSJ_FULL_ID"
    const val BANNER_CODE_ID = "YOUR_CSJ_BANNER_ID"

    fun initAd(context: Context) {
        val appContext = context.applicationContext
        val config = TTAdConfig.Builder()
            .appId(APP_ID)
            .appName(appContext.applicationInfo.loadLabel(appContext.packageManager).toString())
            .build()
        TTAdSdk.init(appContext, config, object : TTAdSdk.InitCallback {
            override fun success() {
                // 就绪状态由 TTAdSdk.isSdkReady() 给出
            }

            override fun fail(code: Int, msg: String?) {
                LogUtils.e("TTAdSdk init fail $code $msg")
            }
        })
    }
}
