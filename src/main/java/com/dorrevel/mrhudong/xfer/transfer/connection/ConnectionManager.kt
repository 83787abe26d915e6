/*
 * Sets up the single socket between two devices. On the receiver, prepareReceiver binds a listener
 * on a system-chosen port and returns the QR JSON. acceptConnection then blocks until one sender
 * connects and closes the listener. On the sender, connectAsSender validates that JSON, connects
 * with a timeout and adopts the token inside it. Every prepare or connect first closes earlier
 * sockets, so one manager holds at most one listener and one socket, and every step is reported
 * through the state flow.
 */
package com.dorrevel.mrhudong.xfer.transfer.connection

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dorrevel.mrhudong.xfer.domain.model.ConnectionInfo
import com.google.gson.Gson
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runInterruptible

/**
 * 建立一次点对点连接。
 * 接收端：prepareReceiver(ip) 监听并生成二维码内容，acceptConnection() 等待发送端；
 * 发送端：connectAsSender(二维码内容) 连接接收端并取得会话令牌。
 */
class ConnectionManager(context: Context) {

    private val appContext = context.applicationContext
    private val gson = Gson()

    private val _state = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
    val state: StateFlow<ConnectionState> = _state.asStateFlow()

    /** 会话令牌：接收端随机生成，发送端从二维码取得 */
    @Volatile
    var sessionToken: String? = null
        private set

    @Volatile
    private var serverSocket: ServerSocket? = null

    @Volatile
    private var socket: Socket? = null

    /**
     * 在 hotspotIp 上监听（系统分配端口），生成会话令牌，返回二维码内容（ConnectionInfo 的 JSON）。
     * 阻塞调用，需在 IO 线程执行。
     */
    fun prepareReceiver(hotspotIp: String): String {
        // Clears any earlier listener or socket, so repeating the prepare doesn't leave an old
        // port bound.
        closeSockets()
        val server = ServerSocket()
        server.reuseAddress = true
        // Port 0 lets the system pick a free port. The chosen port is read back from localPort for
        // both the state and the QR payload.
        server.bind(InetSocketAddress(hotspotIp, 0))
        serverSocket = server
        // A new random token is made on every call, so a QR code from an earlier session carries a
        // different token.
        val token = UUID.randomUUID().toString()
        sessionToken = token
        _state.value = ConnectionState.Listening(hotspotIp, server.localPort)
        return gson.toJson(ConnectionInfo(localDeviceName(appContext), hotspotIp, server.localPort, token))
    }

    /**
     * 阻塞直到发送端连入；disconnect() 关闭监听后抛出异常。每个会话只接受一个发送端。
     */
    fun acceptConnection(): Socket {
        val server = serverSocket ?: throw IOException("接收端尚未监听")
        val accepted = try {
            // Blocks here. If disconnect closes the listener, accept throws, and the failure is
            // published as Error before it is rethrown.
            server.accept()
        } catch (e: IOException) {
            _state.value = ConnectionState.Error(e.message ?: "accept failed")
            throw e
        }
        socket = accepted
        try {
            // Closing the listener right after the first accept means no second sender can
            // connect. A failure while closing is ignored.
            server.close()
        } catch (_: IOException) {
        }
        serverSocket = null
        _state.value = ConnectionState.Connected(accepted.remoteSocketAddress.toString())
        return accepted
    }

    /**
     * 解析二维码内容并连接接收端（连接超时 CONNECT_TIMEOUT_MS，可被调用方取消）。
     */
    suspend fun connectAsSender(qrContent: String): Socket {
        // Malformed JSON is handled like a payload with missing fields instead of letting the
        // parser's exception escape.
        val info = try {
            gson.fromJson(qrContent, ConnectionInfo::class.java)
        } catch (e: Exception) {
            null
        }
        // Rejects a null result as well as payloads that parsed but lack a usable ip, port or
        // token.
        if (info == null || info.ip.isBlank() || info.port <= 0 || info.token.isBlank()) {
            _state.value = ConnectionState.Error("无效的二维码")
            throw IOException("无效的二维码")
        }
        closeSockets()
        _state.value = ConnectionState.Connecting
        val s = Socket()
        // Stored before connecting, so disconnect on another thread can close it and end a pending
        // connect.
        socket = s
        try {
            // runInterruptible runs the blocking connect on the IO dispatcher and interrupts it if
            // the coroutine is cancelled.
            runInterruptible(Dispatchers.IO) {
                s.connect(InetSocketAddress(info.ip, info.port), CONNECT_TIMEOUT_MS)
            }
        } catch (e: Throwable) {
            try {
                s.close()
            } catch (_: IOException) {
            }
            _state.value = ConnectionState.Error(e.message ?: "connect failed")
            throw e
        }
        // The token is adopted only after the connection succeeds, so a failed attempt leaves the
        // previous token in place.
        sessionToken = info.token
        _state.value = ConnectionState.Connected("${info.ip}:${info.port}")
        return s
    }

    /**
     * 关闭监听与连接（可重复调用，主线程可用）。
     */
    fun disconnect() {
        closeSockets()
        // Skips re-emitting when the state is already Disconnected, which keeps repeated calls
        // harmless.
        if (_state.value != ConnectionState.Disconnected) {
            _state.value = ConnectionState.Disconnected
        }
    }

    /**
     * Each close is tried on its own, so a failure on the listener doesn't leave the socket open.
     * Both fields are set to null either way.
     */
    private fun closeSockets() {
        serverSocket?.let {
            try {
                it.close()
            } catch (_: IOException) {
            }
        }
        serverSocket = null
        socket?.let {
            try {
                it.close()
            } catch (_: IOException) {
            }
        }
        socket = null
    }

    companion object {
        /** 连接超时，须小于调用方的 8 秒超时 */
        const val CONNECT_TIMEOUT_MS = 5_000

        /** 本机名称：系统设置中的设备名，没有时用机型 */
        fun localDeviceName(context: Context): String {
            // The DEVICE_NAME setting is read only on API 25 and later. Older versions go straight
            // to the model name.
            val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            } else {
                null
            }
            return name?.takeIf { it.isNotBlank() } ?: Build.MODEL
        }
    }
}
