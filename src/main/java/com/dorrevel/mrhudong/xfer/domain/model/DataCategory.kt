/*
 * Lists the transferable data kinds with their Chinese display labels.
 */
package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 可传输的数据分类。声明顺序即列表顺序（entries 决定界面排列）。
 */
enum class DataCategory(val displayName: String) {
    IMAGE("图片"),
    VIDEO("视频"),
    CONTACT("联系人"),
    APP("应用"),
    FILE("文件")
}
