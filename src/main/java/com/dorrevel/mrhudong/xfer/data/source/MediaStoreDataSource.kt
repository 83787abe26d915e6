package com.dorrevel.mrhudong.xfer.data.source

import android.content.Context
import android.os.Build

/**
 * MediaStore数据源
 * 负责访问媒体库（照片、音视频）
 */
class MediaStoreDataSource(private val context: Context) {
    
    companion object {
        /** 获取路径前缀：Android Q 及以上原样返回，否则截取到第一个 '/' 之前 */
        fun getTopLevelPath(path: String?): String {
            if (path.isNullOrBlank()) return ""
            // Below Q, "DCIM/Camera/a.jpg" gives "DCIM" and a path with no slash gives "". Null or
            // blank input always gives "".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path
            } else {
                val slash = path.indexOf('/')
                if (slash == -1) "" else path.substring(0, slash)
            }
        }
    }
}
