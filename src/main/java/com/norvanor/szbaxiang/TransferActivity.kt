/*
 * Shows a running transfer by binding to TransferService and turning its flows into screen
 * updates. Once the service connects, its progress, item list and state flows are fed into the
 * view model. Separately, initObservers draws the view model's flows as an animated circular
 * progress, speed, ETA, current file name and a list. Both sets of collectors run only while the
 * activity is at least STARTED. The binding opened in initView is released in onDestroy.
 */
package com.norvanor.szbaxiang

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvanor.szbaxiang.databinding.C42ActivityTransferBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.dorrevel.mrhudong.xfer.core.utils.StorageUtils
import com.dorrevel.mrhudong.xfer.domain.model.TransferProgress
import com.dorrevel.mrhudong.xfer.presentation.transfer.TransferListItem
import com.dorrevel.mrhudong.xfer.presentation.transfer.TransferViewModel
import com.dorrevel.mrhudong.xfer.transfer.SummaryHolder
import com.dorrevel.mrhudong.xfer.transfer.engine.TransferState
import com.dorrevel.mrhudong.xfer.transfer.service.TransferService
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 传输中页面。绑定 TransferService，订阅进度并更新 UI。
 */
class TransferActivity: BaseActivity<C42ActivityTransferBinding>(C42ActivityTransferBinding::inflate)
{

    private val viewModel: TransferViewModel by viewModels()
    private lateinit var transferAdapter: TransferItemAdapter
    /**
     * Stays null until onServiceConnected and again after a disconnect, so a cancel tap before the
     * connection does nothing.
     */
    private var service: TransferService? = null
    /**
     * Holds bindService's result, so onDestroy unbinds even if onServiceConnected never fires.
     */
    private var bound = false

    override fun initBindLayout() = R.layout.c42_activity_transfer

    override fun initView(savedInstanceState: Bundle?)
    {
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this, bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent), ""))

        transferAdapter = TransferItemAdapter()
        binding.c42RvTransferItems.layoutManager = LinearLayoutManager(this)
        binding.c42RvTransferItems.adapter = transferAdapter

        binding.c42BtnCancel.setOnClickListener {
            service?.cancelTransfer()
        }

        // BIND_AUTO_CREATE starts the service if it is not running; the service side is reached
        // only through serviceConnection's callbacks.
        bound = bindService(Intent(this, TransferService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection = object: ServiceConnection
    {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?)
        {
            // The cast works only for a local binding whose binder is TransferService's own
            // TransferBinder.
            val transferService = (binder as TransferService.TransferBinder).service
            service = transferService
            bound = true
            observeService(transferService)
        }
        override fun onServiceDisconnected(name: ComponentName?)
        {
            // Leaves bound untouched, because the binding stays registered and still has to be
            // unbound in onDestroy.
            service = null
        }
    }

    // 订阅进度与完成状态
    private fun observeService(service: TransferService)
    {
        lifecycleScope.launch {
            // The three collectors are cancelled when the activity falls below STARTED and are
            // launched again on return, so nothing is collected in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    service.progress.collect { progress ->
                        viewModel.updateProgress(progress)
                    }
                }
                launch {
                    service.transferItems.collect { items ->
                        viewModel.updateItemList(items)
                    }
                }
                launch {
                    // The summary goes into SummaryHolder before SummaryActivity starts, and
                    // finish then drops this screen. Failed keeps the screen open with the reason
                    // shown, and states not matched here are ignored.
                    service.state.collect { state ->
                        when {
                                state is TransferState.Completed -> {
                                    SummaryHolder.set(state.summary)
                                    startActivity(Intent(this@TransferActivity, SummaryActivity::class.java))
                                finish()
                            }
                            state is TransferState.Failed -> {
                                    binding.c42TvCurrentFile.text = "传输失败: ${state.reason}"
                            }
                                state is TransferState.Cancelled -> finish()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy()
    {
        // Unbind whenever bindService made a binding, connected or not, and clear the flag so it
        // never runs twice.
        if (bound) { unbindService(serviceConnection); bound = false }
        super.onDestroy()
    }

    override fun initObservers()
    {

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest drops an unfinished block when newer progress arrives.
                    viewModel.progress.collectLatest { p: TransferProgress ->
                        val newVal = p.overallPercent
                        val cur = StorageUtils.formatSize(p.overallBytesTransferred)
                        val total = StorageUtils.formatSize(p.totalBytes)
                        // The percent is clamped before animating: 130 becomes 100f and -5 becomes
                        // 0f.
                        val target = newVal.coerceIn(0, 100).toFloat()
                        // If either formatted size is empty, the centre text keeps its previous
                        // value.
                        if (cur.isNotEmpty() && total.isNotEmpty()) {
                            binding.c42CircularProgress.centerText = "$cur / $total"
                        }
                        binding.c42CircularProgress.apply {
                            // Cancelling the running animator stops two animations from writing
                            // progressValue at once. Example: an animation from 40 to 60 has
                            // reached 48 when 75 arrives; it is cancelled, and a new one runs from
                            // 48 to 75 over 300 ms.
                            currentAnimator?.cancel()
                            val anim = ValueAnimator.ofFloat(progressValue, target).apply {
                                duration = 300L
                                interpolator = DecelerateInterpolator()
                                addUpdateListener { va -> progressValue = va.animatedValue as Float }
                            }
                            anim.start()
                            currentAnimator = anim
                        }
                        binding.c42TvSpeed.text = "${StorageUtils.formatSize(p.currentSpeedBytesPerSec)}/s"
                        // A remaining-seconds value of zero or below shows the placeholder instead
                        // of a duration.
                        binding.c42TvEta.text = if (p.estimatedSecondsRemaining <= 0) "计算中..." else "剩余 ${StorageUtils.formatDuration(p.estimatedSecondsRemaining)}"
                        // A null current item clears the file name.
                        binding.c42TvCurrentFile.text = p.currentItem?.name ?: ""
                    }
                }
                launch {
                    // The adapter's submitList receives each new list from the view model.
                    viewModel.transferItems.collectLatest { items: List<TransferListItem> ->
                        transferAdapter.submitList(items)
                    }
                }
            }
        }
    }
}
