/*
 * Finds this device's hotspot IPv4 address by scanning network interfaces, and reports whether any
 * Wi-Fi network is attached. getHotspotIp tries the name prefixes in priority order. It skips
 * interfaces that ConnectivityManager reports as Wi-Fi client links, interfaces that are down, and
 * interfaces with only link-local or non-IPv4 addresses. Enumeration failure or finding no match
 * gives null.
 */
package com.dorrevel.mrhudong.xfer.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 网络工具：热点地址检测、Wi-Fi 连接状态
 */
object NetworkUtils {

    /**
     * 热点（soft-AP）网卡名前缀，按优先级排列。可在运行时改写（测试中指向回环网卡 "lo"）。
     */
    @JvmStatic
    var hotspotInterfacePrefixes: List<String> = listOf("ap", "swlan", "softap", "wlan")

    /**
     * 当前热点网卡的 IPv4 地址；热点未开启时返回 null。
     * 作为 Wi-Fi 客户端连接着的网卡不算热点。
     */
    fun getHotspotIp(context: Context): String? {
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces()?.toList() ?: return null
        } catch (e: Exception) {
            return null
        }
        val clientInterfaces = wifiClientInterfaces(context)
        // The prefix is the outer loop, so priority beats enumeration order: with ap0 and wlan1
        // both up and addressed, ap0's address is returned.
        for (prefix in hotspotInterfacePrefixes) {
            for (ni in interfaces) {
                // Excluding client interfaces keeps a wlan interface that is connected to a router
                // from being mistaken for the hotspot.
                if (!ni.name.startsWith(prefix) || ni.name in clientInterfaces) continue
                if (!ni.isUp) continue
                val address = ni.inetAddresses.toList()
                    .firstOrNull { it is Inet4Address && !it.isLinkLocalAddress }
                if (address != null) return address.hostAddress
            }
        }
        return null
    }

    /**
     * 是否连着 Wi-Fi（含没有互联网的热点 Wi-Fi，它通常不是默认网络）
     */
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        return cm.allNetworks.any { network ->
            cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
    }

    /** 作为 Wi-Fi 客户端使用的网卡名 */
    private fun wifiClientInterfaces(context: Context): Set<String> {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return emptySet()
        @Suppress("DEPRECATION")
        return cm.allNetworks.mapNotNull { network ->
            val caps = cm.getNetworkCapabilities(network)
            if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                cm.getLinkProperties(network)?.interfaceName
            } else {
                null
            }
        }.toSet()
    }
}
