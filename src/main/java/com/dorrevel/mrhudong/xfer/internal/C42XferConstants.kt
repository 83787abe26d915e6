package com.dorrevel.mrhudong.xfer.internal

/**
 * xfer 模块常量
 */
object C42XferConstants {
    /** 文件传输通知渠道 */
    const val CHANNEL_ID_TRANSFER = "c42_xfer_transfer"

    /** 传输前台服务的通知 ID */
    const val NOTIFICATION_ID_TRANSFER = 4201
}
