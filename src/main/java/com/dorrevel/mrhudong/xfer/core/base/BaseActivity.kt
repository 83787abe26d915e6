/*
 * Hosts every page inside a shared outer layout: onCreate sets activity_base as the content view,
 * builds the subclass binding with the constructor lambda, and adds it into baseContent so it
 * fills that container. initView and then initObservers run only after both bindings exist.
 * Subclasses may use binding and bindingBaseView from those hooks on, but reading either lateinit
 * property earlier throws.
 */
package com.dorrevel.mrhudong.xfer.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.norvanor.szbaxiang.databinding.ActivityBaseBinding

/**
 * 传输模块页面基类。
 * 外层是 activity_base（广告位 adContent + 内容容器 baseContent），页面自己的布局由构造参数
 * inflate 生成后放进 baseContent。
 */
abstract class BaseActivity<VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB
) : AppCompatActivity() {

    /** 外层布局（含 adContent） */
    lateinit var bindingBaseView: ActivityBaseBinding
        private set

    /** 页面自己的布局 */
    lateinit var binding: VB
        private set

    /** 页面布局 id（布局实际由构造参数 inflate 生成） */
    abstract fun initBindLayout(): Int

    /** 在 onCreate 中调用，savedInstanceState 为系统传入的原值 */
    open fun initView(savedInstanceState: Bundle?) {}

    /** 在 initView 之后调用 */
    open fun initObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingBaseView = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(bindingBaseView.root)
        // The page binding is inflated without a parent, so the MATCH_PARENT params passed to
        // addView below decide its size.
        binding = inflate(layoutInflater)
        bindingBaseView.baseContent.addView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        initView(savedInstanceState)
        initObservers()
    }
}
