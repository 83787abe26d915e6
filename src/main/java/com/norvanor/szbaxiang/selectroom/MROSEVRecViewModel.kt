/*
 * Stores what a sender transfers, one item at a time. receiveItem parses each framed JSON body
 * into MRO_LxRTPspApData and files it by type. Contacts go straight into
 * MROSEVRecrzlActivity.contacts. Pictures, videos and apps read the next frame from the same
 * socket, stream it to storage, then add a copy carrying the saved uri to the matching static
 * list. Every counted byte passes through addBytes, which feeds receivedBytes.
 */
package com.norvanor.szbaxiang.selectroom

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.lroseviowork.MROSEVServerConfig
import com.norvanor.szbaxiang.receive.MROSEVRecrzlActivity
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol
import com.quarelin.util.base.BaseViewModel
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

/**
 * 接收页的 ViewModel：收下发送端的每一条资料。
 */
class MROSEVRecViewModel(application: Application) : BaseViewModel(application) {

    /** 已接收的字节数（接收页据此显示已传输和速度） */
    val receivedBytes = MutableLiveData(0L)

    /** 第一条资料到达的时间 */
    var startTime = 0L

    private var totalBytes = 0L

    /**
     * 收下一条资料。flag 是消息体（资料的 JSON），length 是消息体长度，
     * 图片、视频、应用在这条消息之后紧跟一条数据消息，从 socket 里直接读出并保存。
     */
    fun receiveItem(length: Any?, flag: Any?, socket: Any?) {
        val app = getApplication<Application>()
        // Set only by the first item, so the displayed speed covers the whole session.
        if (startTime == 0L) startTime = System.currentTimeMillis()
        addBytes((length as? Int ?: 0).toLong())
        // Gson returns null for an empty body, and the item is then dropped. A flag that is not a
        // String throws ClassCastException.
        val item = Gson().fromJson(flag as String, MRO_LxRTPspApData::class.java) ?: return
        val input = (socket as Socket).getInputStream()
        // An item whose type matches none of the four category strings is ignored.
        when (item.type) {
            app.getString(R.string.lrogrvcs_sel_lxr) -> {
                MROSEVRecrzlActivity.contacts.add(item)
            }
            app.getString(R.string.lrogrvcs_sel_tp) -> {
                val saved = saveMedia(input, item.name, "image/jpeg",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES)
                MROSEVRecrzlActivity.pictureList.add(item.copy(uri = saved))
            }
            app.getString(R.string.lrogrvcs_sel_sp) -> {
                val saved = saveMedia(input, item.name, "video/mp4",
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES)
                MROSEVRecrzlActivity.videoList.add(item.copy(uri = saved))
            }
            app.getString(R.string.lrogrvcs_sel_rj) -> {
                // 安装包存到应用自己的存储里
                val dir = File(app.getExternalFilesDir(null) ?: app.filesDir, "apk").apply { mkdirs() }
                // The package name is preferred over the display name. File(...).name drops any
                // directory part, so a sent name such as ../x is stored inside dir as x.apk.
                val file = File(dir, File("${item.phone ?: item.name}.apk").name)
                FileOutputStream(file).use { readData(input, it) }
                MROSEVRecrzlActivity.appList.add(item.copy(uri = Uri.fromFile(file).toString()))
            }
        }
    }

    /**
     * 图片、视频存进相册（MediaStore）；没有 MediaStore 时存到应用自己的存储里。返回保存后的地址。
     */
    private fun saveMedia(input: InputStream, name: String, mime: String, collection: Uri, dirName: String): String {
        val app = getApplication<Application>()
        val fileName = File(name).name
        val cr = app.contentResolver
        // Acquiring and then closing a client only tests whether the media provider exists. If it
        // does not, or if insert or openOutputStream returns null, the file goes to app-specific
        // storage instead.
        val client = cr.acquireContentProviderClient(MediaStore.AUTHORITY)
        if (client != null) {
            client.close()
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                // From API 29 the provider places the file by RELATIVE_PATH. Before that, an
                // absolute DATA path in the public directory is set, and the directory is created
                // if it is missing.
                if (Build.VERSION.SDK_INT >= 29) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, dirName)
                } else {
                    val dir = Environment.getExternalStoragePublicDirectory(dirName).apply { mkdirs() }
                    put(MediaStore.MediaColumns.DATA, File(dir, fileName).path)
                }
            }
            val uri = cr.insert(collection, values)
            val out = uri?.let { cr.openOutputStream(it) }
            if (uri != null && out != null) {
                out.use { readData(input, it) }
                return uri.toString()
            }
        }
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // storage is used then.
        val dir = app.getExternalFilesDir(dirName) ?: File(app.filesDir, dirName).apply { mkdirs() }
        val file = File(dir, fileName)
        FileOutputStream(file).use { readData(input, it) }
        return Uri.fromFile(file).toString()
    }

    /**
     * 读出紧跟在资料消息后的数据消息，写进 out。
     */
    private fun readData(input: InputStream, out: OutputStream) {
        val protocol = MROSEVServerConfig.instance.messageProtocol ?: DefaultMessageProtocol()
        // The frame header gives the exact byte count, so reading stops at the end of the frame
        // and leaves the socket at the next header.
        var left = protocol.readBodyLength(input).toLong()
        if (left < 0) throw EOFException()
        val buffer = ByteArray(64 * 1024)
        while (left > 0) {
            // Each read asks for no more than what is left of the frame. With 100,000 bytes left
            // and full reads, the reads are 65,536 bytes and then 34,464 bytes.
            val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            if (n < 0) throw EOFException()
            out.write(buffer, 0, n)
            left -= n
            addBytes(n.toLong())
        }
    }

    /**
     * Synchronized so that concurrent callers cannot lose an increment. postValue allows calls
     * from background threads, and rapid posts may be merged into the latest total.
     */
    @Synchronized
    private fun addBytes(n: Long) {
        totalBytes += n
        receivedBytes.postValue(totalBytes)
    }
}
