/*
 * Shows the connecting screen, whose cancel button closes the hosting activity.
 */
package com.norvanor.szbaxiang

import android.os.Bundle
import com.norvanor.szbaxiang.databinding.C42FragmentConnectingBinding
import com.dorrevel.mrhudong.xfer.core.base.BaseFragment

class ConnectingFragment : BaseFragment<C42FragmentConnectingBinding>(C42FragmentConnectingBinding::inflate) {

    override fun initBindLayout(): Int {
        return R.layout.c42_fragment_connecting
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.c42BtnCancel.setOnClickListener {
            // When the fragment is no longer attached, activity is null and the click does
            // nothing.
            activity?.finish()
        }
    }

}
