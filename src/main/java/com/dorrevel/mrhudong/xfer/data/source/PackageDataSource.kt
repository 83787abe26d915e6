package com.dorrevel.mrhudong.xfer.data.source

import android.content.Context

/**
 * 应用数据源
 * 负责获取已安装应用信息
 */
class PackageDataSource(private val context: Context)
