package com.dorrevel.mrhudong.xfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelFileDescriptor
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.transfer.CategorySelectionHolder
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferEngine
import java.io.File
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test-only host parts Robolectric lacks (not app code): a small media / contacts provider,
 * the loopback interface as the "hotspot", and a wait that keeps the main looper running.
 */
object XferTestHost {

    private val defaultPrefixes = NetworkUtils.hotspotInterfacePrefixes

    /** Fresh state for each test: the loopback "hotspot", empty history and selection. */
    fun reset() {
        NetworkUtils.hotspotInterfacePrefixes = listOf("lo")
        ServiceLocator.transferHistoryStore.clear()
        DataCategory.entries.forEach { CategorySelectionHolder.setForCategory(it, emptyList()) }
    }

    /** Gives the app's own hotspot interface list back to later test classes. */
    fun restore() {
        NetworkUtils.hotspotInterfacePrefixes = defaultPrefixes
    }

    fun provider(authority: String): FakeProvider = Robolectric.setupContentProvider(FakeProvider::class.java, authority)

    /** Runs main-looper tasks until [done] holds (coroutines resume on the main looper). */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The other phone: listens on the "hotspot" address NetworkUtils finds and receives with the
     * same engine on a thread. Returns the QR text, its manager, and a join giving the engine.
     */
    fun receiverPhone(context: Context): Triple<String, ConnectionManager, () -> TransferEngine> {
        val manager = ConnectionManager(context)
        val qr = manager.prepareReceiver(NetworkUtils.getHotspotIp(context)!!)
        var engine: TransferEngine? = null
        val t = thread { engine = TransferEngine(context, manager.acceptConnection(), false, manager.sessionToken!!).apply { run() } }
        return Triple(qr, manager) { t.join(20_000); engine!! }
    }

    fun bytes(n: Int) = ByteArray(n) { (it * 31 % 251).toByte() }

    /** What the camera's decoder thread sends [scanner] when it has read [text]; runs on the next idle. */
    fun decoded(scanner: DecoratedBarcodeView, text: String) {
        val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(scanner.barcodeView) as Handler
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
    }
}

/** In-memory provider: rows by inserted uri, "col = ?" selections, one file per uri. */
class FakeProvider : ContentProvider() {
    val rows = LinkedHashMap<Uri, ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, rows.size + 1L).also { rows[it] = ContentValues(values) }

    fun add(collection: Uri, data: ByteArray, vararg values: Pair<String, Any?>): Uri =
        insert(collection, ContentValues().apply { values.forEach { (k, v) -> put(k, v?.toString()) } })
            .also { file(it).writeBytes(data) }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val key = selection?.substringBefore('=')?.trim()
        val hits = rows.filter { (u, v) -> u.toString().startsWith("$uri/") && (key == null || v.getAsString(key) == args!![0]) }
        val cols = projection ?: arrayOf()
        return MatrixCursor(cols).apply {
            hits.forEach { (u, v) -> addRow(cols.map { if (it == "_id") ContentUris.parseId(u) else v.get(it) }) }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    fun file(uri: Uri) = File(context!!.cacheDir, uri.path!!.replace('/', '_'))

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (rows.remove(uri) != null) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
