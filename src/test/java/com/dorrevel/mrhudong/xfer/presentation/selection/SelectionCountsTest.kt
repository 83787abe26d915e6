package com.dorrevel.mrhudong.xfer.presentation.selection

import android.provider.ContactsContract.AUTHORITY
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Category selection: what the detail page confirms is what the selection page counts and sizes. */
@RunWith(RobolectricTestRunner::class)
class SelectionCountsTest {

    @Test
    fun confirmedItemsGiveCategoryAndTotalCountsAndSizes() {
        XferTestHost.reset()
        val contacts = XferTestHost.provider(AUTHORITY)
        contacts.add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "张三")
        contacts.add(Contacts.CONTENT_URI, ByteArray(0), Contacts.DISPLAY_NAME_PRIMARY to "李四")
        contacts.add(Phone.CONTENT_URI, ByteArray(0), Phone.CONTACT_ID to 1, Phone.NUMBER to "13800000001")

        val detail = CategoryDetailViewModel()
        detail.startScan(DataCategory.CONTACT)
        waitUntil { detail.uiState.value == DetailUiState.Loaded }
        detail.toggleAllSelection()
        assertEquals(2, detail.selectedCount.value)
        detail.toggleItem(runBlocking { detail.items.first() }[1])
        val contactSize = "张三13800000001".toByteArray().size.toLong()
        assertEquals(listOf("张三"), detail.getConfirmedItems().map { it.name })
        CategorySelectionHolder.setForCategory(DataCategory.CONTACT, detail.getConfirmedItems())
        CategorySelectionHolder.setForCategory(DataCategory.FILE, listOf(TransferItem("f", "a.pdf", DataCategory.FILE, sizeBytes = 2048)))

        val selection = DataSelectionViewModel().apply { initCategories() }
        assertEquals(CategoryUiModel(DataCategory.CONTACT, 1, contactSize),
            selection.categories.value.single { it.category == DataCategory.CONTACT })
        assertEquals(listOf(DataCategory.IMAGE, DataCategory.VIDEO, DataCategory.CONTACT, DataCategory.APP),
            selection.categories.value.map { it.category })
        assertEquals(2, selection.selectedCount.value)
        assertEquals(StorageUtils.formatSize(contactSize + 2048), selection.selectedSize.value)
    }
}
