/*
 * Reads the Contacts provider and turns each contact into a selectable transfer item.
 * queryContacts first builds a map from contact id to a phone number with one phone-table query.
 * It then walks all contacts sorted by primary display name, using that number both as the
 * subtitle and in the size estimate. getPhoneNumber is a separate single-contact lookup that
 * issues its own query. All queries go through the content resolver and need the contacts read
 * permission.
 */
package com.dorrevel.mrhudong.xfer.data.source

import android.content.ContentUris
import android.content.Context
import android.provider.ContactsContract
import com.dorrevel.mrhudong.xfer.domain.model.DataCategory
import com.dorrevel.mrhudong.xfer.domain.model.SelectableItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem

/**
 * 联系人数据源
 */
class ContactDataSource(private val context: Context) {
    
    /**
     * 根据联系人ID获取电话号码
     */
    fun getPhoneNumber(contactId: Long): String? {
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )
        // use closes the cursor. A null cursor or no matching row returns null. Index 0 is NUMBER
        // because it is the only projected column. With several numbers, the row returned first is
        // in the provider's default order, since no sort order is given.
        return cursor?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }

    /**
     * 全部联系人（按名字排序），subtitle / displaySubtitle 为第一个电话号码
     */
    fun queryContacts(): List<SelectableItem> {
        val phones = queryFirstPhoneNumbers()
        val result = mutableListOf<SelectableItem>()
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY),
            null,
            null,
            "${ContactsContract.Contacts.DISPLAY_NAME_PRIMARY} ASC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndex(ContactsContract.Contacts._ID)
            val nameCol = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                // A missing name column or a null name becomes an empty string, so the item still
                // appears.
                val name = (if (nameCol >= 0) cursor.getString(nameCol) else null) ?: ""
                val phone = phones[id]
                val item = TransferItem(
                    id = id.toString(),
                    name = name,
                    category = DataCategory.CONTACT,
                    // 传输的是姓名和号码文本
                    sizeBytes = (name + (phone ?: "")).toByteArray(Charsets.UTF_8).size.toLong(),
                    uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                    mimeType = "text/x-vcard",
                    displaySubtitle = phone
                )
                result.add(SelectableItem(item = item, subtitle = phone))
            }
        }
        return result
    }

    /** 一次查询拿到每个联系人的第一个号码 */
    private fun queryFirstPhoneNumbers(): Map<Long, String> {
        val phones = HashMap<Long, String>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null,
            null,
            null
        )?.use { cursor ->
            val idCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val numberCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            while (cursor.moveToNext()) {
                // If either column is absent, the loop stops on the first row and the map stays
                // empty.
                if (idCol < 0 || numberCol < 0) break
                // Rows with a null number are skipped, so such a contact can still get a number
                // from a later row.
                val number = cursor.getString(numberCol) ?: continue
                val contactId = cursor.getLong(idCol)
                // Keeps only the first number seen per contact. That row order is the provider
                // default, because no sort order is given.
                if (!phones.containsKey(contactId)) phones[contactId] = number
            }
        }
        return phones
    }
}
