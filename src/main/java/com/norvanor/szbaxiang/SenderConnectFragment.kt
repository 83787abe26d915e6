/*
 * Shows whether Wi-Fi is up, enables the continue button only while it is, and on continue either
 * reconnects with a saved QR code or opens the scanner. initView sets the first state from a
 * one-off check. A Wi-Fi network callback is registered in onResume and removed in onPause, so
 * live updates arrive only while the fragment is resumed. Each callback event re-queries the
 * connection and posts updateStatus to the view, so the UI changes on the UI thread.
 */
package com.norvanor.szbaxiang

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.norvanor.szbaxiang.databinding.C42FragmentSenderConnectBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils

/**
 * Shows whether Wi-Fi is connected, and lets the user move on to pairing with the receiver only
 * while it is.
 */
class SenderConnectFragment : BaseFragment<C42FragmentSenderConnectBinding>(C42FragmentSenderConnectBinding::inflate) {

    /**
     * Holds a value only between onResume and onPause; onPause clears it so the same callback is
     * never unregistered twice.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = null
    var connectivityManager: ConnectivityManager? = null

    /**
     * The first status comes from a direct check, because the callback that keeps it current is
     * registered later, in onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.c42BtnOpenWifiSettings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        binding.c42BtnConnected.setOnClickListener {
            // 已扫过接收端二维码时直接自动连接（8 秒超时回退到扫码），否则进入扫码页。
            val act = activity as? ConnectActivity ?: return@setOnClickListener
            // A non-null value means the receiver's code was scanned before; it is replayed
            // through onQrScanned after ConnectingFragment is shown.
            val saved = act.viewModel.savedQrContent
            if (saved != null) {
                act.switchFragment(ConnectingFragment(), "正在连接")
                act.onQrScanned(saved)
            } else {
                act.switchFragment(QrScannerFragment(), "扫描二维码")
            }
        }

        updateStatus(NetworkUtils.isWifiConnected(requireContext()))
    }

    override fun initBindLayout() = R.layout.c42_fragment_sender_connect

    override fun onResume() {
        super.onResume()

        connectivityManager = requireContext().getSystemService(ConnectivityManager::class.java)
        
        // Limits callbacks to networks using Wi-Fi transport.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Both callbacks re-query isWifiConnected instead of trusting the event, so losing
                // one Wi-Fi network while another stays up still shows connected; view?.post drops
                // the update when there is no view.
                view?.post { updateStatus(NetworkUtils.isWifiConnected(requireContext())) }
            }
            
            override fun onLost(network: Network) {
                view?.post { updateStatus(NetworkUtils.isWifiConnected(requireContext())) }
            }
        }

        // A fresh callback object is built on every resume, which works because onPause
        // unregistered the previous one.
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    override fun onPause() {
        super.onPause()
        networkCallback?.let {
            // Any exception from unregistering is ignored, and the field is cleared regardless.
            try {
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
            }
        }
        networkCallback = null
    }

    fun updateStatus(wifiOn: Boolean) {
        // Posted updates can run after the fragment is detached, when requireContext would throw.
        if (!isAdded) return
        binding.c42TvStatus.visibility = View.VISIBLE
        binding.c42BtnConnected.isEnabled = wifiOn
        if (wifiOn) {
            val context = requireContext()
            var ssid: String? = null
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                // For example, a raw value of "\"HomeNet\"" becomes HomeNet. A value of "<unknown
                // ssid>" or a blank name leaves ssid null, which falls back to the generic
                // connected text.
                val rawSsid = wifiManager?.connectionInfo?.ssid
                if (rawSsid != null) {
                    // The system reports the SSID wrapped in quotes
                    val name = rawSsid.removePrefix("\"").removeSuffix("\"")
                    if (!name.isBlank() && !name.equals("<unknown ssid>", ignoreCase = true)) {
                        ssid = name
                    }
                }
            } catch (e: Exception) {
            }
            binding.c42TvStatus.text = if (!ssid.isNullOrBlank()) getString(R.string.sender_wifi_connected_with_ssid, ssid) else getString(R.string.sender_wifi_connected)
            binding.c42TvStatus.setTextColor(requireContext().getColor(R.color.success))
        } else {
            binding.c42TvStatus.text = getString(R.string.sender_wifi_disconnected)
            binding.c42TvStatus.setTextColor(requireContext().getColor(R.color.text_hint))
        }
    }
}
