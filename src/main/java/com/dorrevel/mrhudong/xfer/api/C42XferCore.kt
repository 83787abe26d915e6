package com.dorrevel.mrhudong.xfer.api

import android.content.Context

import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.service.TransferService

import java.net.Socket

/**
 * C42XferCore
 *
 * 对外使用的简化 API：
 * 1. 每次连接创建新的 ConnectionManager
 * 2. 直接启动绑定到特定 Socket 的 TransferService
 */
@Suppress("ktlint:standard:no-multi-spaces")
object C42XferCore {

    /**
     * 创建一个新的连接管理器
     */
    fun createConnectionManager(context: Context): ConnectionManager {
        // Each call builds a fresh manager on the application context, so it never holds an
        // Activity. The caller keeps it to pass to startReceiver or startSender.
        return ConnectionManager(context.applicationContext)
    }

    /**
     * 初始化基础服务
     */
    fun init(context: Context) {
        // Uses the application context, so calling this from an Activity does not tie the services
        // to it.
        ServiceLocator.init(context.applicationContext)
    }

    /**
     * 启动接收服务
     *
     * @param context Context
     * @param connectionManager 连接管理器
     * @param socket 连接创建的 Socket
     * @param sessionToken 会话验证 Token
     */
    fun startReceiver(
        context: Context,
        connectionManager: ConnectionManager?,
        socket: Socket,
        sessionToken: String
    ) {
        // The manager, which may be null, is handed to TransferService before the service is
        // started, so it is already set when the service starts.
        TransferService.setPendingConnectionManager(connectionManager)
        TransferService.startReceiver(context, socket, sessionToken)
    }

    /**
     * 启动发送服务
     *
     * @param context Context
     * @param connectionManager 连接管理器
     * @param socket 连接创建的 Socket
     * @param items 文件列表
     * @param sessionToken 会话验证 Token
     */
    fun startSender(
        context: Context,
        connectionManager: ConnectionManager?,
        socket: Socket,
        items: List<TransferItem>,
        sessionToken: String
    ) {
        TransferService.setPendingConnectionManager(connectionManager)
        TransferService.startSender(context, socket, items, sessionToken)
    }
}
