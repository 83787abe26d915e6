/*
 * Drives one receive from end to end with the calls a library caller makes. C42XferCore sets up a
 * receiving manager, and a second manager in the same process uses its QR text to connect over the
 * loopback "hotspot". The accepted socket then goes to startReceiver. The test creates the
 * resulting TransferService itself and runs the sending engine on the test thread, and waitUntil
 * pumps the main looper until both the service and the receiving connection have finished.
 */
package com.dorrevel.mrhudong.xfer.api

import com.dorrevel.mrhudong.xfer.XferTestHost
import com.dorrevel.mrhudong.xfer.XferTestHost.bytes
import com.dorrevel.mrhudong.xfer.XferTestHost.waitUntil
import com.dorrevel.mrhudong.xfer.core.utils.NetworkUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionState
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferEngine
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferState
import com.dorrevel.mrhudong.xfer.transfer.service.TransferService
import android.net.Uri
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README example of C42XferCore, as an outside caller writes it. */
@RunWith(RobolectricTestRunner::class)
class C42XferCoreTest {

    @Test
    fun readmeExampleReceivesAnApk() {
        XferTestHost.reset()
        val context = RuntimeEnvironment.getApplication()
        val apk = bytes(5000)
        val items = listOf(TransferItem("app", "demo.apk", DataCategory.APP, sizeBytes = 5000,
            uri = Uri.fromFile(File(context.cacheDir, "demo.apk").apply { writeBytes(apk) })))

        // --- README example: the receiving phone ---
        C42XferCore.init(context)
        val receiver = C42XferCore.createConnectionManager(context)
        val qrText = receiver.prepareReceiver(NetworkUtils.getHotspotIp(context)!!) // show as a QR code
        // acceptConnection blocks until a sender connects, so it runs on its own thread while the
        // test thread connects below.
        val accepting = Executors.newSingleThreadExecutor().submit<java.net.Socket> { receiver.acceptConnection() }
        // --- the sending phone, after scanning qrText ---
        val sender = C42XferCore.createConnectionManager(context)
        val socket = runBlocking { sender.connectAsSender(qrText) }
        // --- receiving phone: the sender is in ---
        C42XferCore.startReceiver(context, receiver, accepting.get(), receiver.sessionToken!!)

        // Robolectric records started services without creating them, so the test builds and
        // starts the service here.
        val service = Robolectric.buildService(TransferService::class.java).create().startCommand(0, 1).get()
        // The other phone runs what C42XferCore.startSender starts there.
        TransferEngine(context, socket, true, sender.sessionToken!!, items).run()
        // Both conditions are needed: the sender's run has already returned, but the receiving
        // service only reaches Completed as the main looper runs.
        waitUntil { service.state.value is TransferState.Completed && receiver.state.value == ConnectionState.Disconnected }
        // The 5000 bytes read back from the received item's file path must match the APK that was
        // sent.
        assertArrayEquals(apk, File(service.transferItems.value.single().uri.path!!).readBytes())
        assertEquals(1, (service.state.value as TransferState.Completed).summary.categoryBreakdown[DataCategory.APP]!!.completed)
        XferTestHost.restore()
    }
}
