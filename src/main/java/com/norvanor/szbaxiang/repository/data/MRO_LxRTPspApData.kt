package com.norvanor.szbaxiang.repository.data

import android.graphics.Bitmap

/**
 * 一条资料：联系人、图片、视频或应用。
 * type 是分类名（R.string.lrogrvcs_sel_*），phone 是联系人号码或应用包名，uri 是图片/视频/文件的地址。
 * icon 只在本机显示，不参与序列化（发送时 Gson 跳过它）。
 */
data class MRO_LxRTPspApData(
    val name: String,
    val type: String,
    val phone: String?,
    val uri: String?,
    @Transient val icon: Bitmap?,
    var ischeck: Boolean = false,
)
