/*
 * Reads the OAID from a system content provider and always reports it through onIdsValid. The
 * reported value is an empty string when the query returns null or no rows, when there is no value
 * column, or when the value is null.
 */
package com.norvanor.szbaxiang.pe34

import android.content.Context
import android.net.Uri

/**
 * 读取设备 OAID（vivo 系统的 id 服务），结果交给 AppIdsUpdater.onIdsValid；取不到时为空串，
 * 调用方再改用友盟的 OAID。lib 为调用方要求的 id 库版本标记。
 */
class MROSEVOAIDHelper(private val appIdsUpdater: AppIdsUpdater, lib: String) {

    fun getDeviceIds(context: Context) {
        var oaid = ""
        context.contentResolver.query(OAID_URI, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex("value")
                if (index >= 0) oaid = cursor.getString(index) ?: ""
            }
        }
        appIdsUpdater.onIdsValid(oaid)
    }

    interface AppIdsUpdater {
        fun onIdsValid(ids: String?)
    }

    companion object {
        private val OAID_URI: Uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")
    }
}
