package com.dorrevel.mrhudong.xfer.data.source

import android.content.Context
import android.provider.ContactsContract

/**
 * 联系人数据源
 */
class ContactDataSource(private val context: Context) {
    
    /**
     * 根据联系人ID获取电话号码
     */
    fun getPhoneNumber(contactId: Long): String? {
        // The ID goes in as a selection argument for the ? placeholder, not as part of the SQL
        // text.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )
        // use closes the cursor. Only the first matching number is returned, and null if there is
        // no match or no cursor.
        return cursor?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }
}
