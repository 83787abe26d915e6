/*
 * Hosts the transfer history list screen. During view setup it posts an ADInfo event carrying the
 * adContent container, then places a TransferHistoryFragment into the host container, with
 * show_toolbar_back set to true.
 */
package com.norvanor.szbaxiang

import android.os.Bundle
import android.widget.FrameLayout
import com.norvanor.szbaxiang.databinding.C42ActivityTransferHistoryHostBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseActivity
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny

class TransferHistoryActivity : BaseActivity<C42ActivityTransferHistoryHostBinding>(C42ActivityTransferHistoryHostBinding::inflate) {

    override fun initBindLayout(): Int {
        return R.layout.c42_activity_transfer_history_host
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventAny.post("/Irp/Alayer/Main", "AD", ADInfo(this, bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)!!, ""))
        supportFragmentManager.beginTransaction()
            .replace(R.id.c42_transferHistoryHost, TransferHistoryFragment().apply {
                // The fragment reads this flag from its arguments. It must be set before commit so
                // that the fragment sees it when it is created.
                arguments = Bundle().apply { putBoolean("show_toolbar_back", true) }
            })
            .commit()
    }
}
