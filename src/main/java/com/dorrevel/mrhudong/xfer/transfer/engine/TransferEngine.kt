/*
 * Runs one side of a transfer over a socket that is already connected. run() performs the token
 * handshake and exchanges a JSON manifest. It then streams the items in manifest order, with both
 * sides stepping through the same indices in lockstep. The sender reads each item from its Uri, or
 * builds contact JSON. The receiver writes each item into a Sink chosen by category and
 * acknowledges every data item. Item statuses, progress and overall state go out through the flows
 * passed to the constructor, finish() records the result and history, and cancel() ends run() by
 * closing the socket.
 */
package com.dorrevel.mrhudong.xfer.transfer.engine

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.data.source.ContactDataSource
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.CategorySummary
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItemStatus
import com.dorrevel.mrhudong.xfer.domain.model.TransferPreviewItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferProgress
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord
import com.dorrevel.mrhudong.xfer.domain.model.TransferSummary
import com.dorrevel.mrhudong.xfer.transfer.TransferResultHolder
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 一端的传输过程（发送或接收），在调用 run() 的线程上阻塞执行。TransferService 驱动它；
 * 同一进程中也可以一端发送、一端接收。
 *
 * 协议（DataInput/DataOutputStream）：
 * 1. 发送端：UTF 令牌、UTF 本机名；接收端：UTF "OK" + UTF 本机名，令牌不符时 UTF "DENY" 后断开。
 * 2. 发送端：Int 长度 + 清单 JSON（UTF-8）。
 * 3. 每一项：发送端 Byte ITEM_DATA 后若干 (Int n > 0, n 字节)，以 Int 0（结束）或 -1（读取失败）收尾，
 *    或只发 Byte ITEM_SKIP（无法读取）；接收端对 ITEM_DATA 回 Boolean（已保存 / 失败）。
 */
class TransferEngine(
    context: Context,
    private val socket: Socket,
    val isSender: Boolean,
    private val sessionToken: String,
    items: List<TransferItem> = emptyList(),
    private val progressFlow: MutableStateFlow<TransferProgress> = MutableStateFlow(TransferProgress()),
    private val itemsFlow: MutableStateFlow<List<TransferItem>> = MutableStateFlow(emptyList()),
    private val stateFlow: MutableStateFlow<TransferState> = MutableStateFlow(TransferState.Idle)
) {

    private val context = context.applicationContext
    private val gson = Gson()

    val transferItems: StateFlow<List<TransferItem>> = itemsFlow.asStateFlow()
    val state: StateFlow<TransferState> = stateFlow.asStateFlow()

    /** 对端设备名，握手后可用 */
    @Volatile
    var peerDeviceName: String = ""
        private set

    /**
     * Set by cancel() on another thread. After the socket close makes I/O throw, run() reads this
     * flag to report Cancelled instead of Failed.
     */
    @Volatile
    private var cancelled = false

    /**
     * totalBytes is the sum of declared manifest sizes, while transferred counts the payload bytes
     * actually moved. The two differ when an item's real length doesn't match its declared size.
     */
    private var totalBytes = 0L
    private var transferred = 0L
    private var currentItem: TransferItem? = null
    private var startNs = 0L
    /**
     * lastPublishNs throttles emissions. speedSampleNs and speedSampleBytes mark where the current
     * speed window began.
     */
    private var lastPublishNs = 0L
    private var speedSampleNs = 0L
    private var speedSampleBytes = 0L
    private var speed = 0L
    /**
     * One buffer is reused for every chunk. The receiver rejects chunks longer than this buffer,
     * so both sides must use the same BUFFER_SIZE.
     */
    private val buffer = ByteArray(BUFFER_SIZE)

    init {
        // Only the sender knows its items up front, and they start as PENDING whatever status they
        // carried. The receiver's list arrives later in the manifest.
        if (isSender) itemsFlow.value = items.map { it.copy(status = TransferItemStatus.PENDING) }
    }

    /**
     * 执行整个传输，结束时状态为 Completed / Failed / Cancelled，并关闭 socket。
     */
    fun run() {
        stateFlow.value = TransferState.Connecting
        try {
            // Both streams are buffered. Every message that expects a reply is therefore followed
            // by flush(), or the peer would wait for data still held in the buffer.
            val input = DataInputStream(BufferedInputStream(socket.getInputStream(), BUFFER_SIZE))
            val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE))
            if (isSender) runSender(input, output) else runReceiver(input, output)
            // Reached only after every item has been exchanged. Any exception skips finish(), so
            // no result or history is recorded for that run.
            finish()
        } catch (e: Exception) {
            // Any item still TRANSFERRING is marked FAILED, so the list doesn't stay stuck
            // mid-item.
            markCurrentFailed()
            // Cancellation takes priority over the actual exception, because closing the socket
            // shows up here as an ordinary I/O failure.
            stateFlow.value = if (cancelled) {
                TransferState.Cancelled
            } else if (e is TransferException) {
                TransferState.Failed(e.message ?: "")
            } else {
                TransferState.Failed(context.getString(R.string.xfer_error_connection_lost, e.message ?: e.javaClass.simpleName))
            }
        } finally {
            try {
                socket.close()
            } catch (_: IOException) {
            }
        }
    }

    /** 取消：关闭 socket，run() 随即以 Cancelled 结束 */
    fun cancel() {
        // The flag is set before the socket is closed, so the failure the close causes in run() is
        // classified as Cancelled.
        cancelled = true
        try {
            socket.close()
        } catch (_: IOException) {
        }
    }

    // ===== 发送端 =====

    private fun runSender(input: DataInputStream, output: DataOutputStream) {
        output.writeUTF(sessionToken)
        output.writeUTF(ConnectionManager.localDeviceName(context))
        output.flush()
        // Any reply other than OK, including DENY, aborts with the rejected-token message. If the
        // stream ends here instead, readUTF throws and the run is reported as a lost connection.
        if (input.readUTF() != REPLY_OK) {
            throw TransferException(context.getString(R.string.xfer_error_token_rejected))
        }
        peerDeviceName = input.readUTF()
        // 握手可能要等对方授权，不设超时；之后对方长时间无数据即视为中断
        socket.soTimeout = READ_TIMEOUT_MS

        val items = itemsFlow.value
        // The category travels as the enum name. Both sides need the same DataCategory constants,
        // or valueOf on the receiver throws.
        val manifest = gson.toJson(items.map {
            WireItem(it.id, it.name, it.category.name, it.sizeBytes, it.mimeType, it.displaySubtitle)
        }).toByteArray(Charsets.UTF_8)
        // The prefix is the UTF-8 byte count, not the character count, because the receiver uses
        // it for readFully.
        output.writeInt(manifest.size)
        output.write(manifest)
        output.flush()
        startTransferring(items)

        for (index in items.indices) {
            // The item is marked TRANSFERRING and published before its source is opened, so the UI
            // shows it as current even if it then gets skipped.
            val item = updateItem(index) { it.copy(status = TransferItemStatus.TRANSFERRING) }
            currentItem = item
            publishProgress(true)
            // Any failure to open, and a null stream, becomes a skip, so one unreadable item
            // doesn't end the session.
            val source = try {
                openSource(item)
            } catch (e: Exception) {
                null
            }
            if (source == null) {
                // No acknowledgement is read after a skip, because the receiver sends a Boolean
                // only for ITEM_DATA.
                output.writeByte(ITEM_SKIP)
                output.flush()
                updateItem(index) { it.copy(status = TransferItemStatus.SKIPPED) }
                continue
            }
            output.writeByte(ITEM_DATA)
            var sent = 0L
            var readOk = true
            try {
                while (true) {
                    // A read error ends the loop just like end of stream, but it is remembered so
                    // that the trailer becomes CHUNK_ABORT.
                    val n = try {
                        source.read(buffer)
                    } catch (e: IOException) {
                        readOk = false
                        -1
                    }
                    if (n < 0) break
                    // Empty reads are never framed, because a chunk length of 0 would be read as
                    // CHUNK_END.
                    if (n == 0) continue
                    output.writeInt(n)
                    output.write(buffer, 0, n)
                    sent += n
                    // Counted per chunk, so progress keeps moving during large items.
                    addBytes(n)
                }
            } finally {
                try {
                    source.close()
                } catch (_: IOException) {
                }
            }
            output.writeInt(if (readOk) CHUNK_END else CHUNK_ABORT)
            output.flush()
            // Blocks until the receiver has committed or aborted. The item is COMPLETED only if
            // the local read and the remote save both succeeded.
            val saved = input.readBoolean()
            updateItem(index) {
                if (saved && readOk) {
                    // The size is replaced by the bytes actually sent, and the summary and history
                    // use this value.
                    it.copy(status = TransferItemStatus.COMPLETED, sizeBytes = sent)
                } else {
                    it.copy(status = TransferItemStatus.FAILED)
                }
            }
        }
    }

    /** 发送端读取：媒体 / 文件 / APK 走 Uri，联系人读出姓名与电话 */
    private fun openSource(item: TransferItem): InputStream? {
        if (item.category == DataCategory.CONTACT) {
            // Uses the numeric item id, or else the last Uri path segment. If neither parses, the
            // phone number falls back to the subtitle.
            val contactId = item.id.toLongOrNull() ?: item.uri.lastPathSegment?.toLongOrNull()
            val phone = contactId?.let { ContactDataSource(context).getPhoneNumber(it) } ?: item.displaySubtitle
            // A contact travels as a small JSON document. The receiver's CONTACT sink collects it
            // in memory and parses it on commit.
            val json = gson.toJson(ContactPayload(item.name, phone))
            return ByteArrayInputStream(json.toByteArray(Charsets.UTF_8))
        }
        return context.contentResolver.openInputStream(item.uri)
    }

    // ===== 接收端 =====

    private fun runReceiver(input: DataInputStream, output: DataOutputStream) {
        val token = input.readUTF()
        val senderName = input.readUTF()
        // The token is checked only after both handshake strings have been read, so DENY follows a
        // complete handshake frame.
        if (token != sessionToken) {
            output.writeUTF(REPLY_DENY)
            output.flush()
            throw TransferException(context.getString(R.string.xfer_error_token_mismatch))
        }
        output.writeUTF(REPLY_OK)
        output.writeUTF(ConnectionManager.localDeviceName(context))
        output.flush()
        peerDeviceName = senderName
        socket.soTimeout = READ_TIMEOUT_MS

        val length = input.readInt()
        // Rejects a negative length, or one over 64 MiB, before the array is allocated.
        if (length < 0 || length > MAX_MANIFEST_BYTES) {
            throw TransferException(context.getString(R.string.xfer_error_protocol))
        }
        val manifest = ByteArray(length)
        input.readFully(manifest)
        // A JSON null becomes an empty manifest. An unknown category name makes valueOf throw
        // below, which ends the whole run as failed.
        val wireItems: List<WireItem> = gson.fromJson(String(manifest, Charsets.UTF_8), wireListType)
            ?: emptyList()
        val items = wireItems.map {
            TransferItem(
                id = it.id,
                name = it.name,
                category = DataCategory.valueOf(it.category),
                status = TransferItemStatus.PENDING,
                sizeBytes = it.sizeBytes,
                uri = Uri.EMPTY,
                mimeType = it.mimeType,
                displaySubtitle = it.displaySubtitle
            )
        }
        // The receiver's list is published only after the manifest has been parsed.
        itemsFlow.value = items
        startTransferring(items)

        for (index in items.indices) {
            val item = updateItem(index) { it.copy(status = TransferItemStatus.TRANSFERRING) }
            currentItem = item
            publishProgress(true)
            // Any marker other than ITEM_SKIP is handled as data.
            if (input.readByte().toInt() == ITEM_SKIP) {
                updateItem(index) { it.copy(status = TransferItemStatus.SKIPPED) }
                continue
            }
            // If no sink can be opened, the chunks are still read and thrown away, so the stream
            // stays aligned for the next item. The acknowledgement is then false.
            val sink = try {
                openSink(item)
            } catch (e: Exception) {
                null
            }
            var writeOk = sink != null
            var received = 0L
            var senderOk = false
            while (true) {
                // Reads chunks until a 0 or -1 trailer. CHUNK_ABORT fails the item even if every
                // local write worked.
                val n = input.readInt()
                if (n == CHUNK_END || n == CHUNK_ABORT) {
                    senderOk = n == CHUNK_END
                    break
                }
                // A length outside 1 to buffer size means the stream is out of step. The whole
                // transfer stops, because there is no way to find where the next frame starts.
                if (n < 0 || n > buffer.size) {
                    sink?.abort()
                    throw TransferException(context.getString(R.string.xfer_error_protocol))
                }
                input.readFully(buffer, 0, n)
                received += n
                addBytes(n)
                // After the first write error, later chunks are still read but no longer written.
                if (writeOk) {
                    try {
                        sink!!.stream.write(buffer, 0, n)
                    } catch (e: IOException) {
                        writeOk = false
                    }
                }
            }
            // Commits only when both ends succeeded. Commit closes the stream and returns the
            // saved Uri, and an exception or a null here counts as a failure.
            val savedUri = if (writeOk && senderOk) {
                try {
                    sink!!.commit()
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // A null Uri, whether from a failed write, a sender abort or a failed commit, leads to
            // removal of the partial entry or file.
            if (savedUri == null) {
                try {
                    sink?.abort()
                } catch (_: Exception) {
                }
            }
            // This Boolean is the acknowledgement the sender waits for after each ITEM_DATA.
            output.writeBoolean(savedUri != null)
            output.flush()
            updateItem(index) {
                if (savedUri != null) {
                    // The receiver's item now carries the local Uri it was saved to, and finish
                    // hands that Uri to the results holder.
                    it.copy(status = TransferItemStatus.COMPLETED, uri = savedUri, sizeBytes = received)
                } else {
                    it.copy(status = TransferItemStatus.FAILED)
                }
            }
        }
    }

    /** 接收端写入位置：媒体进 MediaStore，文件进下载目录，APK 进应用目录，联系人写入通讯录 */
    private fun openSink(item: TransferItem): Sink = when (item.category) {
        // Each branch returns an open Sink. Exceptions thrown while opening reach the caller's
        // catch and turn the item into a failure.
        DataCategory.IMAGE ->
            mediaSink(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item, Environment.DIRECTORY_PICTURES)
        DataCategory.VIDEO ->
            mediaSink(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item, Environment.DIRECTORY_MOVIES)
        // Below Android Q there is no Downloads collection. The null collection sends files
        // straight to the app-directory fallback.
        DataCategory.FILE -> mediaSink(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else null,
            item,
            Environment.DIRECTORY_DOWNLOADS
        )
        DataCategory.APP -> {
            // Example: "Maps" becomes "Maps.apk", while "maps.APK" keeps its name because the
            // check ignores case.
            val name = safeName(item.name).let { if (it.endsWith(".apk", true)) it else "$it.apk" }
            fileSink(appStorageFile(APK_DIR, name))
        }
        DataCategory.CONTACT -> {
            val bytes = ByteArrayOutputStream()
            // Contact bytes are buffered in memory and written to the address book only on commit.
            // Abort simply drops them.
            Sink(bytes, commit = { saveContact(String(bytes.toByteArray(), Charsets.UTF_8)) }, abort = {})
        }
    }

    /** MediaStore 没有位置（插入返回 null 或无法写入）时改存应用目录 */
    private fun mediaSink(collection: Uri?, item: TransferItem, fallbackDir: String): Sink {
        val resolver = context.contentResolver
        if (collection != null) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, safeName(item.name))
                put(MediaStore.MediaColumns.MIME_TYPE, item.mimeType.ifBlank { DEFAULT_MIME })
            }
            // Insert failures are swallowed so that the item can still be saved to the fallback
            // file.
            val uri = try {
                resolver.insert(collection, values)
            } catch (e: Exception) {
                null
            }
            if (uri != null) {
                val stream = try {
                    resolver.openOutputStream(uri)
                } catch (e: Exception) {
                    null
                }
                if (stream != null) {
                    return Sink(
                        stream,
                        commit = {
                            stream.close()
                            uri
                        },
                        abort = {
                            closeQuietly(stream)
                            resolver.delete(uri, null, null)
                        }
                    )
                }
                // A row that was inserted but whose stream could not be opened is deleted before
                // the fallback, so no empty MediaStore entry is left behind.
                try {
                    resolver.delete(uri, null, null)
                } catch (_: Exception) {
                }
            }
        }
        return fileSink(appStorageFile(fallbackDir, safeName(item.name)))
    }

    private fun fileSink(file: File): Sink {
        // Opening the stream creates the file right away, which is why abort deletes it again.
        val stream = FileOutputStream(file)
        return Sink(
            stream,
            commit = {
                stream.close()
                Uri.fromFile(file)
            },
            abort = {
                closeQuietly(stream)
                file.delete()
            }
        )
    }

    private fun appStorageFile(dirName: String, name: String): File {
        // Uses the app-specific external directory when one is available, and otherwise a
        // directory under internal filesDir.
        val dir = context.getExternalFilesDir(dirName) ?: File(context.filesDir, dirName)
        dir.mkdirs()
        var file = File(dir, name)
        val base = name.substringBeforeLast('.')
        val ext = name.substringAfterLast('.', "")
        var n = 1
        // Picks the first free name. "a.jpg" is followed by "a (1).jpg", then "a (2).jpg". A name
        // with no dot, such as "readme", becomes "readme (1)".
        while (file.exists()) {
            file = File(dir, if (ext.isEmpty()) "$base ($n)" else "$base ($n).$ext")
            n++
        }
        return file
    }

    /** 新建一个本机联系人（姓名 + 手机号），返回 RawContact 的 Uri */
    private fun saveContact(json: String): Uri? {
        // A null parse result returns no Uri, so the receiver reports the item as failed.
        val contact = gson.fromJson(json, ContactPayload::class.java) ?: return null
        // The later inserts use back-reference 0, which points at the raw contact created by the
        // first operation in the same batch.
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name)
                .build()
        )
        if (!contact.phone.isNullOrBlank()) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build()
            )
        }
        // If applyBatch throws, the exception reaches commit's caller and counts as a failed save.
        // The first result holds the new raw contact's Uri.
        val results = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        return results.firstOrNull()?.uri
    }

    // ===== 进度与收尾 =====

    private fun startTransferring(items: List<TransferItem>) {
        // The denominator comes from the declared manifest sizes, not from bytes measured during
        // the transfer.
        totalBytes = items.sumOf { it.sizeBytes }
        startNs = System.nanoTime()
        // The first speed window starts at the start of the transfer, with speedSampleBytes still
        // at 0.
        speedSampleNs = startNs
        stateFlow.value = TransferState.Transferring
        publishProgress(true)
    }

    private inline fun updateItem(index: Int, change: (TransferItem) -> TransferItem): TransferItem {
        // Copies the list and publishes the copy, so observers receive a new list instance for
        // every status change.
        val list = itemsFlow.value.toMutableList()
        val updated = change(list[index])
        list[index] = updated
        itemsFlow.value = list
        return updated
    }

    private fun markCurrentFailed() {
        val list = itemsFlow.value
        // Publishes only when at least one item actually changes.
        if (list.any { it.status == TransferItemStatus.TRANSFERRING }) {
            itemsFlow.value = list.map {
                if (it.status == TransferItemStatus.TRANSFERRING) it.copy(status = TransferItemStatus.FAILED) else it
            }
        }
    }

    private fun addBytes(n: Int) {
        transferred += n
        publishProgress(false)
    }

    private fun publishProgress(force: Boolean) {
        val now = System.nanoTime()
        // Forced calls bypass the 100 ms throttle. Unforced calls from addBytes emit at most once
        // per 100 ms.
        if (!force && now - lastPublishNs < PUBLISH_INTERVAL_NS) return
        lastPublishNs = now
        // Speed is recomputed only after at least 500 ms since the last sample. Example: 3,000,000
        // bytes over 600 ms gives 3,000,000 × 10^9 / 6 × 10^8 = 5,000,000 B/s.
        if (now - speedSampleNs >= SPEED_WINDOW_NS) {
            speed = (transferred - speedSampleBytes) * 1_000_000_000L / (now - speedSampleNs)
            speedSampleNs = now
            speedSampleBytes = transferred
        }
        val items = itemsFlow.value
        // When more bytes have moved than were declared, the total grows to match, so the percent
        // stays at or below 100.
        val total = maxOf(totalBytes, transferred)
        val percent = when {
            totalBytes > 0 -> (transferred * 100 / total).toInt()
            // With no declared bytes, the percent counts finished items instead. For example, 3 of
            // 4 finished gives 75.
            items.isNotEmpty() -> items.count { it.status.isDone() } * 100 / items.size
            else -> 0
        }
        // ETA in seconds, rounded up. Example: 1,500,000 bytes left at 1,000,000 B/s gives 2.
        val eta = if (speed > 0 && total > transferred) ((total - transferred + speed - 1) / speed).toInt() else 0
        progressFlow.value = TransferProgress(percent, transferred, total, speed, eta, currentItem)
    }

    private fun TransferItemStatus.isDone() =
        this == TransferItemStatus.COMPLETED || this == TransferItemStatus.FAILED || this == TransferItemStatus.SKIPPED

    /** 两端收尾：结果交给结果页、写入历史、发出 Completed */
    private fun finish() {
        val finalItems = itemsFlow.value
        // Elapsed time runs from startTransferring, so the handshake and the manifest exchange are
        // not counted.
        val elapsedMs = (System.nanoTime() - startNs) / 1_000_000L
        val breakdown = LinkedHashMap<DataCategory, CategorySummary>()
        for (category in DataCategory.entries) {
            val list = finalItems.filter { it.category == category }
            if (list.isEmpty()) continue
            // "failed" here means anything not COMPLETED, so skipped items count as failed.
            // totalBytes includes completed items only.
            val done = list.filter { it.status == TransferItemStatus.COMPLETED }
            breakdown[category] = CategorySummary(
                total = list.size,
                completed = done.size,
                failed = list.size - done.size,
                totalBytes = done.sumOf { it.sizeBytes }
            )
        }
        val summary = TransferSummary(
            transferredBytes = transferred,
            totalTimeMs = elapsedMs,
            averageSpeedBytesPerSec = if (elapsedMs > 0) transferred * 1000L / elapsedMs else transferred,
            categoryBreakdown = breakdown
        )
        val completedCount = finalItems.count { it.status == TransferItemStatus.COMPLETED }
        // Stored before the history save and before Completed is emitted, so a screen reacting to
        // Completed already finds the result.
        TransferResultHolder.set(finalItems, isSender)
        val record = TransferRecord(
            id = UUID.randomUUID().toString(),
            isSender = isSender,
            deviceName = peerDeviceName,
            timestamp = System.currentTimeMillis(),
            categoryBreakdown = breakdown.mapKeys { it.key.name },
            transferredBytes = transferred,
            completedItems = completedCount,
            failedItems = finalItems.size - completedCount,
            previewItems = finalItems.map {
                TransferPreviewItem(
                    name = it.name,
                    uri = it.uri.toString().takeIf { s -> s.isNotBlank() },
                    category = it.category.name,
                    displaySubtitle = it.displaySubtitle
                )
            }
        )
        val store = ServiceLocator.transferHistoryStore
        // 读-改-写整个列表，同一进程中两端同时结束时不能交错
        synchronized(store) { store.save(record) }
        // Clearing currentItem and forcing 100 percent makes the last progress emission final,
        // whatever the throttle state.
        currentItem = null
        progressFlow.value = TransferProgress(100, transferred, maxOf(totalBytes, transferred), speed, 0, null)
        stateFlow.value = TransferState.Completed(summary)
    }

    private fun closeQuietly(stream: OutputStream) {
        try {
            stream.close()
        } catch (_: IOException) {
        }
    }

    /**
     * Slashes and backslashes are replaced so a received name can't add directory levels to the
     * target path. A blank result becomes "item".
     */
    private fun safeName(name: String): String =
        name.replace('/', '_').replace('\\', '_').trim().ifBlank { "item" }

    /** 接收端的一个写入目标 */
    private class Sink(val stream: OutputStream, val commit: () -> Uri?, val abort: () -> Unit)

    /** 清单中的一项（Uri 不上线，接收端自行决定保存位置） */
    private data class WireItem(
        val id: String = "",
        val name: String = "",
        val category: String = "",
        val sizeBytes: Long = 0L,
        val mimeType: String = "",
        val displaySubtitle: String? = null
    )

    /** 联系人内容 */
    private data class ContactPayload(val name: String = "", val phone: String? = null)

    /** 带有可直接显示原因的失败 */
    private class TransferException(message: String) : IOException(message)

    /**
     * This TypeToken carries the full generic type, so Gson builds WireItem objects instead of
     * generic maps.
     */
    private val wireListType = object : TypeToken<List<WireItem>>() {}.type

    companion object {
        /**
         * 64 KiB. This is also the largest chunk length the receiver accepts.
         */
        private const val BUFFER_SIZE = 64 * 1024
        /**
         * After the handshake, 30 seconds with no data from the peer makes a read throw and ends
         * the transfer.
         */
        private const val READ_TIMEOUT_MS = 30_000
        private const val MAX_MANIFEST_BYTES = 64 * 1024 * 1024
        private const val REPLY_OK = "OK"
        private const val REPLY_DENY = "DENY"
        /**
         * Item markers and chunk trailers. The trailers 0 and -1 can't collide with chunk lengths,
         * which are always positive.
         */
        private const val ITEM_DATA = 1
        private const val ITEM_SKIP = 2
        private const val CHUNK_END = 0
        private const val CHUNK_ABORT = -1
        private const val PUBLISH_INTERVAL_NS = 100_000_000L
        private const val SPEED_WINDOW_NS = 500_000_000L
        private const val DEFAULT_MIME = "application/octet-stream"
        private const val APK_DIR = "apk"
    }
}
