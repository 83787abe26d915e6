/*
 * Creates the shared AppExecutors after the parent setup in onCreate. TIMES_CSJ and appExecutors
 * live in the companion so any component can reach them.
 */
package com.norvanor.szbaxiang.pl1

import com.dorrevel.mrhudong.xfer.C42XferApp
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 应用入口：在换机模块的初始化之上，提供开屏时间记录和后台执行器。
 */
class MROSEVRemClonesdfApp : C42XferApp() {

    override fun onCreate() {
        super.onCreate()
        appExecutors = AppExecutors()
    }

    /** 后台执行器：diskIO 为单线程，用于读写本地数据 */
    class AppExecutors {
        private val diskIO: Executor = Executors.newSingleThreadExecutor()

        fun diskIO(): Executor = diskIO
    }

    companion object {
        /** 每次开屏结束（关闭或出错）的时间，用于开屏限频 */
        val TIMES_CSJ = ArrayList<Long>()

        var appExecutors: AppExecutors? = null
    }
}
