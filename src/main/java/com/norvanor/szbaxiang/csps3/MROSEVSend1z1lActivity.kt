/*
 * Sends the items checked on the selection pages to a receiver over two TCP connections.
 * initViewData gathers the checked contacts, pictures, videos and apps that the intent flags
 * allow, sizes the progress bar and starts a plain thread that runs send. send writes every
 * contact as one packed JSON message on the first socket, then each file as a JSON message, a
 * length header and the raw bytes on the second. Each sent item is recorded in the companion lists
 * that the transfer record reads. The sockets list lets both the thread's finally block and
 * onDestroy close any connection still open.
 */
package com.norvanor.szbaxiang.csps3

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.ParcelFileDescriptor
import com.google.gson.Gson
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csp.MROSEVSendViewModel
import com.norvanor.szbaxiang.databinding.ActivityFilelrogrvSenderBinding
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol
import com.norvanor.szbaxiang.selectroom.MROSEVSectZL1TypeActivity
import com.quarelin.util.base.BaseActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket

/**
 * 发送资料：连接接收方（所连 Wi-Fi 热点的网关）的 9999 端口发联系人、9998 端口发图片/视频/应用，
 * 每条消息用 DefaultMessageProtocol 打包。发完关闭两个连接，已发送的项取消选中并返回 RESULT_OK。
 */
class MROSEVSend1z1lActivity : BaseActivity<ActivityFilelrogrvSenderBinding, MROSEVSendViewModel>() {

    override val layoutId: Int
        get() = R.layout.activity_filelrogrv_sender

    override val viewModelId: Int
        get() = 4

    private val protocol = DefaultMessageProtocol()
    /**
     * Every opened socket is added here, so cleanup can close it even if sending stopped half way.
     */
    private val sockets = ArrayList<Socket>()
    /**
     * Number of items to send; it is the progress bar's max and the denominator of the progress
     * text.
     */
    private var total = 0

    companion object {
        //接收端端口：9999 联系人，9998 文件
        const val SOCKET_PRINT_SERVER_PORT = 9999
        const val SOCKET_FILE_SERVER_PORT = 9998

        /** 最近一次发送的联系人、图片、视频、应用（MRO_LxRTPspApData） */
        val contactList: ArrayList<Any> = ArrayList()
        /**
         * Each list holds items in the order they were sent, and all four are emptied at the start
         * of every non-empty send.
         */
        val pictureList: ArrayList<Any> = ArrayList()
        val videoList: ArrayList<Any> = ArrayList()
        val appList: ArrayList<Any> = ArrayList()
    }

    override fun initViewData() {
        binding?.brandBack?.setOnClickListener { finish() }
        // Each picked call yields the checked items of one category, or none when that category's
        // intent flag is absent or false.
        val contacts = picked("LXR_ISCHECK", MROSEVSectZL1TypeActivity.selectedContactItems)
        val files = ArrayList<Pair<MRO_LxRTPspApData, ArrayList<Any>>>()
        // Each file is paired with the record list it joins once it has been sent.
        picked("TP_ISCHECK", MROSEVSectZL1TypeActivity.selectedTpItems).forEach { files.add(it to pictureList) }
        picked("SP_ISCHECK", MROSEVSectZL1TypeActivity.selectedSpItems).forEach { files.add(it to videoList) }
        picked("RJ_ISCHECK", MROSEVSectZL1TypeActivity.selectedRjItems).forEach { files.add(it to appList) }
        // Example: 2 contacts and 3 pictures give total 5, so the bar runs from 0 to 5.
        total = contacts.size + files.size
        binding?.progressSend?.max = total
        showProgress(0)
        // With nothing to send it stops here, before the record lists are cleared, so the previous
        // record stays.
        if (total == 0) {
            binding?.tvState?.text = "没有选择要发送的资料"
            return
        }
        contactList.clear()
        pictureList.clear()
        videoList.clear()
        appList.clear()
        binding?.tvState?.text = "正在连接接收方…"
        // Socket work runs off the main thread; send posts every UI change back with
        // runOnUiThread.
        Thread { send(contacts, files) }.start()
    }

    private fun picked(key: String, list: ArrayList<MRO_LxRTPspApData>): List<MRO_LxRTPspApData> =
        if (intent.getBooleanExtra(key, false)) list.filter { it.ischeck } else emptyList()

    /**
     * 接收方地址：当前 Wi-Fi 的网关（接收方开的热点）。
     */
    private fun receiverAddress(): InetAddress {
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val g = wifi.dhcpInfo.gateway
        // dhcpInfo.gateway keeps the first address byte in its lowest bits, so the bytes are taken
        // from low to high. Example: 0x0101A8C0 becomes 192.168.1.1.
        return InetAddress.getByAddress(
            byteArrayOf(g.toByte(), (g shr 8).toByte(), (g shr 16).toByte(), (g shr 24).toByte())
        )
    }

    private fun send(contacts: List<MRO_LxRTPspApData>, files: List<Pair<MRO_LxRTPspApData, ArrayList<Any>>>) {
        val sent = ArrayList<MRO_LxRTPspApData>()
        var ok = false
        try {
            val host = receiverAddress()
            // Both connections open before any data is written; if either fails, the catch block
            // ends the send with nothing sent.
            val printSocket = Socket(host, SOCKET_PRINT_SERVER_PORT).also { sockets.add(it) }
            val fileSocket = Socket(host, SOCKET_FILE_SERVER_PORT).also { sockets.add(it) }
            runOnUiThread { binding?.tvState?.text = "正在发送资料…" }

            val printOut = BufferedOutputStream(printSocket.getOutputStream())
            for (item in contacts) {
                // Each contact becomes one packed message of its JSON bytes and is recorded right
                // after the write.
                printOut.write(protocol.pack(Gson().toJson(item).toByteArray()))
                contactList.add(item)
                sent.add(item)
                showProgress(sent.size)
            }
            // Flushes the buffered stream before closing, otherwise contacts still in the buffer
            // would not reach the socket.
            printOut.flush()
            printSocket.close()

            val fileOut = BufferedOutputStream(fileSocket.getOutputStream())
            for ((item, record) in files) {
                // An unreadable file is skipped without writing anything, so it is neither
                // recorded nor counted.
                if (!sendFile(fileOut, item)) continue
                record.add(item)
                sent.add(item)
                showProgress(sent.size)
            }
            fileOut.flush()
            fileSocket.close()
            // Set only when every step got through; any exception leaves it false.
            ok = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes again in every case; runCatching swallows errors from sockets that are
            // already closed.
            sockets.forEach { runCatching { it.close() } }
        }
        runOnUiThread {
            // 发送过的项取消选中，返回后选择页据此更新数量
            sent.forEach { it.ischeck = false }
            binding?.tvState?.text = if (ok) "发送完成" else "发送中断，请确认已连接接收方的热点"
            // RESULT_OK is set after a full send and after an interrupted one alike, so the caller
            // refreshes either way.
            setResult(RESULT_OK)
        }
    }

    /**
     * 一个文件 = 资料消息（JSON）+ 数据消息（文件内容）。读不到的文件跳过（返回 false，不写任何数据）。
     */
    private fun sendFile(out: OutputStream, item: MRO_LxRTPspApData): Boolean {
        val source = try {
            // Apps are read from the installed APK, found through the package name stored in
            // phone; every other type opens its content uri read-only.
            if (item.type == getString(R.string.lrogrvcs_sel_rj)) {
                ParcelFileDescriptor.open(
                    File(packageManager.getApplicationInfo(item.phone!!, 0).sourceDir),
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            } else {
                contentResolver.openFileDescriptor(Uri.parse(item.uri), "r")!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // use closes the stream and its descriptor after the copy, even if a write throws.
        ParcelFileDescriptor.AutoCloseInputStream(source).use {
            out.write(protocol.pack(Gson().toJson(item).toByteArray()))
            // Order for each file: info message, then a header with the byte length from statSize,
            // then the raw bytes copied unframed.
            out.write(protocol.packHeader(source.statSize.toInt()))
            it.copyTo(out)
        }
        return true
    }

    /**
     * Callable from the send thread, because it posts the update to the UI thread.
     */
    private fun showProgress(sent: Int) {
        runOnUiThread {
            binding?.progressSend?.progress = sent
            binding?.tvProgress?.text = "已发送 $sent/$total"
        }
    }

    override fun onNetworkConnected() {
        // Keeps the base class's isConnected flag in step with network callbacks.
        isConnected = true
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }

    override fun onDestroy() {
        // Closing here makes a blocked write in the send thread fail, which ends that thread
        // through its catch block.
        sockets.forEach { runCatching { it.close() } }
        super.onDestroy()
    }
}
