/*
 * Runs app-wide setup when the system creates this provider: it initializes ServiceLocator and
 * then registers the transfer notification channel. It exposes no data, so every query and
 * mutation method returns null or zero.
 */
package com.dorrevel.mrhudong.xfer.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.di.ServiceLocator

internal class C42XferInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without a context nothing is initialized, and returning false reports that the provider
        // failed to start.
        val ctx: Context = this@C42XferInitProvider.context ?: return false
        // initialize ServiceLocator
        ServiceLocator.init(ctx)
        // create notification channels
        createNotificationChannels(ctx)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int = 0

    private fun createNotificationChannels(context: Context) {
        // NotificationChannel exists only from API 26 onward; on older devices notifications need
        // no channel, so this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 文件传输通道 - 默认重要性
            val transfer = NotificationChannel(
                C42XferConstants.CHANNEL_ID_TRANSFER,
                context.getString(R.string.channel_name_transfer),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { description = context.getString(R.string.channel_desc_transfer) }
            // Re-creating an existing channel ID on later launches updates its name and
            // description but keeps the importance the user may have changed.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(transfer)
        }
    }
}
