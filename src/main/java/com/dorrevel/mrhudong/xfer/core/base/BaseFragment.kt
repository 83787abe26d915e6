/*
 * Applies the same outer and inner layout scheme to fragments, split across the view lifecycle.
 * onCreateView inflates fragment_base, inflates the page binding against baseContent without
 * attaching it, and then adds it there. onViewCreated calls initView and then initObservers. Both
 * lateinit bindings are assigned only in onCreateView, so accessing them before that throws.
 */
package com.dorrevel.mrhudong.xfer.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.norvanor.szbaxiang.databinding.FragmentBaseBinding

/**
 * 传输模块 Fragment 基类。
 * 外层是 fragment_base（adContent + baseContent），页面布局由构造参数 inflate 生成后放进 baseContent。
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    /** 外层布局（含 adContent） */
    lateinit var bindingBaseView: FragmentBaseBinding
        private set

    /** 页面自己的布局；公开，宿主 Activity 或其他 Fragment 也会读取 */
    lateinit var binding: VB
        private set

    /** 页面布局 id（布局实际由构造参数 inflate 生成） */
    abstract fun initBindLayout(): Int

    /** 在 onViewCreated 中调用 */
    open fun initView(savedInstanceState: Bundle?) {}

    /** 在 initView 之后调用 */
    open fun initObservers() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingBaseView = FragmentBaseBinding.inflate(inflater, container, false)
        // Passing baseContent as the parent with attach false gives the page root layout params
        // suited to that container, and the addView below attaches it exactly once.
        binding = inflate(inflater, bindingBaseView.baseContent, false)
        bindingBaseView.baseContent.addView(binding.root)
        return bindingBaseView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initObservers()
    }
}
