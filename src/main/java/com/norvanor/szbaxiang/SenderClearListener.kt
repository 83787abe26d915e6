/*
 * Clears either the sender or the receiver records in the shared transfer history store when a
 * dialog button is clicked, then asks the given fragment to reload its list.
 */
package com.norvanor.szbaxiang

import android.content.DialogInterface

import com.dorrevel.mrhudong.xfer.di.ServiceLocator

class SenderClearListener(
    private val isSender: Boolean,
    private val fragment: TransferHistoryFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (isSender) {
            ServiceLocator.transferHistoryStore.clearSenderRecords()
        } else {
            ServiceLocator.transferHistoryStore.clearReceiverRecords()
        }
        fragment.reloadRecords()
    }
}
