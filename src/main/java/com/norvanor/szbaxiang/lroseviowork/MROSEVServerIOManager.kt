/*
 * startIO blocks until the stream ends or fails, so it has to be called off the main thread.
 * Afterwards it posts onClose to the main thread whatever the outcome. closeIO closes the socket,
 * which also ends a read that is blocked in startIO.
 */
package com.norvanor.szbaxiang.lroseviowork

import android.content.Context
import androidx.core.content.ContextCompat
import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol
import java.io.DataInputStream
import java.io.IOException
import java.net.Socket

/**
 * 一个客户端连接的读取工作：按 MROSEVServerConfig 的协议逐条读消息，
 * 每条交给 onMessage(flag = 消息体文本, length = 消息体长度, socket)，
 * onMessage 可以接着从 socket 读取这条消息后面的数据消息。读到流结束（或出错）时在主线程调用 onClose。
 */
class MROSEVServerIOManager(
    private val socket: Socket,
    private val context: Context,
    private val onClose: () -> Unit,
    private val onMessage: (Any?, Any?, Any?) -> Unit,
) {

    fun startIO() {
        val protocol = MROSEVServerConfig.instance.messageProtocol ?: DefaultMessageProtocol()
        try {
            val input = socket.getInputStream()
            while (true) {
                val length = protocol.readBodyLength(input)
                // A negative length marks a clean end of stream between messages and ends the loop
                // without an exception.
                if (length < 0) break
                val body = ByteArray(length)
                DataInputStream(input).readFully(body)
                // onMessage runs on this reading thread and may consume more bytes from the same
                // socket before the next header is read.
                onMessage(String(body, Charsets.UTF_8), length, socket)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ContextCompat.getMainExecutor(context).execute { onClose() }
    }

    fun closeIO() {
        try {
            socket.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
