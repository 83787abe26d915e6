/*
 * Connection lifecycle that ConnectionManager publishes: Idle before any call, Listening or
 * Connecting during setup, Connected with the peer address, Disconnected after disconnect, and
 * Error with a message when setup fails.
 */
package com.dorrevel.mrhudong.xfer.transfer.connection

/**
 * 连接状态
 */
sealed class ConnectionState {
    data object Idle : ConnectionState()

    /** 接收端已在 ip:port 上监听 */
    data class Listening(val ip: String, val port: Int) : ConnectionState()

    /** 发送端正在连接 */
    data object Connecting : ConnectionState()

    /** 已建立连接 */
    data class Connected(val remoteAddress: String) : ConnectionState()

    data object Disconnected : ConnectionState()

    data class Error(val message: String) : ConnectionState()
}
