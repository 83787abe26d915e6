/*
 * Leaves afterPermissionRequest to subclasses, which continue the page flow from there.
 */
package com.norvanor.szbaxiang.cs23

import androidx.databinding.ViewDataBinding
import com.quarelin.util.base.BaseActivity
import com.quarelin.util.base.BaseViewModel

/**
 * 连接二维码页的权限部分：com.sigmob.sdk.manager.SharedCallback（callSite 5）在权限申请结束后回调
 * afterPermissionRequest，去系统“安装未知应用”设置页时用 requestCode 取回结果。
 */
abstract class MROSEVLjQrActivity : BaseActivity<ViewDataBinding, BaseViewModel>() {

    /**
     * Fixed request code for the round trip to the install-unknown-apps settings page.
     */
    val requestCode = 9987

    /** 权限申请结束（通过或被拒）后继续页面流程。 */
    abstract fun afterPermissionRequest()
}
