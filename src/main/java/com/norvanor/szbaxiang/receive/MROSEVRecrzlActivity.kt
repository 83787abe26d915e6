/*
 * Runs the receiving side of a device-to-device transfer: it opens listening sockets, hands each
 * accepted client to a worker built on MROSEVServerIOManager, and saves received contacts once
 * transfers finish. Received items are collected in the companion lists, which every instance
 * shares and which onDestroy empties. The screen also runs an ad flow: loadAdFlow loads ads
 * through the view model, and onResume starts a timer loop that shows interstitials while a
 * counter allows it. Sockets, thread pools and handlers are created in initViewData or startServer
 * and released in onDestroy, so startServer should only be called after initViewData.
 */
package com.norvanor.szbaxiang.receive

import android.Manifest
import android.content.ContentProviderOperation
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.quarelin.util.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.easysocket.utils.LogUtil
import com.permissionx.guolindev.PermissionX
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.databinding.ActivityFilelrogrvReceiver1Binding
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.lroseviowork.MROSEVServerConfig
import com.norvanor.szbaxiang.lroseviowork.MROSEVServerIOManager
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.norvanor.szbaxiang.repository.data.MRO_MhSwAoM
import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol
import com.norvanor.szbaxiang.selectroom.MROSEVRecViewModel
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random
import kotlinx.coroutines.launch

class MROSEVRecrzlActivity :
    BaseActivity<ActivityFilelrogrvReceiver1Binding, MROSEVRecViewModel>() {
    /**
     * Both launchers are registered while the activity is being constructed, because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { }

    val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            result.resultCode
        }

    /**
     * 进度
     */
    var progresslrogrv = 0f

    /**
     * 速度
     */
    var speedlrogrv = 0f
    /**
     * cachedPool runs one Service per accepted client and is created in initViewData; startServer
     * force-unwraps it, so it must not be called before that.
     */
    var cachedPool: ExecutorService? = null
    var fixedPool: ExecutorService? = null
    var currentService: Service? = null
    var loadingDialog: AlertDialog? = null
    var popupWindow: PopupWindow? = null

    //socket服务端口号
    val SOCKET_PRINT_SERVER_PORT = 9999
    /**
     * Two ports are used, and onReceiveCompleted counts connection closes in pairs.
     */
    val SOCKET_FILE_SERVER_PORT = 9998

    //client 端
    val mClientSockets: MutableList<Socket> = ArrayList()
    val mServices: MutableList<Service> = ArrayList()
    /**
     * This list is synchronized because startServer adds to it on the thread that calls it, while
     * onDestroy closes its sockets on the main thread.
     */
    val mServerSockets: MutableList<ServerSocket> = java.util.Collections.synchronizedList(ArrayList())

    var receiveHandler: Handler? = Handler(Looper.getMainLooper())
    var sendHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * The lazy delegate keeps the first value it sees, including null, so these should only be
     * read after binding is set.
     */
    val sdTv: TextView? by lazy { binding?.tvSd }
    val csTv: TextView? by lazy { binding?.tvYcs }

    companion object {
        /**
         * These lists live in the companion object, so they are shared by every instance and
         * outlive any one activity; onDestroy clears them so the next session starts empty.
         */
        val sharedLogs: ArrayList<String> = ArrayList()

        /**
         * 联系人
         */
        val contacts: ArrayList<MRO_LxRTPspApData> = ArrayList()

        val sharedSlots: ArrayList<MRO_MhSwAoM> = ArrayList()

        val sharedPackets: ArrayList<MRO_MhSwAoM> = ArrayList()

        val sharedFiles: ArrayList<MRO_MhSwAoM> = ArrayList()

        /**
         * 收到的图片、视频、应用（MRO_LxRTPspApData，uri 为保存后的地址）
         */
        val pictureList: ArrayList<Any> = ArrayList()
        val videoList: ArrayList<Any> = ArrayList()
        val appList: ArrayList<Any> = ArrayList()
    }

    override val layoutId: Int get() {
        return R.layout.activity_filelrogrv_receiver1
    }

    /**
     * nextLong's upper bound is exclusive, so this always starts at 2; startAdTimer then allows
     * shows at 2, 1 and 0, which is up to three interstitials.
     */
    var remainingCount = Random.nextLong(2, 3)
    override fun initViewData() {
        cachedPool = Executors.newCachedThreadPool()
        fixedPool = Executors.newFixedThreadPool(2);
        // the state view has to be present in the layout
        binding?.tvState!!
        binding?.receiveTitle?.text = "接收资料"

        // 设置点击监听器
        binding?.brandBack?.setOnClickListener(ReceiveMenuClickListener(this, 0))
        binding?.csjlAll?.setOnClickListener(ReceiveMenuClickListener(this, 1))
        binding?.btnStartReceive?.setOnClickListener(ReceiveMenuClickListener(this, 2))
        binding?.itemLxr?.setOnClickListener(ReceiveMenuClickListener(this, 3))
        binding?.itemTp?.setOnClickListener(ReceiveMenuClickListener(this, 4))
        binding?.itemSp?.setOnClickListener(ReceiveMenuClickListener(this, 5))
        binding?.itemRj?.setOnClickListener(ReceiveMenuClickListener(this, 6))
        binding?.btnAnzhuang?.setOnClickListener(ReceiveMenuClickListener(this, 7))
        binding?.btnKqrd?.setOnClickListener(ReceiveMenuClickListener(this, 8))

        // initEvent runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            initEvent(this@MROSEVRecrzlActivity)
        }

        loadAdFlow()
    }

    var interstitialReady = false
    /**
     * The ready flag is set even when ecpm is empty, so the timer loop stops waiting once any show
     * has reported. A device id is stored under UUID only the first time, before the value is
     * posted.
     */
    fun submitEcpm(ecpm: String) {
        interstitialReady = true
        if (ecpm.isEmpty()) {
            return
        }
        if (SPUtils.getInstance("").getString("UUID").isNullOrEmpty()) {
            SPUtils.getInstance("").put("UUID", getDeviceId(this))
        }
        viewModel?.postUser(ecpm)
    }


    /**
     * 启动广告时间计算
     */
    fun startAdTimer() {
        // Each timer tick checks the flag. If no interstitial has reported yet, it just re-arms
        // the timer. Once one has, it shows an ad while remainingCount is at least 0; the first
        // callback decrements the count and re-arms. When the count drops below 0, the loop ends
        // without re-arming.
        viewModel?.startRandomTimer {
            if (interstitialReady) {
                if (remainingCount >= 0) {
                    showInterstitialFullAd(this, {
                        remainingCount--
                        startAdTimer()
                    }) { ecpm -> submitEcpm(ecpm) }

                }
            } else {
                startAdTimer()
            }

        }
    }

    /**
     * 广告加载流程
     */
    fun loadAdFlow() {
        // The progress dialog is shown first and hidden right away when the CSJ_ISQUEST flag is
        // false, so ads are only requested when that stored flag is set.
        showProgressDialog()
        if (!SPUtils.getInstance().getBoolean("CSJ_ISQUEST", false)) {
            hideProgressDialog()
            return
        }
        val layoutBinding = binding ?: return
        hideBottomUIMenu()
        viewModel?.laodlrogrvAd(this,
            loadAdSuccess(this),
            this,
            layoutBinding.adfram,
            loadAdFail(this),
            loadOtherSuccess(this),
            showFull(this))
    }

    var firstrogrv = true
    override fun onResume() {

        // The AD event is posted only on the first resume. Later resumes only restart the ad timer
        // and analytics.
        if (firstrogrv) {
            firstrogrv = false
            val layoutadContent = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
            EventAny.post("/Irp/Alayer/Main",
                "AD",
                ADInfo(this, layoutadContent, "")
            )
        }
        if (SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)) {
            startAdTimer()
        }
        MobclickAgent.onResume(this)
        viewModel?.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        viewModel?.pauseTimer()
        super.onPause()
    }

    override fun onNetworkConnected() {
        // Ads are reloaded only on a change from disconnected to connected, not on repeated
        // connected callbacks.
        if (isConnected == false) {
            loadAdFlow()
        }
        isConnected = true
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }

    override fun onDestroy() {
        sharedFiles.clear()
        sharedLogs.clear()
        sharedPackets.clear()
        sharedSlots.clear()
        contacts.clear()
        pictureList.clear()
        videoList.clear()
        appList.clear()
        // Closing the server sockets makes any accept() blocked in startServer throw, which ends
        // its loop. Client sockets are closed under the same lock used when they were added.
        mServerSockets.forEach { it.close() }
        synchronized(mClientSockets) { mClientSockets.forEach { it.close() } }
        // shutdownNow interrupts running Service workers. The handlers are then emptied and nulled
        // so queued callbacks cannot run after destruction.
        fixedPool?.shutdownNow()
        cachedPool?.shutdownNow()
        receiveHandler?.removeCallbacksAndMessages(null)
        receiveHandler = null
        sendHandler?.removeCallbacksAndMessages(null)
        sendHandler = null
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()
    }


    override val viewModelId = 18

    //client服务端
    class Service(
        private val socket: Socket,
        private val viewModel: MROSEVRecViewModel,
        private val onClose: () -> Unit,
        private val onMessage: (Any?, Any?, Any?) -> Unit,
    ) :
        Runnable {

        /**
         * The field is assigned before startIO runs, so the close callback given to the manager
         * can reach it when it closes the IO.
         */
        private var printWorker: MROSEVServerIOManager? = null

        init {
            LogUtil.d("connect server sucessful: " + socket.inetAddress.hostAddress)
            //客户端连上之后做的事在这里做
        }


        override fun run() {
            // On close, the activity's onClose runs before this worker's IO is closed. onMessage
            // is passed through unchanged to the manager.
            printWorker = MROSEVServerIOManager(socket, viewModel.getApplication<android.app.Application>(), {
                onClose.invoke()
                printWorker?.closeIO()
            }, onMessage)
            //初始化成功后，就准备发送数据
            printWorker?.startIO()
        }

    }

    /**
     * This blocks in an endless accept loop, so it must run off the main thread. The loop ends
     * only when an exception occurs, such as the socket being closed in onDestroy or the port
     * already being bound, and the finally block then closes the socket. Each accepted client is
     * recorded, dismisses the loading dialog, and gets a Service on cachedPool; currentService
     * always points to the latest one.
     */
    fun startServer(
        SERVER_PORT: Int,
        onClose: () -> Unit,
        onMessage: (Any?, Any?, Any?) -> Unit,
    ) {
        var serverSocket: ServerSocket? = null
        try {
            serverSocket = ServerSocket(SERVER_PORT)
            mServerSockets.add(serverSocket)
            // The message protocol is set on the shared config singleton each time a server
            // starts, before any client is accepted.
            MROSEVServerConfig.instance.messageProtocol = DefaultMessageProtocol()
            println("端口" + SERVER_PORT + "server is running")
            //初始化服务端
            while (true) {
                val socket = serverSocket.accept()
                synchronized(mClientSockets) { mClientSockets.add(socket) }
                loadingDialog?.dismiss()

                // 创建新的 Service 实例
                val service = viewModel?.let { Service(socket, it, onClose, onMessage) }
                currentService = service
                //由Service处理客户端的连接
                service?.let { mServices.add(it) }
                cachedPool!!.execute(service)
            }


        } catch (e: Exception) {
            e.printStackTrace()
            e.toString().contains("Address already in use")
        } finally {
            serverSocket?.close()
        }

    }

    /**
     * Three inserts are applied as one batch. Back reference 0 fills RAW_CONTACT_ID with the id
     * created by the first insert, so the name and phone rows attach to that raw contact. The null
     * account type and name give a contact with no account. Failures are printed and not rethrown.
     */
    fun insertContact(name: String, phoneNumber: String) {
        val contentResolver = application.contentResolver
        val operationList = ArrayList<ContentProviderOperation>()

        // 插入基本信息
        operationList.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build()
        )

        // 插入联系人姓名
        operationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build()
        )

        // 插入联系人电话号码
        operationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                )
                .build()
        )

        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 保存联系人
     */
    /**
     * 一个端口的连接结束时调用；两个端口的连接都结束后保存收到的联系人
     */
    var closedConnections = 0
    /**
     * closedConnections counts every close, and completion runs on each even count: the 1st close
     * does nothing, the 2nd saves contacts, the 4th saves again.
     */
    fun onReceiveCompleted() {
        closedConnections++
        if (closedConnections % 2 == 0) {
            binding?.tvState?.text = "接收完成"
            saveContactsIfPermitted()
        }
    }

    fun saveContactsIfPermitted() {
        // With no contacts received, nothing is asked for or written.
        if (contacts.isEmpty()) {
            return
        }
        // Without contacts write permission, a dialog is shown whose two buttons are wired to
        // listener codes 2 and 3. Otherwise each contact that has a phone number is inserted, and
        // contacts with a null phone are skipped.
        if (!PermissionX.isGranted(this, Manifest.permission.WRITE_CONTACTS)) {
            showWarnlDialog2("接收到的资料保存需要您允许通讯录权限哦",
                DialogButtonClickListener(this, 2),
                DialogButtonClickListener(this, 3)).show()
        } else {
            contacts.forEach {
                it.phone?.let { it1 ->
                    insertContact(
                        it.name, it1
                    )
                }
            }
        }
    }


}
