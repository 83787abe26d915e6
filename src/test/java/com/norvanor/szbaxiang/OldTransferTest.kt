/*
 * Runs the old send and receive screens against each other in one Robolectric process, with
 * HostProvider standing in for the contacts provider and the media store. The receiver opens two
 * server sockets. The sender picks contacts, pictures, videos and apps through pick and sends to a
 * Wi-Fi gateway set to loopback. The test then checks what HostProvider stored, the records screen
 * and a category list. Further tests cover an interrupted send that keeps its selection, frame
 * parsing, release on destroy, and contact saving gated on WRITE_CONTACTS.
 */
package com.norvanor.szbaxiang

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import com.norvanor.szbaxiang.csksl21.MROSEVLxrListDetailActivity
import com.norvanor.szbaxiang.csps3.MROSEVSend1z1lActivity
import com.norvanor.szbaxiang.dor.MROSEVSeLxr2DetailActivity
import com.norvanor.szbaxiang.lroseviowork.MROSEVServerIOManager
import com.norvanor.szbaxiang.receive.MROSEVRecrzlActivity
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.norvanor.szbaxiang.repository.data.message.DefaultMessageProtocol
import com.norvanor.szbaxiang.selectroom.MROSEVSectZL1TypeActivity
import com.quarelin.util.base.adapter.Pager2Adapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration

/** The phone's contacts / media store (host parts Robolectric lacks): rows to read, inserts and files kept. */
class HostProvider : ContentProvider() {
    /**
     * Rows returned for any contacts query; each array is one display name followed by a number.
     */
    val phones = ArrayList<Array<Any>>()
    /**
     * Media items by content uri: query lists them and openFile opens the backing file.
     */
    val files = LinkedHashMap<Uri, File>()
    /**
     * Every ContentValues passed to insert, in order; its size after each add also sets the id of
     * the uri that insert returns.
     */
    val inserted = ArrayList<ContentValues>()
    /**
     * Counted so a test can assert that no screen queried this provider on the main thread.
     */
    var mainThreadQueries = 0
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
        if (Looper.myLooper() == Looper.getMainLooper()) mainThreadQueries++
        return if (uri.authority == ContactsContract.AUTHORITY) MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { phones.forEach { addRow(it) } }
        else MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME)).apply {
            files.filterKeys { it.toString().startsWith("$uri/") }.forEach { (u, f) -> addRow(arrayOf<Any>(ContentUris.parseId(u), f.name)) }
        }
    }
    override fun insert(uri: Uri, v: ContentValues?): Uri {
        inserted.add(v!!)
        // The id is the count after adding, so the first insert on this instance gets /1 and the
        // second /2, whichever uri each one went to.
        val u = ContentUris.withAppendedId(uri, inserted.size.toLong())
        // A media insert gets an empty temp file whose name ends with the display name, so a later
        // openFile on the returned uri has a file to write into. Contact inserts are only
        // recorded.
        if (uri.authority == MediaStore.AUTHORITY) files[u] = File.createTempFile("got", v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        return u
    }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(files[uri], ParcelFileDescriptor.parseMode(mode))
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The old send screens to the old receive screens over loopback, then lists, records, contacts. */
@RunWith(RobolectricTestRunner::class)
class OldTransferTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so closeReceiver can tear the receive screen down and close its ports after the test.
     */
    private var receiver: ActivityController<MROSEVRecrzlActivity>? = null

    @Before
    fun reset() {
        SPUtils.getInstance().clear(true)
        // These lists live in companion objects and outlive any activity, so without clearing them
        // a test would start with the previous test's items.
        with(MROSEVSectZL1TypeActivity) {
            listOf(allContactItems, allTpItems, allSpItems, allRjItems, allQtItems, selectedContactItems, selectedTpItems,
                selectedSpItems, selectedRjItems, selectedQtItems).forEach { it.clear() }
        }
        with(MROSEVSend1z1lActivity) { listOf(contactList, pictureList, videoList, appList).forEach { it.clear() } }
        with(MROSEVRecrzlActivity) { contacts.clear(); listOf(pictureList, videoList, appList).forEach { it.clear() } }
    }

    /** Closes the receiver's ports for the next test. */
    @After
    fun closeReceiver() { receiver?.pause()?.stop()?.destroy() }

    /**
     * Polls cond for up to 15 seconds, idling the main looper every 20 ms so that work posted from
     * background threads runs. On timeout it returns quietly and leaves the failure to the
     * caller's next assertion. waitFor { true } skips the loop and amounts to a single idle.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Runs anything posted after cond turned true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the tree depth-first in child order and collects the text of each TextView leaf, so a
     * group holding a label and then a count gives those two strings in that order.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun installApp(pkg: String, size: Int) {
        // The apk's length equals size, so a received copy can be checked by length alone;
        // sourceDir points the package at this file.
        val apk = File(app.cacheDir, "$pkg.apk").apply { writeBytes(ByteArray(size) { 9 }) }
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = pkg
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path }
        })
    }

    /** All-files access (the app-op behind MANAGE_EXTERNAL_STORAGE) given or not on this phone. */
    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    /** PermissionX explains (确定), the system's all-files page opens, the user gives access and comes back. */
    private fun allowAllFiles(activity: Activity) {
        // One idle lets the PermissionX explanation dialog show before its button is looked up.
        waitFor { true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.permissionx.guolindev.R.id.positiveBtn).performClick()
        val page = shadowOf(activity).nextStartedActivityForResult
        assertTrue(page.intent.action!!.endsWith("ALL_FILES_ACCESS_PERMISSION"))
        // Access is given before the result is delivered, so a check made when the page returns
        // finds it allowed.
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null)
    }

    /** Opens a data type's item screen from the type screen ([ask]: its permission dialog), taps items (all when null), comes back. */
    private fun pick(sect: MROSEVSectZL1TypeActivity, row: View, tap: Int? = null, ask: (MROSEVSeLxr2DetailActivity) -> Unit = {}): MROSEVSeLxr2DetailActivity {
        row.performClick()
        // Pops the type screen's request; its intent is reused both to build the item screen and
        // to deliver that screen's result back.
        val req = shadowOf(sect).nextStartedActivityForResult
        val sel = Robolectric.buildActivity(MROSEVSeLxr2DetailActivity::class.java, req.intent).setup().get()
        // ask runs right after setup and before the wait for the list, so it can answer a dialog
        // the item screen shows when it starts.
        ask(sel)
        val list = sel.binding!!.detailListView
        // Waits for at least one item, since items arrive after setup.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        if (tap == null) sel.binding!!.selbrandAll.performClick() else {
            // A RecyclerView binds view holders only during layout; without this measure and
            // layout, findViewHolderForAdapterPosition returns null.
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(tap)!!.itemView.performClick()
        }
        sel.binding!!.brandBack.performClick()
        // Hands the item screen's result code and intent to the type screen as its activity
        // result, then idles so the type screen can update its counts.
        shadowOf(sect).receiveResult(req.intent, shadowOf(sel).resultCode, shadowOf(sel).resultIntent)
        waitFor { true }
        return sel
    }

    /**
     * DhcpInfo holds the gateway as an int with the first address byte lowest.
     */
    private fun gateway(ip: Int) =
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setDhcpInfo(DhcpInfo().apply { gateway = ip })

    @Test
    fun oldSendReachesOldReceiverListsRecordsAndContacts() {
        // Each call creates its own HostProvider instance, so contacts and media keep separate
        // rows, files and insert ids.
        val contactsHost = Robolectric.setupContentProvider(HostProvider::class.java, ContactsContract.AUTHORITY)
        val mediaHost = Robolectric.setupContentProvider(HostProvider::class.java, MediaStore.AUTHORITY)
        contactsHost.phones.add(arrayOf("张三", "13800000000"))
        // The values cycle with period 251, so a shifted, dropped or reordered block of the
        // received file would not compare equal.
        val pic = ByteArray(200_000) { (it % 251).toByte() }
        mediaHost.files[Uri.parse("content://media/external/images/media/100")] = File(app.cacheDir, "a.jpg").apply { writeBytes(pic) }
        mediaHost.files[Uri.parse("content://media/external/video/media/101")] = File(app.cacheDir, "v.mp4").apply { writeBytes(ByteArray(3000) { 5 }) }
        installApp("com.demo.app", 5000)
        // Granted so that neither screen asks for contacts access in this test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // All-files access starts off, so the receiver must go through allowAllFiles.
        allFilesAccess(AppOpsManager.MODE_DEFAULT)
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply { name = "android.permission-group.STORAGE" })
        SPUtils.getInstance().put("can_getInstalled", true)
        ShadowEnvironment.addExternalDir("sdcard")

        // receiver: start receiving, confirm the dialog ("done": storage permission), servers listen
        receiver = Robolectric.buildActivity(MROSEVRecrzlActivity::class.java).setup()
        val rec = receiver!!.get()
        rec.binding!!.btnStartReceive.performClick()
        // R.id.right confirms the receive dialog; allowAllFiles then handles the PermissionX step
        // that follows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right).performClick()
        allowAllFiles(rec)
        // Both server sockets must be listening before the sender connects.
        waitFor { rec.mServerSockets.size == 2 }

        // sender (no all-files access either): data types -> items (pictures: 去允许, access given; videos: 去允许 goes on) -> send, to the Wi-Fi gateway = loopback
        allFilesAccess(AppOpsManager.MODE_DEFAULT)
        val sect = Robolectric.buildActivity(MROSEVSectZL1TypeActivity::class.java).setup().get()
        // Clicks midle1 in the newest dialog; the trailing Unit gives the lambda the (Activity) ->
        // Unit shape that pick expects.
        val allow = { _: Activity -> ShadowDialog.getLatestDialog().findViewById<View>(R.id.midle1).performClick(); Unit }
        pick(sect, sect.binding!!.itemLxr)
        // Pictures need midle1 and then the PermissionX all-files flow. Videos after this only
        // need midle1, because access has been given by then.
        pick(sect, sect.binding!!.itemTp) { allow(it); allowAllFiles(it) }
        pick(sect, sect.binding!!.itemSp, ask = allow)
        pick(sect, sect.binding!!.itemRj)
        gateway(0x0100007F)
        sect.binding!!.btnSend.performClick()
        val sendReq = shadowOf(sect).nextStartedActivityForResult
        val send = Robolectric.buildActivity(MROSEVSend1z1lActivity::class.java, sendReq.intent).setup().get()
        // Both sides must finish: the sender's state text must change, and both of the receiver's
        // connections must close.
        waitFor { send.binding!!.tvState.text == "发送完成" && rec.closedConnections == 2 }
        assertEquals("发送完成", send.binding!!.tvState.text.toString())
        assertEquals("接收完成", rec.binding!!.tvState.text.toString())
        // Each provider counted queries made on the main looper, and the sum must stay zero.
        assertEquals(0, contactsHost.mainThreadQueries + mediaHost.mainThreadQueries) // the item screens read off the main thread
        shadowOf(sect).receiveResult(sendReq.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        waitFor { true } // sent items are deselected
        // After the send result comes back, the sent contact is deselected, so the count reads 0
        // of 1.
        assertEquals(app.getString(R.string.lrogrvcs_sel_lxr) + "(0/1)", sect.binding!!.tvLxrnum.text.toString())

        // received: contact saved, picture and video in the media store, apk kept
        assertEquals(listOf("张三", "13800000000"), contactsHost.inserted.mapNotNull { it.getAsString(Phone.NUMBER) })
        // The received picture's uri is one that HostProvider created on insert, so its file holds
        // whatever the receiver wrote.
        val gotPic = Uri.parse((MROSEVRecrzlActivity.pictureList.single() as MRO_LxRTPspApData).uri)
        assertTrue(pic.contentEquals(mediaHost.files[gotPic]!!.readBytes()))
        assertEquals(3000L, mediaHost.files[Uri.parse((MROSEVRecrzlActivity.videoList.single() as MRO_LxRTPspApData).uri)]!!.length())
        // For app entries, the phone field holds the package name; other packages may be received
        // too, so only this one is picked out.
        val gotApk = MROSEVRecrzlActivity.appList.map { it as MRO_LxRTPspApData }.single { it.phone == "com.demo.app" }
        // The uri's path is a local file, which must be 5000 bytes like the apk that installApp
        // wrote.
        assertEquals(5000L, File(Uri.parse(gotApk.uri).path!!).length())

        // records: the receiver opened them once; both tabs count what moved; a category opens its list
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == MROSEVDetailActivity::class.java.name })
        val detail = Robolectric.buildActivity(MROSEVDetailActivity::class.java).setup().get()
        val pages = detail.binding!!.myequipmentViewPager2.adapter as Pager2Adapter
        // Labels for contacts, pictures, videos and apps, in the order the rows show them.
        val kinds = listOf(R.string.lrogrvcs_sel_lxr, R.string.lrogrvcs_sel_tp, R.string.lrogrvcs_sel_sp, R.string.lrogrvcs_sel_rj).map { app.getString(it) }
        for (tab in 0..1) {
            detail.binding!!.myequipmentTabLayout.getTabAt(tab)!!.select()
            waitFor { pages.createFragment(tab).view != null }
            // App counts are read from each side's own list, since more apps than com.demo.app can
            // be sent.
            val apps = if (tab == 0) MROSEVSend1z1lActivity.appList.size else MROSEVRecrzlActivity.appList.size
            // Each tab must read label, count, label, count and so on, for example [contacts, 1,
            // pictures, 1, videos, 1, apps, apps-count], with tab 0 counting sent items and tab 1
            // received ones.
            assertEquals(kinds.zip(listOf("1", "1", "1", "$apps")).flatMap { it.toList() }, texts(pages.createFragment(tab).requireView()))
        }
        (pages.createFragment(1).requireView() as ViewGroup).getChildAt(1).performClick()
        val listIntent = shadowOf(app).nextStartedActivity
        val list = Robolectric.buildActivity(MROSEVLxrListDetailActivity::class.java, listIntent).setup().get()
        waitFor { true }
        assertEquals(app.getString(R.string.lrogrvact_select_brand6) + kinds[1], list.binding!!.selbrandTitle.text.toString())
        assertEquals(1, list.binding!!.detailListView.adapter!!.itemCount)
    }

    @Test
    fun selectionCountsSurviveAnInterruptedSend() {
        // Two ten-byte apps give the app list something to tap.
        installApp("com.demo.one", 10); installApp("com.demo.two", 10)
        SPUtils.getInstance().put("can_getInstalled", true)
        val rj = app.getString(R.string.lrogrvcs_sel_rj)
        val sect = Robolectric.buildActivity(MROSEVSectZL1TypeActivity::class.java).setup().get()
        // tap = 0 selects only the first app row.
        val sel = pick(sect, sect.binding!!.itemRj, tap = 0)
        // n is the total in the shared list, so the counts read 1 of n whatever else is installed.
        val n = MROSEVSectZL1TypeActivity.allRjItems.size
        assertTrue(sel.binding!!.selbrandTitle.text.endsWith("(1/$n)"))
        assertEquals("$rj(1/$n)", sect.binding!!.tvRjnum.text.toString())
        assertTrue(sect.binding!!.itemCheckRj.isActivated)
        assertFalse(sect.binding!!.itemCheckLxr.isActivated)

        // not on the receiver's hotspot: no gateway, the send is interrupted and the selection kept
        gateway(0)
        sect.binding!!.btnSend.performClick()
        val req = shadowOf(sect).nextStartedActivityForResult
        // Each default is the opposite of the expected value, so both extras must be present:
        // RJ_ISCHECK true and LXR_ISCHECK false.
        assertTrue(req.intent.getBooleanExtra("RJ_ISCHECK", false))
        assertFalse(req.intent.getBooleanExtra("LXR_ISCHECK", true))
        val send = Robolectric.buildActivity(MROSEVSend1z1lActivity::class.java, req.intent).setup().get()
        waitFor { send.binding!!.tvState.text.startsWith("发送中断") }
        assertEquals("发送中断，请确认已连接接收方的热点", send.binding!!.tvState.text.toString())
        shadowOf(sect).receiveResult(req.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        waitFor { true }
        // The interrupted send keeps the app selected, so the count stays 1 of n and nothing
        // enters the sent app list.
        assertEquals("$rj(1/$n)", sect.binding!!.tvRjnum.text.toString())
        assertTrue(MROSEVSend1z1lActivity.appList.isEmpty())
    }

    @Test
    fun framesReachOnMessageUntilATruncatedFrameThenOnClose() {
        // Port 0 takes any free port, and the client thread connects to whichever localPort it
        // got.
        val server = ServerSocket(0)
        val p = DefaultMessageProtocol()
        Thread {
            Socket("127.0.0.1", server.localPort).use {
                // Two whole frames, then a header announcing 100 bytes followed by only 10, after
                // which use closes the socket.
                it.getOutputStream().run { write(p.pack("甲".toByteArray())); write(p.pack("{\"a\":1}".toByteArray())); write(p.packHeader(100)); write(ByteArray(10)) }
            }
        }.start()
        val got = ArrayList<Pair<Any?, Any?>>()
        var closed = false
        // accept blocks until the client thread connects. onMessage gets the body and its length:
        // "甲" is 3 UTF-8 bytes and {"a":1} is 7.
        MROSEVServerIOManager(server.accept(), app, { closed = true }, { body, len, _ -> got.add(body to len) }).startIO()
        server.close()
        assertFalse(closed) // onClose runs on the main thread
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
        // The truncated third frame never reaches onMessage.
        assertEquals(listOf<Pair<Any?, Any?>>("甲" to 3, "{\"a\":1}" to 7), got)
    }

    /** Closing the receive screen frees its client sockets and thread pools and stops its network listener. */
    @Test
    fun closedReceiverReleasesSocketsPoolsAndNetworkListener() {
        val controller = Robolectric.buildActivity(MROSEVRecrzlActivity::class.java).setup()
        val rec = controller.get()
        // Runs startServer on the screen's own fixed pool with port 0 and empty callbacks.
        rec.fixedPool!!.execute { rec.startServer(0, {}, { _, _, _ -> }) }
        waitFor { rec.mServerSockets.isNotEmpty() }
        // The client socket stays open through destroy, so the screen must have closed its own
        // end.
        Socket("127.0.0.1", rec.mServerSockets[0].localPort).use {
            waitFor { rec.mClientSockets.isNotEmpty() }
            controller.pause().stop().destroy()
            assertTrue(rec.mClientSockets.single().isClosed)
            assertTrue(rec.cachedPool!!.isShutdown)
        }
        // The flag is set true before a disconnect broadcast; a screen still listening could
        // change it, so it staying true shows the listener is gone.
        rec.isConnected = true
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Two seconds of looper time let any delayed handling of the broadcast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(true, rec.isConnected)
    }

    @Test
    fun receivedContactsAreSavedOnlyWithContactsPermission() {
        val contactsHost = Robolectric.setupContentProvider(HostProvider::class.java, ContactsContract.AUTHORITY)
        receiver = Robolectric.buildActivity(MROSEVRecrzlActivity::class.java).setup()
        val rec = receiver!!.get()
        // A received contact waiting to be saved.
        MROSEVRecrzlActivity.contacts.add(MRO_LxRTPspApData("王五", app.getString(R.string.lrogrvcs_sel_lxr), "13700000000", null, null))
        val before = ShadowDialog.getLatestDialog()
        rec.onReceiveCompleted() // one port closed: nothing yet
        assertTrue(before === ShadowDialog.getLatestDialog())
        rec.onReceiveCompleted() // both closed, WRITE_CONTACTS missing: ask
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(contactsHost.inserted.isEmpty())
        // The grant comes before midle1 is clicked, so the save that follows the click can go
        // through.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS) // the user allows it
        dialog.findViewById<View>(R.id.midle1).performClick()
        waitFor { contactsHost.inserted.isNotEmpty() }
        // Name and then number, both read from the data1 column.
        assertEquals(listOf("王五", "13700000000"), contactsHost.inserted.mapNotNull { it.getAsString(Phone.NUMBER) })
    }
}
