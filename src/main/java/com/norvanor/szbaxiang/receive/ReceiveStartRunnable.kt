/*
 * Starts one of the activity's receive servers, using the print port for taskId 0 and the file
 * port otherwise. Each branch passes a completion callback that updates the title and calls
 * onReceiveCompleted, and an item callback that hands length, flag and socket to
 * viewModel.receiveItem.
 */
package com.norvanor.szbaxiang.receive

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.norvanor.szbaxiang.cskldf.MROSEVDetailActivity
import kotlinx.coroutines.launch

class ReceiveStartRunnable(private val activity: MROSEVRecrzlActivity, private val taskId: Int) : Runnable {

    override fun run() {
        when (taskId){
            0 -> {
                activity.startServer (activity.SOCKET_PRINT_SERVER_PORT,{
                    // lifecycleScope runs on the main thread, so the view can be changed even if
                    // startServer calls back from another thread; the update is skipped once the
                    // lifecycle is destroyed.
                    activity.lifecycleScope.launch {
                        val binding = activity.binding
                        binding?.receiveTitle?.text = "已完成接收资料"
                        activity.onReceiveCompleted()
                    }
                    // The detail screen opens only when closedConnections is even, e.g. 2 opens it
                    // and 3 does not; this check runs at once, not inside the coroutine.
                    if (activity.closedConnections % 2 == 0) activity.startActivity(
                        Intent(activity, MROSEVDetailActivity::class.java)
                    )
                }, { flag, length, socket ->
                    println("Operation completed with flag: $flag and length: $length")
                    println("Operation completed with handlertvYcs: ${activity.receiveHandler} ")
                    // When viewModel is null, the listener is skipped and the received socket
                    // is not handed on.
                    activity.viewModel?.receiveItem(length, flag, socket)
                })
            }
            else -> {
                activity.startServer (activity.SOCKET_FILE_SERVER_PORT,{
                    activity.lifecycleScope.launch {
                        val binding = activity.binding
                        binding?.receiveTitle?.text = "已完成接收资料"
                        activity.onReceiveCompleted()
                    }
                    if (activity.closedConnections % 2 == 0) activity.startActivity(
                        Intent(activity, MROSEVDetailActivity::class.java)
                    )
                }, { flag, length, socket ->
                    println("Operation completed with flag: $flag and length: $length")
                    activity.viewModel?.receiveItem(length, flag, socket)
                })
            }
        }
    }
}
