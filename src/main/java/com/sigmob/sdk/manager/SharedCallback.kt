/*
 * One object implements five callback interfaces, and callSite plus the two stored values decide
 * where each callback goes. The ad callbacks cast firstValue and secondValue to the types their
 * static helper expects and pass the event on. Tab configuration treats the values as the detail
 * activity and its data array. Permission results treat them as the permission name and the
 * activity. Stored values whose runtime types don't match a callback's casts throw
 * ClassCastException when that callback runs, not at construction.
 */
package com.sigmob.sdk.manager

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.databinding.DataBindingUtil

import com.quarelin.util.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.permissionx.guolindev.callback.RequestCallback
import com.sigmob.sdk.base.common.ae
import com.sigmob.sdk.base.models.BaseAdUnit
import com.sigmob.sdk.mraid.c
import com.sigmob.sdk.mraid.f
import com.sigmob.sdk.mraid.k
import com.sigmob.sdk.mraid.m
import com.sigmob.sdk.videoAd.l
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cs23.MROSEVLjQrActivity
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import com.norvanor.szbaxiang.databinding.TabItemBinding
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData

import java.util.ArrayList

import org.json.JSONObject

/**
 * Shared implementation of several callbacks; [callSite] selects the call site being served,
 * [firstValue] and [secondValue] hold the values that call site captured.
 */
class SharedCallback(
    @JvmField val callSite: Int,
    @JvmField val firstValue: Any?,
    @JvmField val secondValue: Any?,
) : ae.a_2, m.a_2, l, RequestCallback, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * The argument order swaps: tag goes to firstValue and activity to secondValue, which the
     * permission branches rely on.
     */
    constructor(activity: BaseActivity<*, *>?, tag: String?, callSite: Int) : this(callSite, tag, activity)

    /**
     * Ignores callSite, so this callback expects firstValue and secondValue to hold those types.
     */
    override fun onFailure(sigmobError: f?) {
        // Nullable casts let a null firstValue or secondValue reach gcfity as null instead of
        // throwing.
        c.gcfity(firstValue as c?, secondValue as k?, sigmobError)
    }

    override fun onVideoAdRewarded(windRewardInfo: WindRewardInfo?, bidId: String?) {
        // The order is crossed: secondValue goes first as l and firstValue third as
        // WindRewardVideoAd, and callSite is not consulted.
        WindRewardVideoAd.sxazxkr(
            secondValue as l?,
            windRewardInfo,
            firstValue as WindRewardVideoAd?,
            bidId,
        )
    }

    override fun onAddExtra(extra: Any?) {
        // Only 0 and 1 are matched; every other callSite takes the JSONObject branch.
        when (callSite) {
            // The same slot holds different types per call site: firstValue must be a String for
            // 0, a b for 1 and a JSONObject otherwise.
            0 -> b.hrmu(firstValue as String?, secondValue as BaseAdUnit?, extra)
            1 -> b.eezch(firstValue as b?, secondValue as BaseAdUnit?, extra)
            else -> com.sigmob.sdk.mraid.a_2.gcfity(firstValue as JSONObject?, secondValue as BaseAdUnit?, extra)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Both casts are non-null, so this strategy needs a real activity and array; position
        // indexes the array directly, so the array needs at least as many entries as the mediator
        // creates tabs.
        val activity = firstValue as MROSEVDetailActivity
        @Suppress("UNCHECKED_CAST")
        val selectList = secondValue as Array<MRO_LxRTPspApData>
        // A null parent with attachToParent false is used because the view is handed to the tab as
        // its custom view instead of being added to a hierarchy here.
        val tabItemBinding = DataBindingUtil.inflate<TabItemBinding>(
            activity.layoutInflater, R.layout.tab_item, null, false
        )
        // Spaces pad the name on both sides, so a name "News" shows as " News ".
        tabItemBinding.tabItemTitle.text = " " + selectList[position].name + " "
        tab.customView = tabItemBinding.root
    }

    /**
     * Only allGranted, the stored permission and the rationale check decide what happens next.
     */
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>,
    ) {
        // callSite 5 targets MROSEVLjQrActivity and every other value targets MROSEVXzrjActivity;
        // the branches differ only in the follow-up call, afterPermissionRequest or
        // refreshSwitches.
        when (callSite) {
            5 -> {
                val activity = secondValue as MROSEVLjQrActivity
                val permission = firstValue as String
                if (allGranted) {
                    activity.afterPermissionRequest()
                    LogUtils.e("Permission所有申请的权限都已通过")
                } else {
                    // After a denial, the code treats a false rationale result as a permanent
                    // denial, so it sends the user to system settings instead of asking again.
                    if (!activity.shouldShowRequestPermissionRationale(permission)
                    ) {
                        // INSTALL_PACKAGES opens the unknown-app-sources screen for this package
                        // and expects a result under activity.requestCode; any other permission
                        // opens the app details screen with no result.
                        if (permission.equals(Manifest.permission.INSTALL_PACKAGES)) {
                            val uri = Uri.parse("package:" + activity.packageName)
                            val intent = Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                uri,
                            )
                            activity.startActivityForResult(intent, activity.requestCode)
                        } else {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from the intent
                            // data, so the package URI must be set.
                            val uri = Uri.fromParts("package", activity.packageName, null)
                            intent.setData(uri)
                            activity.startActivity(intent)
                        }
                    } else {
                        // When a rationale could still be shown, no settings screen opens; the
                        // flow goes on as if the request were finished and logs the denied
                        // permission.
                        activity.afterPermissionRequest()
                        LogUtils.e(activity, "您拒绝了$permission")
                    }
                }
            }
            else -> {
                // A callSite other than 5 paired with a different activity type throws here.
                val activity = secondValue as MROSEVXzrjActivity
                val permission = firstValue as String
                if (allGranted) {
                    activity.refreshSwitches()
                    LogUtils.e("Permission所有申请的权限都已通过")
                } else {
                    if (!activity.shouldShowRequestPermissionRationale(permission)
                    ) {
                        if (permission.equals(Manifest.permission.INSTALL_PACKAGES)) {
                            val uri = Uri.parse("package:" + activity.packageName)
                            val intent = Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                uri,
                            )
                            activity.startActivityForResult(intent, activity.requestCode)
                        } else {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity.packageName, null)
                            intent.setData(uri)
                            activity.startActivity(intent)
                        }
                    } else {
                        // Here, as on full grant, refreshSwitches runs, so the switches are
                        // refreshed even though the permission is still denied.
                        activity.refreshSwitches()
                        LogUtils.e(activity, "您拒绝了$permission")
                    }
                }
            }
        }
    }
}
