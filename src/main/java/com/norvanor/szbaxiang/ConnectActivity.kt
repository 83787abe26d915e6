/*
 * Runs the pairing screen for a file transfer, in either sender or receiver mode, taken from the
 * launching intent. A receiver first waits for the guide fragment to call onHotspotReady, which
 * polls for the hotspot IP, shows a QR code and waits for an incoming socket. A sender calls
 * onQrScanned with scanned content and connects with a timeout. Both paths end in
 * startAfterPermissions, which may hold the socket in a field while a permission request runs.
 * startTransfer then hands the socket and the ConnectionManager to TransferService. onDestroy
 * closes whatever is still held in those two fields, so each handoff clears its field first.
 */
package com.norvanor.szbaxiang

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.norvanor.szbaxiang.databinding.C42ActivityConnectBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment
import com.dorrevel.mrhudong.xfer.core.extensions.showToast
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import com.dorrevel.mrhudong.xfer.core.utils.PermissionHelper
import com.dorrevel.mrhudong.xfer.core.utils.PermissionTopBanner
import com.dorrevel.mrhudong.xfer.presentation.connect.ConnectViewModel
import com.dorrevel.mrhudong.xfer.transfer.SelectedItemsHolder
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.service.TransferService
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import java.net.Socket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ConnectActivity : BaseActivity<C42ActivityConnectBinding>(C42ActivityConnectBinding::inflate) {

    companion object {
        /**
         * 在权限就绪后启动传输
         */
        fun startAfterPermissions(activity: ConnectActivity, socket: Socket) {
            // Notification permission is only requested on API 33 and above, and contacts
            // permission only on the receiver, so a sender below API 33 needs nothing and goes
            // straight to the transfer.
            val requiredPermissions = buildList {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    add(Manifest.permission.POST_NOTIFICATIONS)
                }
                if (!activity.isSender) {
                    add(Manifest.permission.WRITE_CONTACTS)
                }
            }.distinct()
            // hasPermissions is checked against the whole list, so if even one permission is
            // missing, every permission in the list is requested again.
            if (requiredPermissions.isEmpty() ||
                PermissionHelper.hasPermissions(activity, *requiredPermissions.toTypedArray())
            ) {
                activity.startTransfer(socket)
                return
            }
            // Parks the socket so the launcher callbacks registered in initView can resume or
            // close it once the user answers.
            activity.socket = socket
            val requestingNotification =
                requiredPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)
            val requestingContacts = requiredPermissions.contains(Manifest.permission.WRITE_CONTACTS)
            // A receiver on API 33 or above missing both permissions gets the receiver text, and a
            // receiver below API 33 gets the contacts-only text. A receiver whose list holds only
            // the notification permission falls through to the sender text. That list never occurs
            // in this code, because a receiver always adds contacts.
            val message = if (activity.isSender) {
                activity.getString(R.string.permission_transfer_dialog_message_sender)
            } else if (requestingNotification && requestingContacts) {
                activity.getString(R.string.permission_transfer_dialog_message_receiver)
            } else if (requestingContacts) {
                activity.getString(R.string.permission_transfer_dialog_message_receiver_contacts_only)
            } else {
                activity.getString(R.string.permission_transfer_dialog_message_sender)
            }
            PermissionHelper.showRationale(
                activity,
                activity.getString(R.string.permission_transfer_dialog_title),
                message,
                {
                    // The banner scope follows the same four-way choice as the dialog message, so
                    // the banner and the dialog describe the same permission set.
                    val scope = when {
                        activity.isSender ->
                            activity.getString(R.string.permission_transfer_banner_scope_sender)
                        requestingNotification && requestingContacts ->
                            activity.getString(R.string.permission_transfer_banner_scope_receiver)
                        requestingContacts ->
                            activity.getString(R.string.permission_transfer_banner_scope_receiver_contacts_only)
                        else ->
                            activity.getString(R.string.permission_transfer_banner_scope_sender)
                    }
                    val bannerText = activity.getString(R.string.permission_transfer_banner, scope)
                    activity.permissionBannerView =
                        PermissionTopBanner.show(activity, bannerText)
                    activity.transferPermissionLauncher.launch(requiredPermissions.toTypedArray())
                },
                {
                    // Declining the rationale drops the connection entirely, so the peer is
                    // disconnected rather than left waiting.
                    activity.socket?.close()
                    activity.socket = null
                    activity.connectionManager?.disconnect()
                    activity.showToast(
                        activity.getString(R.string.transfer_permission_required_hint)
                    )
                }
            )
        }
    }

    val viewModel: ConnectViewModel by viewModels()
    val gson = Gson()
    /**
     * Defaults to sender until initView reads the intent extra, which itself defaults to true.
     */
    var isSender = true
    private var connectionManager: ConnectionManager? = null
    /**
     * Holds an accepted socket only while a permission request is pending. Otherwise it is null.
     */
    private var socket: Socket? = null

    private lateinit var transferPermissionLauncher: ActivityResultLauncher<Array<String>>
    private var permissionBannerView: View? = null

    override fun initBindLayout() = R.layout.c42_activity_connect

    override fun initView(savedInstanceState: Bundle?) {
        val mContainer = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
        // The ad container is the adContent view in the root layout, passed inside the posted
        // event.
        val mADInfo = ADInfo(this, mContainer, "")
        //发送广告
        EventAny.post("/Irp/Alayer/Main", "AD", mADInfo)
        isSender = intent.getBooleanExtra("extra_is_sender", true)

        transferPermissionLauncher = PermissionHelper.registerPermissionLauncher(
            this,
            onAllGranted = {
                PermissionTopBanner.dismiss(permissionBannerView)
                permissionBannerView = null
                socket?.let {
                    // The field is cleared before startTransfer because startTransfer calls
                    // finish(), and onDestroy would otherwise close the socket the service now
                    // owns.
                    socket = null
                    startTransfer(it)
                }
            },
            onDenied = { denied ->
                PermissionTopBanner.dismiss(permissionBannerView)
                permissionBannerView = null
                socket?.close()
                socket = null
                connectionManager?.disconnect()
                if (denied.isEmpty()) {
                    showToast(getString(R.string.transfer_permission_required_hint))
                } else {
                    // A denied permission for which rationale is no longer offered is treated as
                    // permanently denied, and then only the settings dialog can restore it.
                    val permanently = denied.any { permission ->
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    }
                    if (permanently) {
                        PermissionHelper.showSettingsDialog(
                            this,
                            getString(R.string.permission_denied_go_settings)
                        )
                    } else {
                        showToast(getString(R.string.transfer_permission_required_hint))
                    }
                }
            }
        )

        connectionManager = ConnectionManager(applicationContext)
        // The same manager instance is shared with the view model and used by every connection
        // method below. It is non-null from here until startTransfer hands it off or onDestroy
        // drops it.
        viewModel.initConnectionManager(connectionManager!!)
        binding.c42BtnBack.setOnClickListener { finish() }

        // On recreation the fragment manager restores the previous fragment, so adding one here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            if (isSender) {
                switchFragment(SenderConnectFragment(), "连接热点")
            } else {
                switchFragment(
                    HotspotGuideFragment(),
                    "开启热点"
                )
            }
        }
    }

    fun switchFragment(fragment: BaseFragment<*>, title: String) {
        if (!isActivityAlive()) return
        binding.c42TvToolbarTitle.text = title
        // commitAllowingStateLoss avoids a crash when a switch lands after state has been saved,
        // for example when a background connection finishes while the activity is stopped.
        supportFragmentManager.beginTransaction()
            .replace(R.id.c42_fragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * 热点已开启，开始检测 IP 并生成二维码
     */
    fun onHotspotReady() {
        (supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer)
                as? HotspotGuideFragment)?.showDetecting()

        lifecycleScope.launch {
            // Makes at most five attempts with a 2000 ms delay after each miss, including the last
            // one. A hotspot that never appears therefore costs five detection calls plus 10
            // seconds of waiting.
            val maxRetry = 5
            // 在后台线程执行 IP 检测（含重试循环）
            val hotspotIp = withContext(Dispatchers.IO) {
                var ip: String? = null
                for (attempt in 1..maxRetry) {
                    // IP 检测前切换到主线程更新 UI
                    withContext(Dispatchers.Main) {
                        (supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer)
                                as? HotspotGuideFragment)?.let { f ->
                            if (f.isAdded) {
                                // Attempts 1 to 4 show the step string with the attempt number and
                                // the maximum of 5, and attempt 5 shows the last-try string.
                                f.binding.c42TvStatus.text = if (attempt == maxRetry) {
                                    f.getString(com.dorrevel.mrhudong.xfer.R.string.hotspot_detect_last_try)
                                } else {
                                    f.getString(com.dorrevel.mrhudong.xfer.R.string.hotspot_detect_step, attempt, maxRetry)
                                }
                            }
                        }
                    }
                    ip = NetworkUtils.getHotspotIp(this@ConnectActivity)
                    if (ip != null) break
                    kotlinx.coroutines.delay(2000)
                }
                ip
            }

            // The activity may have finished during the retries, and touching fragments after that
            // would act on a dead screen.
            if (!isActivityAlive()) return@launch

            if (hotspotIp == null) {
                (supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer)
                        as? HotspotGuideFragment)?.let { f ->
                    val message = getString(R.string.hotspot_guide_failed)
                    // Resets the guide fragment's flags and views to the failed state directly, so
                    // its own UI state stays in step with what is shown.
                    f.isDetecting = false
                    f.detected = false
                    val binding = f.binding
                    binding.c42ProgressDetecting.visibility = View.GONE
                    binding.c42BtnOpenSettings.visibility = View.VISIBLE
                    binding.c42BtnHotspotReady.visibility = View.VISIBLE
                    binding.c42TvStatus.visibility = View.VISIBLE
                    binding.c42TvStatus.text = message
                    binding.c42TvStatus.setTextColor(
                        f.requireContext().getColor(com.dorrevel.mrhudong.xfer.R.color.error)
                    )
                    f.showRetryState()
                }
                return@launch
            }

            try {
                val qrContent = withContext(Dispatchers.IO) {
                    // prepareReceiver runs off the main thread and returns the text encoded into
                    // the QR code for the sender to scan.
                    connectionManager!!.prepareReceiver(hotspotIp)
                }
                if (!isActivityAlive()) return@launch
                val qrFragment = QrGeneratorFragment()
                switchFragment(qrFragment, "等待连接")
                // A replace transaction is applied later, so pending transactions are forced here
                // to let findFragmentById return the new QR fragment instead of the old guide
                // fragment.
                supportFragmentManager.executePendingTransactions()
                (supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer)
                        as? QrGeneratorFragment)?.apply {
                    generateQrCode(qrContent)
                    setStatus(this@ConnectActivity.getString(R.string.hotspot_qr_status))
                }
                val socket = withContext(Dispatchers.IO) {
                    // Blocks on the IO dispatcher until a sender connects or the call fails.
                    connectionManager!!.acceptConnection()
                }
                if (!isActivityAlive()) return@launch
                startAfterPermissions(this@ConnectActivity, socket)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling lifecycleScope on destroy stops the coroutine
                // instead of being shown as a connection failure.
                throw e
            } catch (e: Exception) {
                // Any failure, whether in preparing, accepting or the permission step, tears down
                // the connection and restarts the flow from the hotspot guide.
                connectionManager?.disconnect()
                if (!isActivityAlive()) return@launch
                showToast("连接失败: ${e.message}")
                switchFragment(HotspotGuideFragment(), "开启热点")
            }
        }
    }

    private fun startTransfer(socket: Socket) {
        val token = connectionManager?.sessionToken
        // Without a session token the transfer cannot start, so both sides are released and the
        // user must pair again.
        if (token.isNullOrBlank()) {
            showToast("连接令牌缺失，请重新扫码/生成二维码")
            connectionManager?.disconnect()
            try {
                socket.close()
            } catch (_: Exception) {
            }
            return
        }
        if (isSender) {
            val selectedItems = SelectedItemsHolder.get()
            // An empty selection leaves nothing to send, so the activity closes. The still-held
            // connectionManager is then disconnected by onDestroy.
            if (selectedItems.isEmpty()) {
                showToast("没有选中的数据项")
                try {
                    socket.close()
                } catch (_: Exception) {
                }
                finish()
                return
            }
            TransferService.setPendingConnectionManager(connectionManager)
            // Cleared after handing the manager to the service so that onDestroy, triggered by
            // finish() below, does not disconnect the live session.
            connectionManager = null
            TransferService.startSender(this, socket, selectedItems, token)
        } else {
            TransferService.setPendingConnectionManager(connectionManager)
            connectionManager = null
            TransferService.startReceiver(this, socket, token)
        }
        val intent = Intent(this, TransferActivity::class.java)
            .putExtra("extra_is_sender", isSender)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // The banner, the socket and the manager are each released only if still held, so objects
        // already handed to the service are untouched.
        PermissionTopBanner.dismiss(permissionBannerView)
        permissionBannerView = null
        try {
            socket?.close()
        } catch (_: Exception) {
        }
        socket = null
        connectionManager?.disconnect()
        connectionManager = null
        super.onDestroy()
    }

    /**
     * 发送端自动连接（8 秒超时自动回退到扫码）
     */
    fun onQrScanned(content: String) {
        lifecycleScope.launch {
            try {
                val socket = withContext(Dispatchers.IO) {
                    // withTimeout raises a cancellation exception after 8 seconds, and the catch
                    // below handles it the same way as a connection error.
                    withTimeout(8_000L) { connectionManager!!.connectAsSender(content) }
                }
                if (!isActivityAlive()) return@launch
                startAfterPermissions(this@ConnectActivity, socket)
            } catch (_: Exception) {
                // 超时或连接失败，回退到扫码模式
                if (!isActivityAlive()) return@launch
                showToast(getString(R.string.sender_auto_connect_failed))
                // Falling back to the scanner lets the user retry by scanning the QR code again,
                // which calls this method once more.
                switchFragment(QrScannerFragment(), "扫描二维码")
            }
        }
    }

    /**
     * Both flags are checked because isFinishing turns true as soon as finish() is called, before
     * isDestroyed becomes true.
     */
    private fun isActivityAlive() = !isFinishing && !isDestroyed
}
