/*
 * Takes a granted flag from an activity result and shows a short toast only when it is false.
 */
package com.norvanor.szbaxiang.receive

import androidx.activity.result.ActivityResultCallback
import com.blankj.utilcode.util.ToastUtils

object PermissionResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (!result){
            ToastUtils.showShort("接收到的资料保存需要您允许权限哦")
        }
    }
}
