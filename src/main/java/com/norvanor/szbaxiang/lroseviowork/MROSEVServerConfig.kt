/*
 * One process-wide instance, created lazily; when messageProtocol is null, readers use a new
 * DefaultMessageProtocol.
 */
package com.norvanor.szbaxiang.lroseviowork

import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol

/**
 * 接收端服务配置（单例）。
 */
class MROSEVServerConfig private constructor() {

    /** 读取消息所用的协议 */
    var messageProtocol: DefaultMessageProtocol? = null

    companion object {
        val instance: MROSEVServerConfig by lazy { MROSEVServerConfig() }
    }
}
