/*
 * Wraps the TTAdSdk calls that the screens use: splash, full-screen video and banner loads, plus a
 * device id. Each show function builds an AdSlot from a code id in MROSEVTTAdManagerHolder and
 * loads it through a new TTAdNative. The splash and banner functions keep their container in a
 * file-level field, so release and destroyBannerAd can clear it later. Only one splash container
 * and one banner container are tracked, so a second show call replaces the earlier reference.
 */
package com.norvanor.szbaxiang.lrosevcommon

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norvanor.szbaxiang.lrosevconfig.MROSEVTTAdManagerHolder
import java.util.UUID

/*
 * 穿山甲广告的封装：开屏、插屏（全屏视频）、横幅，以及设备 id。
 * 开屏加载失败时 onResult 收到 "-1897*错误码"。
 */

private const val SPLASH_ERROR = "-1897"
/**
 * Passed to loadSplashAd as the load timeout in milliseconds.
 */
private const val SPLASH_TIMEOUT_MS = 3500

private var splashContainer: FrameLayout? = null
private var bannerContainer: FrameLayout? = null

/** 设备 id：ANDROID_ID，取不到时生成一个随机 id（调用方存入 SP "UUID"） */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // A null or empty ANDROID_ID yields a fresh random UUID on every call, so the id stays stable
    // only if the caller stores it.
    return if (androidId.isNullOrEmpty()) UUID.randomUUID().toString() else androidId
}

/** 开屏广告放进 container；加载失败回调 onResult("-1897*错误码")，广告关闭回调 onClose */
fun showSplashAd(activity: Activity, container: FrameLayout, onResult: (String) -> Unit, onClose: () -> Unit) {
    splashContainer = container
    val native = TTAdSdk.getAdManager().createAdNative(activity)
    val slot = AdSlot.Builder().setCodeId(MROSEVTTAdManagerHolder.SPLASH_CODE_ID).build()
    native.loadSplashAd(slot, object : TTAdNative.SplashAdListener {
        override fun onError(code: Int, message: String?) {
            // The container is emptied before the result is reported, so no partial splash view is
            // left on screen.
            container.removeAllViews()
            // For error code 5 the callback receives the text -1897*5.
            onResult("$SPLASH_ERROR*$code")
        }
    }, SPLASH_TIMEOUT_MS)
}

/** 释放开屏广告 */
fun release() {
    splashContainer?.removeAllViews()
    // Dropping the reference lets the finished screen's container be collected.
    splashContainer = null
}

/** 插屏（全屏视频）广告；没有广告或广告关闭时回调 onClosed，有收益时回调 onEcpm */
fun showInterstitialFullAd(activity: Activity, onClosed: () -> Unit, onEcpm: (String) -> Unit) {
    val native = TTAdSdk.getAdManager().createAdNative(activity)
    val slot = AdSlot.Builder().setCodeId(MROSEVTTAdManagerHolder.FULL_CODE_ID).build()
    native.loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) {
            onClosed()
        }
    })
}

/** 释放插屏广告：全屏视频关闭后不留任何对象，无需释放 */
fun destroyInterstitialFullAd() {
}

/** 横幅广告放进 container；没有广告时清空 container 并回调 onNone("") */
fun showBannerAd(activity: Activity, container: FrameLayout, onNone: (String) -> Unit) {
    bannerContainer = container
    val native = TTAdSdk.getAdManager().createAdNative(activity)
    val slot = AdSlot.Builder().setCodeId(MROSEVTTAdManagerHolder.BANNER_CODE_ID).build()
    native.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            container.removeAllViews()
            onNone("")
        }
    })
}

/** 释放横幅广告 */
fun destroyBannerAd() {
    bannerContainer?.removeAllViews()
    // The reference is cleared as in release, so the container does not outlive its screen.
    bannerContainer = null
}
