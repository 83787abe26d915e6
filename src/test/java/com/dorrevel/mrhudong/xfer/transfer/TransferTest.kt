/*
 * Runs full transfers over the loopback "hotspot" with both phones in one process. The side under
 * test goes through ConnectActivity, the TransferService the test starts, TransferActivity and
 * SummaryActivity. The other side is a bare ConnectionManager and TransferEngine on a thread.
 * setUp installs fresh fake media and contacts providers that both sides read and write, so
 * received files and contacts can be checked in the same providers. Two more tests check that a
 * wrong session token fails both ends and leaves no history, and that a failed auto-connect falls
 * back to the QR scanner.
 */
package com.dorrevel.mrhudong.xfer.transfer

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.MediaStore
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.dorrevel.mrhudong.xfer.FakeProvider
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.XferTestHost
import com.dorrevel.mrhudong.xfer.XferTestHost.bytes
import com.dorrevel.mrhudong.xfer.XferTestHost.waitUntil
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import com.dorrevel.mrhudong.xfer.data.source.ContactDataSource
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.ConnectionInfo
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItemStatus.COMPLETED
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferEngine
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferState
import com.dorrevel.mrhudong.xfer.transfer.service.TransferService
import com.google.gson.Gson
import com.norvanor.szbaxiang.ConnectActivity
import com.norvanor.szbaxiang.QrGeneratorFragment
import com.norvanor.szbaxiang.QrScannerFragment
import com.norvanor.szbaxiang.SummaryActivity
import com.norvanor.szbaxiang.TransferActivity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import kotlin.concurrent.thread
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** New send and receive over loopback, and the connection rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These are created fresh in each setUp, and the sender's rows and the receiver's saved media
     * land in the same instance.
     */
    private lateinit var media: FakeProvider
    private lateinit var contacts: FakeProvider

    @Before
    fun setUp() {
        XferTestHost.reset()
        media = XferTestHost.provider(MediaStore.AUTHORITY)
        contacts = XferTestHost.provider(AUTHORITY)
    }

    @After
    fun tearDown() = XferTestHost.restore()

    /**
     * Payload sizes match the sizeBytes given for each item in senderItems.
     */
    private val image = bytes(3000)
    private val apk = bytes(1234)
    private val doc = bytes(70_000)

    /** The sending phone's data: an image and a file in the media store, a contact, an APK. */
    private fun senderItems(): List<TransferItem> {
        contacts.add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "张三")
        // The provider numbers rows in insertion order, so the contact row is id 1 and this phone
        // row joins it.
        contacts.add(Phone.CONTENT_URI, ByteArray(0), Phone.CONTACT_ID to 1, Phone.NUMBER to "13800000001")
        val apkFile = File(app.cacheDir, "demo.apk").apply { writeBytes(apk) }
        // Item order IMAGE, CONTACT, APP, FILE is the order in which the summary and the received
        // list are checked.
        return listOf(
            TransferItem("1", "pic.jpg", DataCategory.IMAGE, sizeBytes = 3000, mimeType = "image/jpeg",
                uri = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image)),
            ContactDataSource(app).queryContacts().single().item,
            TransferItem("app", "demo.apk", DataCategory.APP, sizeBytes = 1234, uri = Uri.fromFile(apkFile)),
            TransferItem("2", "doc.pdf", DataCategory.FILE, sizeBytes = 70_000, mimeType = "application/pdf",
                uri = media.add(MediaStore.Files.getContentUri("external"), doc))
        )
    }

    /** After ConnectActivity handed over: the host runs the started service, progress screen to summary. */
    private fun serviceToSummary(connect: ConnectActivity): Pair<TransferService, SummaryActivity> {
        waitUntil { connect.isFinishing }
        // Robolectric records started services without creating them, so the host builds and
        // starts the service here.
        val service = Robolectric.buildService(TransferService::class.java).create().startCommand(0, 1).get()
        // Registers this instance as the binder that bindService returns, so TransferActivity
        // watches the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TransferService::class.java), service.onBind(null))
        val transfer = Robolectric.buildActivity(TransferActivity::class.java, started(TransferActivity::class.java)).setup().get()
        // The progress screen finishes when the transfer ends, and the next started activity is
        // expected to be the summary.
        waitUntil { transfer.isFinishing }
        val summary = Robolectric.buildActivity(SummaryActivity::class.java, started(SummaryActivity::class.java)).setup().get()
        assertTrue(service.state.value is TransferState.Completed)
        assertEquals(listOf(DataCategory.IMAGE, DataCategory.CONTACT, DataCategory.APP, DataCategory.FILE),
            summary.summaryAdapter.items.map { it.category })
        return service to summary
    }

    /** Send: selection -> ConnectActivity fed the scanned QR -> service sends -> progress -> summary. */
    @Test
    fun sendsThroughConnectAndTransferScreens() {
        SelectedItemsHolder.set(senderItems())
        // The receiving phone listens on its own thread; receiver() later joins it and returns its
        // engine.
        val (qr, _, receiver) = XferTestHost.receiverPhone(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val connect = Robolectric.buildActivity(ConnectActivity::class.java,
            Intent(app, ConnectActivity::class.java).putExtra("extra_is_sender", true)).setup().get()
        connect.onQrScanned(qr) // what QrScannerFragment hands over after decoding

        serviceToSummary(connect)
        assertTrue(receiver().transferItems.value.all { it.status == COMPLETED })
        // Both sides write to the one shared history store, so the sending record is picked out by
        // direction.
        val sent = ServiceLocator.transferHistoryStore.getAll().single { it.isSender }
        assertTrue(sent.completedItems == 4 && sent.failedItems == 0)
    }

    /** Receive: hotspot guide finds the address -> QR shown -> sender connects -> service receives and saves. */
    @Test
    fun receivesThroughHotspotQrAndTransferScreens() {
        val items = senderItems()
        // WRITE_CONTACTS lets the received contact be written into the fake contacts provider.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_CONTACTS)
        // The device name set here must come back as deviceName in the QR payload.
        Settings.Global.putString(app.contentResolver, Settings.Global.DEVICE_NAME, "小米13")
        val connect = Robolectric.buildActivity(ConnectActivity::class.java,
            Intent(app, ConnectActivity::class.java).putExtra("extra_is_sender", false)).setup().get()
        var qrView: ImageView? = null
        // The QR fragment and its image appear asynchronously, so the wait lasts until its image
        // view has a drawable.
        waitUntil {
            qrView = (connect.supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer) as? QrGeneratorFragment)
                ?.binding?.c42IvQrCode?.takeIf { it.drawable != null }
            qrView != null
        }
        val qr = decodeQr(qrView!!) // the other phone scans the QR code and sends
        assertEquals("小米13", Gson().fromJson(qr, ConnectionInfo::class.java).deviceName)
        // The sender runs on its own thread because serviceToSummary must keep the test thread
        // pumping the main looper for the receiving service.
        val sender = thread {
            val manager = ConnectionManager(app)
            val socket = runBlocking { manager.connectAsSender(qr) }
            TransferEngine(app, socket, true, manager.sessionToken!!, items).run()
        }

        val (service, _) = serviceToSummary(connect)
        sender.join(20_000)
        // Indices follow senderItems order: 0 image, 1 contact, 2 APK, 3 file.
        val got = service.transferItems.value
        assertTrue(got.all { it.status == COMPLETED })
        assertTrue(got[0].uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        // Media items are read back through the fake provider's per-uri file, while the APK comes
        // back as a file uri.
        assertArrayEquals(image, media.file(got[0].uri).readBytes())
        assertArrayEquals(apk, File(got[2].uri.path!!).readBytes())
        assertArrayEquals(doc, media.file(got[3].uri).readBytes())
        // Only rows the receiver inserted carry RAW_CONTACT_ID; their MIME types and data1 must
        // give the name row, then the phone row.
        assertEquals(listOf(StructuredName.CONTENT_ITEM_TYPE to "张三", Phone.CONTENT_ITEM_TYPE to "13800000001"),
            contacts.rows.values.filter { it.containsKey(Data.RAW_CONTACT_ID) }.map { it.getAsString(Data.MIMETYPE) to it.getAsString("data1") })
        val received = ServiceLocator.transferHistoryStore.getAll().single { !it.isSender }
        assertTrue(received.completedItems == 4 && received.failedItems == 0)
    }

    @Test
    fun wrongSessionTokenIsRefusedOnBothSides() {
        val (qr, manager, receiver) = XferTestHost.receiverPhone(app)
        val senderManager = ConnectionManager(app)
        // Swapping the token inside the QR text makes the sender present a token the receiver
        // never issued.
        val socket = runBlocking { senderManager.connectAsSender(qr.replace(manager.sessionToken!!, "old-session")) }
        // This item has no uri; the test expects the handshake to fail before any item is read.
        val sender = TransferEngine(app, socket, true, senderManager.sessionToken!!,
            listOf(TransferItem("1", "a.txt", DataCategory.FILE, sizeBytes = 1)))
        sender.run()

        assertEquals(TransferState.Failed(app.getString(R.string.xfer_error_token_rejected)), sender.state.value)
        // receiver() joins the listening thread, whose engine must have failed with the mismatch
        // message.
        assertEquals(TransferState.Failed(app.getString(R.string.xfer_error_token_mismatch)), receiver().state.value)
        // Neither side records a transfer that failed at the handshake.
        assertTrue(ServiceLocator.transferHistoryStore.getAll().isEmpty())
    }

    /** A failed auto-connect falls back to the scanner, which goes on scanning after a code that is no connection. */
    @Test
    fun failedAutoConnectFallsBackToScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Binding port 0 picks a free port, and closing it leaves nothing listening, so the
        // connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val connect = Robolectric.buildActivity(ConnectActivity::class.java).setup().get()
        val code = Gson().toJson(ConnectionInfo("对方", "127.0.0.1", closedPort, "token"))
        connect.onQrScanned(code)
        var scanner: QrScannerFragment? = null
        // Waiting until the container holds QrScannerFragment covers both the failed connect and
        // the fallback.
        waitUntil { scanner = connect.supportFragmentManager.findFragmentById(R.id.c42_fragmentContainer) as? QrScannerFragment; scanner != null }
        assertEquals(app.getString(R.string.sender_auto_connect_failed), ShadowToast.getTextOfLatestToast())

        val view = scanner!!.binding.c42ScannerContainer.getChildAt(0) as DecoratedBarcodeView
        // Text that is no connection code comes first; scanning must go on so that the real code
        // decoded next is still taken.
        for (text in listOf("不是连接码", code)) {
            XferTestHost.decoded(view, text)
            // Each decode message is queued on the main looper and handled when it idles.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(code, connect.viewModel.savedQrContent)
    }

    /** What the sender's camera scanner does with the receiver's QR image. */
    private fun decodeQr(view: ImageView): String {
        // Reads the ARGB pixels of the generated QR bitmap into a luminance source for zxing.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // PURE_BARCODE tells the reader that the image holds only the code, unrotated, as a
        // generated bitmap does.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /**
     * Drains the started-activity queue until an intent for cls turns up, skipping any others; an
     * empty queue fails the test.
     */
    private fun started(cls: Class<*>): Intent {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: error("${cls.simpleName} not started")
            if (intent.component?.className == cls.name) return intent
        }
    }
}
