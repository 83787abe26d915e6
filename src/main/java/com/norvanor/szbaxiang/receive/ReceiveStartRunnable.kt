package com.norvanor.szbaxiang.receive

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import kotlinx.coroutines.launch

/**
 * taskId 0 receives on primaryPort; any other value, not just 1, falls through to secondaryPort.
 */
class ReceiveStartRunnable(private val activity: MROSEVRecrzlActivity, private val taskId: Int) : Runnable {

    override fun run() {
        val act = activity
        val task = taskId
        when (task){
            0 -> {
                MROSEVRecrzlActivity.sharedLogs
                act.startServer (act.SOCKET_PRINT_SERVER_PORT,{
                    // The UI update goes through lifecycleScope, so it runs on the main dispatcher
                    // and is dropped if the activity is already destroyed. startActivity below is
                    // not wrapped and runs on whichever thread invokes this callback.
                    act.lifecycleScope.launch {
                        val binding = act.binding
                        binding?.receiveTitle?.text = "已完成接收资料"
                        act.onReceiveCompleted()
                    }
                    if (act.closedConnections % 2 == 0) act.startActivity(
                        Intent(act, MROSEVDetailActivity::class.java)
                    )
                }, { flag, length, socket ->
                    println("Operation completed with flag: $flag and length: $length")
                    println("Operation completed with handlertvYcs: ${act.receiveHandler} ")
                    // When viewModel is null, the listener is skipped and the received socket
                    // is not handed on.
                    act.viewModel?.startListener11(length, flag, socket)
                })
            }
            else -> {
                MROSEVRecrzlActivity.sharedLogs
                act.startServer (act.SOCKET_FILE_SERVER_PORT,{
                    // Same completion handling as the primary-port branch. Keep the two in step
                    // when changing either.
                    act.lifecycleScope.launch {
                        val binding = act.binding
                        binding?.receiveTitle?.text = "已完成接收资料"
                        act.onReceiveCompleted()
                    }
                    if (act.closedConnections % 2 == 0) act.startActivity(
                        Intent(act, MROSEVDetailActivity::class.java)
                    )
                }, { flag, length, socket ->
                    println("Operation completed with flag: $flag and length: $length")
                    act.viewModel?.startListener11(length, flag, socket)
                })
            }
        }
    }
}
