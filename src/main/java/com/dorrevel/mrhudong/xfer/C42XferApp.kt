/*
 * Initializes the ServiceLocator with this application on process start and, on Android 8.0 (API
 * 26) and later, registers the transfer notification channel with default importance and a
 * localized name and description.
 */
package com.dorrevel.mrhudong.xfer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import com.dorrevel.mrhudong.xfer.di.ServiceLocator
import com.dorrevel.mrhudong.xfer.internal.C42XferConstants

@Suppress("ktlint:standard:no-multi-spaces")
open class C42XferApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // 初始化 ServiceLocator
        ServiceLocator.init(this)
        // 创建通知渠道（Android O+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating one again with an existing ID only updates
            // its name and description, so running this on every launch does no harm.
            val notificationChannel = NotificationChannel(C42XferConstants.CHANNEL_ID_TRANSFER, getString(R.string.channel_name_transfer), NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = getString(R.string.channel_desc_transfer)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
