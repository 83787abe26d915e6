package com.dorrevel.mrhudong.xfer.domain.model

/**
 * 二维码内容（Gson JSON）：接收端设备名、地址、端口与会话令牌。
 */
data class ConnectionInfo(
    val deviceName: String = "",
    val ip: String = "",
    val port: Int = 0,
    val token: String = ""
)
