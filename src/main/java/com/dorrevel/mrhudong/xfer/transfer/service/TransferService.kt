/*
 * Runs one transfer at a time as a foreground service. Callers use startSender or startReceiver,
 * which reset the shared flows, park a PendingJob in the companion and start the service.
 * onStartCommand takes that job and any parked ConnectionManager, shows the ongoing notification
 * and runs a TransferEngine on an IO coroutine. The progress, item and state flows live in the
 * companion, so every instance and every later binding sees the same values, including the last
 * result after the service has stopped. When the engine returns, the service disconnects the
 * manager, drops its notification and stops itself.
 */
package com.dorrevel.mrhudong.xfer.transfer.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.dorrevel.mrhudong.xfer.R
import com.dorrevel.mrhudong.xfer.domain.model.TransferItem
import com.dorrevel.mrhudong.xfer.domain.model.TransferProgress
import com.dorrevel.mrhudong.xfer.internal.C42XferConstants
import com.dorrevel.mrhudong.xfer.transfer.connection.ConnectionManager
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferEngine
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferState
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 传输前台服务：取走 start* 暂存的 socket / 数据项 / 令牌，在后台运行 TransferEngine。
 * 进度与状态保存在 companion 中，服务结束后重新绑定仍能读到最后的结果。
 */
class TransferService : Service() {

    /**
     * Returned from onBind, so a bound client can reach the service, read its flows or call
     * cancelTransfer.
     */
    inner class TransferBinder : Binder() {
        val service: TransferService = this@TransferService
    }

    private val binder = TransferBinder()
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the IO dispatcher
     * suits the blocking socket work the engine does.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read-only views of the companion flows, so the values they show outlive this service
     * instance.
     */
    val progress: StateFlow<TransferProgress> = progressFlow.asStateFlow()
    val transferItems: StateFlow<List<TransferItem>> = itemsFlow.asStateFlow()
    val state: StateFlow<TransferState> = stateFlow.asStateFlow()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Takes the job and clears the slot at once, so a repeated start command does not run the
        // same job twice.
        val job = pendingJob
        pendingJob = null
        if (job == null) {
            // 没有待执行的传输（例如被系统重启）
            if (runningEngine == null) stopSelf(startId)
            return START_NOT_STICKY
        }
        // Goes into the foreground first, because a service started with startForegroundService
        // must call startForeground promptly.
        startInForeground(job.isSender)
        // The manager is taken in the same command as the job, so setPendingConnectionManager must
        // be called before this command arrives; a later call leaves it waiting for the next job.
        val manager = pendingManager
        pendingManager = null
        // The engine is handed the companion's mutable flows, the same ones exposed read-only
        // above.
        val engine = TransferEngine(
            this, job.socket, job.isSender, job.token, job.items, progressFlow, itemsFlow, stateFlow
        )
        // Recorded so that cancelTransfer and onDestroy can reach the engine while it runs.
        runningEngine = engine
        scope.launch {
            engine.run()
            // Cleared first, so a later cancelTransfer no longer goes to the finished engine.
            runningEngine = null
            manager?.disconnect()
            // Removes the notification, then stops the service.
            ServiceCompat.stopForeground(this@TransferService, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        return START_NOT_STICKY
    }

    /** 取消传输：关闭连接，状态变为 Cancelled */
    fun cancelTransfer() {
        // While an engine runs, cancelling is left to it; otherwise the state is set here, and
        // only a Completed result is kept. Example: after a Failed transfer, calling this changes
        // the state to Cancelled.
        val engine = runningEngine
        if (engine != null) {
            engine.cancel()
        } else if (stateFlow.value !is TransferState.Completed) {
            stateFlow.value = TransferState.Cancelled
        }
    }

    override fun onDestroy() {
        // Cancels the engine first, then the scope and the coroutine that runs it.
        runningEngine?.cancel()
        scope.cancel()
        super.onDestroy()
    }

    private fun startInForeground(isSender: Boolean) {
        val notification = NotificationCompat.Builder(this, C42XferConstants.CHANNEL_ID_TRANSFER)
            .setSmallIcon(if (isSender) android.R.drawable.stat_sys_upload else android.R.drawable.stat_sys_download)
            .setContentTitle(getString(if (isSender) R.string.xfer_notify_title_send else R.string.xfer_notify_title_receive))
            .setContentText(getString(R.string.xfer_notify_text))
            .setOngoing(true)
            .setProgress(0, 0, true)
            .build()
        // The data-sync foreground type exists from Android Q on; older versions pass 0.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        ServiceCompat.startForeground(this, C42XferConstants.NOTIFICATION_ID_TRANSFER, notification, type)
    }

    /** start* 暂存的一次传输 */
    private class PendingJob(
        val socket: Socket,
        val isSender: Boolean,
        val token: String,
        val items: List<TransferItem>
    )

    companion object {
        /**
         * Shared by every instance of the service and kept after it stops.
         */
        private val progressFlow = MutableStateFlow(TransferProgress())
        private val itemsFlow = MutableStateFlow<List<TransferItem>>(emptyList())
        private val stateFlow = MutableStateFlow<TransferState>(TransferState.Idle)

        /**
         * Volatile because these slots are written on callers' threads or the IO coroutine and
         * read in onStartCommand on the main thread.
         */
        @Volatile
        private var pendingJob: PendingJob? = null

        @Volatile
        private var pendingManager: ConnectionManager? = null

        @Volatile
        private var runningEngine: TransferEngine? = null

        /** 交给服务的连接管理器，传输结束时由服务断开 */
        fun setPendingConnectionManager(manager: ConnectionManager?) {
            pendingManager = manager
        }

        fun startSender(context: Context, socket: Socket, items: List<TransferItem>, sessionToken: String) {
            start(context, PendingJob(socket, true, sessionToken, items))
        }

        fun startReceiver(context: Context, socket: Socket, sessionToken: String) {
            start(context, PendingJob(socket, false, sessionToken, emptyList()))
        }

        private fun start(context: Context, job: PendingJob) {
            // 新一次传输从初始状态开始，传输页绑定时不会读到上一次的结果
            progressFlow.value = TransferProgress()
            // A sender's items show at once; a receiver starts with an empty list.
            itemsFlow.value = job.items
            stateFlow.value = TransferState.Idle
            // Parked before the service is started, since onStartCommand reads it from here.
            pendingJob = job
            ContextCompat.startForegroundService(context, Intent(context, TransferService::class.java))
        }
    }
}
