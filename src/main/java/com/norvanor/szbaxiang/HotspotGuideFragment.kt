/*
 * Guides the user to turn on a hotspot, with a button that opens the system wireless settings and
 * a manual button that tells ConnectActivity the hotspot is ready. While the fragment is resumed,
 * it polls NetworkUtils.getHotspotIp. The first non-blank address sets both flags, switches the
 * screen to the detecting state and calls onHotspotReady. The detected and isDetecting flags are
 * shared between the polling loop and the state methods, and showRetryState clears them so that
 * polling can run again.
 */
package com.norvanor.szbaxiang

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.norvanor.szbaxiang.databinding.C42FragmentHotspotGuideBinding
import com.dorrevel.mrhudong.xfer.R as XferR
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HotspotGuideFragment : BaseFragment<C42FragmentHotspotGuideBinding>(
    C42FragmentHotspotGuideBinding::inflate
) {
    /**
     * Holds at most one polling coroutine; a new start cancels the previous one.
     */
    var detectJob: Job? = null
    var detected = false
    var isDetecting = false


    override fun initView(savedInstanceState: Bundle?) {
        binding.c42BtnOpenSettings.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivity(intent)
        }
        // This manual path leaves the flags unchanged, so polling keeps running alongside it.
        binding.c42BtnHotspotReady.setOnClickListener {
            (activity as? ConnectActivity)?.onHotspotReady()
        }
    }



    override fun initBindLayout(): Int {
        return R.layout.c42_fragment_hotspot_guide
    }

    override fun onResume() {
        super.onResume()
        startAutoDetectHotspot()
    }

    override fun onPause() {
        super.onPause()
        // Stops polling whenever the fragment leaves the foreground, and onResume starts it again.
        detectJob?.cancel()
        detectJob = null
    }

    // Polls every 1.5 s until the hotspot has an address, then hands over to ConnectActivity.
    fun startAutoDetectHotspot() {
        // This guard skips polling once detection has succeeded, until showRetryState clears the
        // flag.
        if (!isAdded || isDetecting) return

        detectJob?.cancel()
        // The job is tied to the view lifecycle, so destroying the view also cancels the loop.
        detectJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive && !isDetecting && !detected) {
                val ip = NetworkUtils.getHotspotIp(
                    requireContext()
                )

                if (!ip.isNullOrBlank()) {
                    // Both flags are set before any UI change, so an onResume that arrives later
                    // does not start a second loop.
                    detected = true
                    isDetecting = true

                    showDetecting()

                    (activity as? ConnectActivity)?.onHotspotReady()
                    break
                }

                // Waits 1.5 s between checks when no address was found.
                delay(1500)
            }
        }
    }

    fun showDetecting() {
        isDetecting = true
        binding.c42BtnOpenSettings.visibility = View.GONE
        binding.c42BtnHotspotReady.visibility = View.GONE

        binding.c42ProgressDetecting.visibility = View.VISIBLE
        binding.c42TvStatus.visibility = View.VISIBLE
        binding.c42TvStatus.text = getString(XferR.string.hotspot_guide_detecting)
        binding.c42TvStatus.setTextColor(
            requireContext().getColor(XferR.color.text_hint)
        )
    }

    /**
     * 检测失败后恢复初始状态：清除标志，重新显示按钮，可再次点击“已开启”重新检测
     */
    fun showRetryState() {
        // This method does not restart polling itself, and the status text stays visible.
        detected = false
        isDetecting = false
        binding.c42ProgressDetecting.visibility = View.GONE
        binding.c42BtnOpenSettings.visibility = View.VISIBLE
        binding.c42BtnHotspotReady.visibility = View.VISIBLE
    }
}
