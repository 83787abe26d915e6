/*
 * Checks transfer history from both ends. One real loopback transfer leaves a sending record and a
 * receiving record in the shared store. The list screen shows them per direction tab, the detail
 * screen shows them per category chip, and the clear button removes only the selected direction. A
 * second test drives TransferHistoryStore directly to check that it keeps the 50 newest records
 * and clears one direction at a time.
 */
package com.dorrevel.mrhudong.xfer.data.local

import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import com.dorrevel.mrhudong.xfer.XferTestHost
import com.dorrevel.mrhudong.xfer.XferTestHost.bytes
import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferEngine
import com.google.android.material.chip.Chip
import com.norvanor.szbaxiang.HistoryCategoryPreviewAdapter
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.TransferHistoryActivity
import com.norvanor.szbaxiang.TransferHistoryDetailActivity
import com.norvanor.szbaxiang.TransferHistoryFragment
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The history screens, and the store's trimming / per-direction clearing. */
@RunWith(RobolectricTestRunner::class)
class TransferHistoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = XferTestHost.reset()

    @After
    fun tearDown() = XferTestHost.restore()

    @Test
    fun transferRecordsReadBackThroughHistoryScreens() {
        val media = XferTestHost.provider(MediaStore.AUTHORITY)
        val apk = File(app.cacheDir, "demo.apk").apply { writeBytes(bytes(100)) }
        val items = listOf(
            TransferItem("1", "pic.jpg", DataCategory.IMAGE, sizeBytes = 10, mimeType = "image/jpeg",
                uri = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bytes(10))),
            TransferItem("app", "demo.apk", DataCategory.APP, sizeBytes = 100, uri = Uri.fromFile(apk))
        )
        // Both phones run in this process and share ServiceLocator.transferHistoryStore, so the
        // transfer below saves one sending and one receiving record.
        val (qr, _, receiver) = XferTestHost.receiverPhone(app)
        val sender = ConnectionManager(app)
        val socket = runBlocking { sender.connectAsSender(qr) }
        TransferEngine(app, socket, true, sender.sessionToken!!, items).run()
        // Joining the receiving thread makes sure its record is saved before the history screen
        // reads the store.
        receiver()

        val host = Robolectric.buildActivity(TransferHistoryActivity::class.java).setup().get()
        val list = (host.supportFragmentManager.findFragmentById(R.id.c42_transferHistoryHost) as TransferHistoryFragment).binding
        assertEquals(1, list.c42RvHistory.adapter!!.itemCount)
        list.c42TabHistoryDirection.getTabAt(1)!!.select()
        // Idling lets the tab change reload the list before the count is read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, list.c42RvHistory.adapter!!.itemCount)
        list.c42RvHistory.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The row click starts the detail screen through an intent, taken here from Robolectric's
        // started-activity queue.
        val detail = Robolectric.buildActivity(TransferHistoryDetailActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get().binding
        val chips = (0 until detail.c42ChipGroupCategory.childCount).map { detail.c42ChipGroupCategory.getChildAt(it) as Chip }
        assertEquals(listOf(app.getString(R.string.category_images), app.getString(R.string.category_apps)), chips.map { it.text })
        val preview = detail.c42RvPreview.adapter as HistoryCategoryPreviewAdapter
        // The image's uri is expected under the media store's images collection, whether the shown
        // record was sent or received.
        assertTrue(preview.items.single().uri!!.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        chips[1].performClick()
        assertEquals("demo.apk", preview.items.single().name)
        assertTrue(preview.installEnabled && File(Uri.parse(preview.items.single().uri).path!!).exists())

        // Clearing asks for confirmation first; the positive button confirms, and idling lets the
        // list refresh.
        list.c42BtnClear.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The clear was made with the second tab selected, and only the receiving record is
        // expected to go.
        assertEquals(listOf(true), ServiceLocator.transferHistoryStore.getAll().map { it.isSender })
        assertEquals(app.getString(R.string.history_empty_direction), list.c42TvEmptyMessage.text)
    }

    @Test
    fun keepsNewestFiftyRecordsAndClearsOneDirection() {
        val store = TransferHistoryStore(app)
        // Even indices are sending records, so r0 to r50 gives 26 sending and 25 receiving.
        repeat(51) { store.save(TransferRecord(id = "r$it", isSender = it % 2 == 0)) }
        assertEquals(50, store.getAll().size)
        // Records come back newest first, and the 51st save pushed out the oldest one, r0.
        assertEquals("r50", store.getAll().first().id)
        assertNull(store.getById("r0"))

        store.clearReceiverRecords()
        // r0 was a sending record, so 25 sending and 25 receiving remain; clearing the receiving
        // ones leaves 25.
        assertEquals(25, store.getAll().size)
        assertTrue(store.getAll().all { it.isSender })
        store.clearSenderRecords()
        assertTrue(store.getAll().isEmpty())
    }
}
