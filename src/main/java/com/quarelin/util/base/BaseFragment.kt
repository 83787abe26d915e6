/*
 * Sets up each fragment's views, view model and network listener in a fixed order. onCreateView
 * inflates fragment_base and places the layoutId layout in baseContent. onViewCreated then creates
 * the view model, runs initViewData and registers the listener. onDestroyView undoes these steps.
 * The class also offers a reusable loading dialog and calls that hide or show the host activity's
 * navigation bar.
 */
package com.quarelin.util.base

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.NetworkUtils
import com.norvanor.szbaxiang.databinding.FragmentBaseBinding
import com.zoe.wan.base.R
import java.lang.reflect.ParameterizedType

/**
 * Fragment 基类，与 BaseActivity 对应：内容是 fragment_base，layoutId 的布局加载进 baseContent
 * 成为 binding；VM 是第二个类型参数，按 viewModelId 绑定到布局；网络变化转给 onNetworkConnected/onNetworkDisconnected。
 */
abstract class BaseFragment<B : ViewDataBinding, VM : BaseViewModel> : Fragment() {
    var binding: B? = null
    lateinit var bindingBaseView: FragmentBaseBinding
    var viewModel: VM? = null
    private var progressDialog: AlertDialog? = null
    abstract val viewModelId: Int
    abstract val layoutId: Int

    abstract fun initViewData()
    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()

    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            onNetworkDisconnected()
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            onNetworkConnected()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingBaseView = FragmentBaseBinding.inflate(inflater, container, false)
        binding = DataBindingUtil.inflate(inflater, layoutId, bindingBaseView.baseContent, true)
        // The shell root is returned, not the page root, so the page always sits inside
        // baseContent.
        return bindingBaseView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initBase runs before initViewData, so subclasses can already use viewModel and the bound
        // layout variable there.
        initBase()
        initViewData()
        // Registered after initViewData, so a status change cannot reach the subclass before its
        // views are set up.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
    }

    /**
     * 创建 ViewModel（作用域为本 Fragment）并绑定到布局
     */
    private fun initBase() {
        val superclass = javaClass.genericSuperclass
        // Reads the second type argument of the direct superclass. A subclass of a concrete
        // subclass sees no parameterized superclass and falls back to plain BaseViewModel.
        val aClass = if (superclass is ParameterizedType) {
            superclass.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        // ViewModelProvider(this) scopes the instance to the fragment, so it survives view
        // recreation while the fragment is kept.
        viewModel = ViewModelProvider(this).get(aClass) as VM
        binding?.setVariable(viewModelId, viewModel)
        // Using the view lifecycle owner stops LiveData updates to the binding once the view is
        // destroyed.
        binding?.lifecycleOwner = viewLifecycleOwner
    }

    fun showProgressDialog(activity: Activity?) {
        if (activity == null) return
        if (progressDialog == null) {
            progressDialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(R.layout.dialog_loading)
                .create()
        }
        progressDialog?.show()
        progressDialog?.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(null)
            val lp = window.attributes
            // The dialog is four fifths of the screen width, for example 864 px on a display 1080
            // px wide.
            lp.width = activity.resources.displayMetrics.widthPixels * 4 / 5
            window.attributes = lp
        }
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    fun hideBottomUIMenu() {
        //隐藏虚拟按键
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    fun showBottomUIMenu() {
        //显示虚拟按键
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, so status callbacks stop once the view is
        // gone.
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        progressDialog?.dismiss()
        progressDialog = null
        binding?.unbind()
        // binding is cleared so the destroyed view hierarchy is not held while the fragment itself
        // stays in the back stack.
        binding = null
        super.onDestroyView()
    }
}
