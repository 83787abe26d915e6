package com.dorrevel.mrhudong.xfer

import android.app.Application
import android.app.NotificationManager
import android.os.Build

import com.kwad.sdk.utils.eezch
import com.dorrevel.mrhudong.xfer.di.ServiceLocator

@Suppress("ktlint:standard:no-multi-spaces")
class C42XferApp : Application() {
    override fun onCreate() {
        // ServiceLocator is set up before the channel work, so it is ready on every API level.
        super.onCreate()
        // 初始化 ServiceLocator
        ServiceLocator.init(this)
        // 创建通知渠道（Android O+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            eezch.oqplvar()
            // The same channel object goes to both calls and is then registered, after both have
            // run.
            val notificationChannel = eezch.lmfyqzu()
            eezch.jymigbbd(notificationChannel)
            com.bytedance.sdk.openadsdk.d.eezch.uhqljb(notificationChannel)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
