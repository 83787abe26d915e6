/*
 * Shows a live camera scanner limited to QR codes, first requesting camera permission if it is not
 * already granted. initView either starts scanning or shows a rationale, then a top banner, then
 * the system request; the launcher callback removes the banner and starts scanning or offers the
 * settings dialog. The first decoded code is parsed as JSON into ConnectionInfo through the host
 * activity. Its raw text is saved in the host's view model, and the host then switches to a Wi-Fi
 * connect page or to ConnectingFragment and calls onQrScanned. barcodeView is shared between
 * startScanning and the pause/resume callbacks, and hasScanned makes sure only one result is
 * handled.
 */
package com.norvanor.szbaxiang

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.norvanor.szbaxiang.databinding.C42FragmentQrScannerBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment
import com.dorrevel.mrhudong.xfer.core.extensions.showToast
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import com.dorrevel.mrhudong.xfer.core.utils.PermissionHelper
import com.dorrevel.mrhudong.xfer.core.utils.PermissionTopBanner
import com.dorrevel.mrhudong.xfer.domain.model.ConnectionInfo
import kotlinx.coroutines.launch

class QrScannerFragment : BaseFragment<C42FragmentQrScannerBinding>(C42FragmentQrScannerBinding::inflate) {

    override fun initBindLayout() = R.layout.c42_fragment_qr_scanner

    /**
     * This is registered in onCreate because AndroidX requires result launchers to be registered
     * before the fragment reaches STARTED.
     */
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * This is set on the first decoded result so that later callbacks from continuous decoding are
     * ignored; it is cleared only when the content fails to parse.
     */
    private var hasScanned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 相机权限申请
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions[Manifest.permission.CAMERA] == true) {
                // The banner is dismissed and nulled in both branches, so onDestroyView has
                // nothing left to dismiss.
                PermissionTopBanner.dismiss(permissionBanner)
                permissionBanner = null
                startScanning()
            } else {
                val activity = requireActivity()
                PermissionTopBanner.dismiss(permissionBanner)
                permissionBanner = null
                // 存在被永久拒绝的权限时，引导用户去设置页开启
                val denied = permissions.filterValues { !it }.keys
                if (denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                    PermissionHelper.showSettingsDialog(
                        activity,
                        getString(R.string.permission_camera_message)
                    )
                }
            }
        }
    }

    override fun initView(view: Bundle?) {
        // 有权限则启动扫描，无权限则先提示说明再申请
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            startScanning()
        } else {
            val activity = requireActivity()
            PermissionHelper.showRationale(
                activity,
                getString(R.string.permission_camera_title),
                getString(R.string.permission_camera_message),
                onGranted = {
                permissionBanner = PermissionTopBanner.show(
                    activity,
                    getString(R.string.permission_camera_banner)
                )
                cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
            })
        }
    }

    private var barcodeView: DecoratedBarcodeView? = null
    private var permissionBanner: View? = null

    private fun startScanning() {
        // A fresh scanner view is built on each call and replaces whatever the container held
        // before, through removeAllViews below.
        val view = DecoratedBarcodeView(requireContext())
        val formats = listOf(BarcodeFormat.QR_CODE)
        view.barcodeView.decoderFactory =
            DefaultDecoderFactory(formats)
        // decodeContinuous calls barcodeResult for every decode, which is why the hasScanned check
        // comes first.
        view.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                if (hasScanned) return
                // This is set before any early return, so a host that is not ConnectActivity
                // still ends scanning for this fragment; a code that fails to parse resumes it.
                hasScanned = true
                val rawContent = result.text
                // 停止扫描
                barcodeView?.pause()
                // 直接在 Fragment 中处理：解析 → 保存 → 检测网络 → 切换页面 → 触发连接
                val act = activity as? ConnectActivity ?: return
                val info = try {
                    act.gson.fromJson(rawContent, ConnectionInfo::class.java)
                } catch (e: Exception) {
                    // A parse failure clears the flag and resumes the paused view, so the user can
                    // scan another code.
                    act.showToast("无效的二维码")
                    hasScanned = false
                    barcodeView?.resume()
                    return
                }
                // This is stored before the Wi-Fi check, so it is kept on both branches.
                act.viewModel.savedQrContent = rawContent
                if (!NetworkUtils.isWifiConnected(act)) {
                    act.showToast(act.getString(R.string.sender_wifi_disconnected))
                    act.switchFragment(SenderConnectFragment(), "连接热点")
                } else {
                    act.switchFragment(ConnectingFragment(), "正在连接")
                    // This runs the transaction queued by switchFragment right away, so the lookup
                    // below can find the new ConnectingFragment; if it is not found, the safe cast
                    // gives null and the labels are left unset.
                    act.supportFragmentManager.executePendingTransactions()
                    (act.supportFragmentManager
                        .findFragmentById(R.id.c42_fragmentContainer) as? ConnectingFragment)
                        ?.apply {
                            binding.c42TvMode.text = act.getString(R.string.connection_mode_hotspot)
                            binding.c42TvStatus.text = act.getString(
                                R.string.sender_auto_connecting, info.deviceName
                            )
                        }
                    // This uses the activity's scope, so the call is tied to the activity's
                    // lifecycle and not to this fragment's.
                    act.lifecycleScope.launch {
                        act.onQrScanned(rawContent)
                    }
                }
            }
            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
        })
        // Starts the camera preview and decoding; the view is attached to the container only after
        // this.
        view.resume()
        barcodeView = view
        binding.c42ScannerContainer.removeAllViews()
        binding.c42ScannerContainer.addView(view)
    }

    override fun onResume() {
        super.onResume()
        // barcodeView is null until scanning has started, so before permission is granted this
        // does nothing.
        barcodeView?.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.pause()
    }

    override fun onDestroyView() {
        PermissionTopBanner.dismiss(permissionBanner)
        permissionBanner = null
        // Only the reference is dropped here; onPause has already paused the view earlier in the
        // fragment lifecycle.
        barcodeView = null
        super.onDestroyView()
    }

}
