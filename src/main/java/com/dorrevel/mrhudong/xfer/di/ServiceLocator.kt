/*
 * Holds process-wide singletons that are created lazily and built on the application context. init
 * must run before the first access to any data source, repository or the history store; otherwise
 * reading the lateinit appContext throws UninitializedPropertyAccessException. Each by lazy uses
 * Kotlin's default synchronized mode, so each instance is created at most once even across
 * threads.
 */
package com.dorrevel.mrhudong.xfer.di

import android.content.Context

import com.dorrevel.mrhudong.xfer.data.local.TransferHistoryStore
import com.dorrevel.mrhudong.xfer.data.repository.AppRepositoryImpl
import com.dorrevel.mrhudong.xfer.data.repository.ContactRepositoryImpl
import com.dorrevel.mrhudong.xfer.data.repository.FileRepositoryImpl
import com.dorrevel.mrhudong.xfer.data.repository.MediaRepositoryImpl
import com.dorrevel.mrhudong.xfer.data.source.ContactDataSource
import com.dorrevel.mrhudong.xfer.data.source.FileSystemDataSource
import com.dorrevel.mrhudong.xfer.data.source.MediaStoreDataSource
import com.dorrevel.mrhudong.xfer.data.source.PackageDataSource
import com.dorrevel.mrhudong.xfer.domain.repository.AppRepository
import com.dorrevel.mrhudong.xfer.domain.repository.ContactRepository
import com.dorrevel.mrhudong.xfer.domain.repository.FileRepository
import com.dorrevel.mrhudong.xfer.domain.repository.MediaRepository

/**
 * 简单的依赖注入容器
 * 避免重复创建实例
 */
object ServiceLocator {
    
    private lateinit var appContext: Context
    
    fun init(context: Context) {
        // Storing the application context means the singletons never hold a reference to an
        // Activity.
        appContext = context.applicationContext
    }
    
    // ===== 数据源 =====
    
    val mediaDataSource by lazy { MediaStoreDataSource(appContext) }
    val contactDataSource by lazy { ContactDataSource(appContext) }
    val packageDataSource by lazy { PackageDataSource(appContext) }
    val fileSystemDataSource by lazy { FileSystemDataSource(appContext) }
    
    // ===== 仓库 =====
    // 创建仓库前先初始化对应的数据源
    
    val mediaRepository: MediaRepository by lazy {
        // Reading the data source forces it to be created first. The repository constructors take
        // no arguments, so the source itself is not passed in.
        mediaDataSource
        MediaRepositoryImpl()
    }
    val contactRepository: ContactRepository by lazy {
        contactDataSource
        ContactRepositoryImpl()
    }
    val appRepository: AppRepository by lazy {
        packageDataSource
        AppRepositoryImpl()
    }
    val fileRepository: FileRepository by lazy {
        fileSystemDataSource
        FileRepositoryImpl()
    }
    
    // ===== 工具 =====
    
    val transferHistoryStore: TransferHistoryStore by lazy { TransferHistoryStore(appContext) }
}
