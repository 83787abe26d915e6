/*
 * Checks category selection in three places. The contact detail view model's confirmed picks feed
 * CategorySelectionHolder, and DataSelectionViewModel turns its contents into per-category and
 * overall counts and sizes. The contacts detail page's permission flow is followed across
 * recreation, denial and restore. The detail adapters must drop taps on rows with no adapter
 * position. Fake providers from XferTestHost stand in for the contacts store.
 */
package com.dorrevel.mrhudong.xfer.presentation.selection

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract.AUTHORITY
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import com.dorrevel.mrhudong.xfer.XferTestHost
import com.dorrevel.mrhudong.xfer.XferTestHost.waitUntil
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.presentation.detail.CategoryDetailViewModel
import com.dorrevel.mrhudong.xfer.presentation.detail.DetailUiState
import com.dorrevel.mrhudong.xfer.transfer.CategorySelectionHolder
import com.norvanor.szbaxiang.AppListAdapter
import com.norvanor.szbaxiang.CategoryDetailActivity
import com.norvanor.szbaxiang.ContactListAdapter
import com.norvanor.szbaxiang.FileListAdapter
import com.norvanor.szbaxiang.MediaGridAdapter
import com.norvanor.szbaxiang.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Category selection: what the detail page confirms is what the selection page counts and sizes. */
@RunWith(RobolectricTestRunner::class)
class SelectionCountsTest {

    @Test
    fun confirmedItemsGiveCategoryAndTotalCountsAndSizes() {
        XferTestHost.reset()
        val contacts = XferTestHost.provider(AUTHORITY)
        contacts.add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "张三")
        contacts.add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "李四")
        // Rows get ids in insertion order in the one provider map, so the two contacts are ids 1
        // and 2 and this number belongs to 张三.
        contacts.add(Phone.CONTENT_URI, ByteArray(0), Phone.CONTACT_ID to 1, Phone.NUMBER to "13800000001")

        val detail = CategoryDetailViewModel()
        detail.startScan(DataCategory.CONTACT)
        // The scan finishes through the main looper, which waitUntil keeps running.
        waitUntil { detail.uiState.value == DetailUiState.Loaded }
        detail.toggleAllSelection()
        assertEquals(2, detail.selectedCount.value)
        // Selecting all gives 2; toggling the second item, 李四, leaves only 张三 confirmed.
        detail.toggleItem(runBlocking { detail.items.first() }[1])
        // A contact's size is taken as the UTF-8 bytes of its name and number: 6 for the two
        // Chinese characters plus 11 digits, 17 in all.
        val contactSize = "张三13800000001".toByteArray().size.toLong()
        assertEquals(listOf("张三"), detail.getConfirmedItems().map { it.name })
        CategorySelectionHolder.setForCategory(DataCategory.CONTACT, detail.getConfirmedItems())
        CategorySelectionHolder.setForCategory(DataCategory.FILE, listOf(TransferItem("f", "a.pdf", DataCategory.FILE, sizeBytes = 2048)))

        val selection = DataSelectionViewModel().apply { initCategories() }
        assertEquals(CategoryUiModel(DataCategory.CONTACT, 1, contactSize),
            selection.categories.value.single { it.category == DataCategory.CONTACT })
        // FILE has no row on the selection page, yet its 2048-byte item still counts below: 2
        // items and 17 + 2048 = 2065 bytes.
        assertEquals(listOf(DataCategory.IMAGE, DataCategory.VIDEO, DataCategory.CONTACT, DataCategory.APP),
            selection.categories.value.map { it.category })
        assertEquals(2, selection.selectedCount.value)
        assertEquals(StorageUtils.formatSize(contactSize + 2048), selection.selectedSize.value)
    }

    /**
     * The contacts page: a rotation that drops the rationale asks again, a permanent denial closes
     * it only when the settings dialog goes, and a restore after process death scans again.
     */
    @Test
    fun detailPageAsksAgainWaitsForSettingsDialogAndScansAfterRestore() {
        XferTestHost.reset()
        val app = RuntimeEnvironment.getApplication()
        XferTestHost.provider(AUTHORITY).add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "张三")
        val intent = Intent(app, CategoryDetailActivity::class.java).putExtra(CategoryDetailActivity.EXTRA_CATEGORY, "CONTACT")
        // READ_CONTACTS is not granted, so opening the page shows the rationale dialog.
        val page = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup()
        val rationale = ShadowDialog.getLatestDialog()
        // Recreation drops that dialog, and the new activity must show a fresh one.
        page.recreate()
        val asked = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(asked !== rationale && asked.isShowing)
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = page.get()
        val request = shadowOf(activity).lastRequestedPermission
        // The denial is fed straight to the activity, which is expected to show the settings
        // dialog and stay open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(settings.isShowing)
        assertFalse(activity.isFinishing)
        // Only dismissing the settings dialog closes the page.
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // A first page, now granted, supplies the saved state. The second page is built from that
        // Bundle alone, as after process death, and must scan again to show the one contact.
        val state = Bundle().also { Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().saveInstanceState(it) }
        val restored = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup(state).get()
        waitUntil(5) { restored.binding.c42RvItems.adapter!!.itemCount == 1 }
    }

    /** A tap on a row that is being removed (no adapter position) is dropped in every detail list. */
    @Test
    fun tapsOnRowsWithoutPositionAreDropped() {
        // The themed context lets the item layouts inflate outside an activity.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        var taps = 0
        // The holders are created but never bound or attached, so they have no adapter position
        // and each click must be dropped.
        listOf(MediaGridAdapter(false) { taps++ }, ContactListAdapter { taps++ }, AppListAdapter { taps++ }, FileListAdapter { taps++ })
            .forEach { it.onCreateViewHolder(parent, 0).itemView.performClick() }
        assertEquals(0, taps)
    }
}
