/*
 * Holds the raw QR content and a ConnectionManager for the connect screen across configuration
 * changes. The manager must be supplied through initConnectionManager before the getters return
 * anything.
 */
package com.dorrevel.mrhudong.xfer.presentation.connect

import com.dorrevel.mrhudong.xfer.core.base.BaseViewModel
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionState
import kotlinx.coroutines.flow.StateFlow

class ConnectViewModel : BaseViewModel() {
    /** 二维码原始内容 */
    var savedQrContent: String? = null

    /** ConnectionManager 实例，通过 initConnectionManager 设置 */
    private var connectionManager: ConnectionManager? = null

    fun initConnectionManager(manager: ConnectionManager) {
        this.connectionManager = manager
    }

    fun getConnectionManager(): ConnectionManager? = connectionManager
    /**
     * Returns null until initConnectionManager has been called, so callers must handle a missing
     * flow.
     */
    fun getConnectionState(): StateFlow<ConnectionState>? = connectionManager?.state
}
