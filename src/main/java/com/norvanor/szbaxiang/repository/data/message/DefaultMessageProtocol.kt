/*
 * Frames messages with a 4-byte big-endian length prefix. pack and packHeader build frames, and
 * readBodyLength reads one header back. A 300-byte body gets the header bytes 00 00 01 2C.
 */
package com.norvanor.szbaxiang.repository.data.message

import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息协议：每条消息 = 4 字节大端长度头 + 消息体。
 */
class DefaultMessageProtocol {

    /** 消息头长度 */
    val headerLength: Int
        get() = 4

    /** 只打包消息头（用于随后直接写出的大文件消息体） */
    fun packHeader(bodyLength: Int): ByteArray =
        ByteBuffer.allocate(headerLength).order(ByteOrder.BIG_ENDIAN).putInt(bodyLength).array()

    /** 打包一条完整消息 */
    fun pack(body: ByteArray): ByteArray = packHeader(body.size) + body

    /**
     * 读一条消息的头，返回消息体长度；流在消息开始处结束时返回 -1。
     */
    fun readBodyLength(input: InputStream): Int {
        val header = ByteArray(headerLength)
        // The first byte is read on its own, so a stream that ends before any header byte returns
        // -1 directly. A header cut off after that byte also returns -1, through the EOFException.
        val first = input.read()
        if (first < 0) return -1
        header[0] = first.toByte()
        try {
            DataInputStream(input).readFully(header, 1, headerLength - 1)
        } catch (e: EOFException) {
            return -1
        }
        return ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN).int
    }
}
