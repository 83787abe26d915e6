/*
 * Scans one QR code at a time with the camera. onCreate asks for the camera permission; once it is
 * granted, startScan arms a single decode, the callback pauses the view and shows the text, and
 * the again button arms the next scan. Whether the again button is visible also records whether a
 * result is on screen, which onResume checks before restarting the camera.
 */
package com.norvanor.szbaxiang.cs.lrosevsmqr

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.databinding.ActivitySmylrogrvBinding
import com.permissionx.guolindev.PermissionX

/**
 * 扫一扫：先申请相机权限，再用 DecoratedBarcodeView 扫一个二维码并显示内容；
 * 内容是网址时用 MROSEVWebActivity 打开。
 */
class MROSEVSmyActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySmylrogrvBinding
    /**
     * Set only when permission is granted; startScan and onResume leave the camera alone without
     * it.
     */
    private var cameraGranted = false

    /**
     * A result with null text shows as an empty string.
     */
    private val scanCallback = BarcodeCallback { result ->
        showScanResult(result.text ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmylrogrvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvBack.setOnClickListener { finish() }
        binding.smyBarcodeView.setStatusText(getString(R.string.lrogrvsmy_hint))
        binding.smyBtnAgain.setOnClickListener { startScan() }

        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    cameraGranted = true
                    startScan()
                } else {
                    // On denial no scan ever starts, because cameraGranted stays false.
                    binding.smyTvResult.setText(R.string.lrogrvsmy_no_camera)
                }
            }
    }

    /** 扫一次：识别到一个码后自动停止，等“继续扫描”再开始。 */
    private fun startScan() {
        if (!cameraGranted) {
            return
        }
        // Hidden while scanning; showScanResult makes it visible again.
        binding.smyBtnAgain.visibility = View.GONE
        // decodeSingle takes one result only, and resume then starts the camera.
        binding.smyBarcodeView.decodeSingle(scanCallback)
        binding.smyBarcodeView.resume()
    }

    /** 显示扫到的内容，网址则打开网页页。 */
    fun showScanResult(content: String) {
        binding.smyBarcodeView.pause()
        binding.smyTvResult.text = content
        binding.smyBtnAgain.visibility = View.VISIBLE
        if (content.startsWith("http://", true) || content.startsWith("https://", true)) {
            val intent = Intent(this, MROSEVWebActivity::class.java)
            intent.putExtra("intentKeyTitle", getString(R.string.lrogrvsmy_result))
            intent.putExtra("intentKeyUrl", content)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only while a scan is pending; with a result shown (again button visible) the
        // camera stays paused.
        if (cameraGranted && binding.smyBtnAgain.visibility != View.VISIBLE) {
            binding.smyBarcodeView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.smyBarcodeView.pause()
    }
}
