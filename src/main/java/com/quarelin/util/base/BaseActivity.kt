/*
 * Base activity that ties a data-binding layout to a ViewModel, reports connectivity changes and
 * provides shared loading, popup and button-dialog helpers. A subclass supplies layoutId,
 * viewModelId and the abstract hooks. onCreate makes the status bar transparent, then initBase
 * creates the ViewModel from the subclass's second type argument and binds it, and only then calls
 * initViewData. A network listener registered in onCreate and removed in onDestroy forwards
 * changes to onNetworkConnected and onNetworkDisconnected. The dialog helpers size windows to a
 * fraction of the display width; the loading dialogs and popup are shown at once, while the three
 * showWarnl methods return unshown dialogs.
 */
package com.quarelin.util.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.button.MaterialButton
import com.gyf.immersionbar.ImmersionBar
import com.special.synthesize.layer.blayer.assist.BaseInfo
import com.zoe.wan.base.R
import java.lang.reflect.ParameterizedType

/**
 * B is the binding type and VM the ViewModel type; initBase reads VM at runtime from the subclass
 * declaration, so a direct subclass should name both types.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivityAdapter<B, BaseInfo>() {
    /**
     * Each loading dialog stays null until its show method first runs, then is kept and reused on
     * later calls.
     */
    var progressDialog: AlertDialog? = null
    var progressDialog1: AlertDialog? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Null until initBase runs in onCreate, then holds the instance returned by ViewModelProvider.
     */
    var viewModel: VM? = null
    var isConnected: Boolean? = false
    abstract val layoutId: Int
    /**
     * Binding variable id under which initBase stores the ViewModel, so layout expressions can
     * reach it.
     */
    abstract val viewModelId: Int


    private fun full(enable: Boolean) {
        if (enable) {
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            val attr = window.attributes
            attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() //clear FLAG_FULLSCREEN bit
            window.attributes = attr
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }


    override fun initBindLayout(): Int {
        return layoutId
    }

    /**
     * Empty default, so subclasses override it only when needed.
     */
    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .apply {
                transparentStatusBar()
                init()
            }

        // initBase runs before initViewData, so subclasses can rely on viewModel being set
        // there.
        initBase()
        initViewData()
        // The listener property is set up during construction, so it is already non-null when
        // onCreate runs; this registration is paired with the unregister call in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)

    }

    // Connectivity changes are forwarded to the subclass hooks onNetworkConnected and
    // onNetworkDisconnected until onDestroy unregisters the listener.
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            onNetworkDisconnected()
        }

        // The network type is ignored, so every kind of connection triggers the same hook.
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            onNetworkConnected()
        }
    }

    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()

    abstract fun initViewData()


    /**
     * 初始化 ViewModel
     */
    private fun initBase() {
        // The generic superclass keeps the type arguments written in the subclass declaration,
        // which erasure would otherwise hide.
        val superclass = javaClass.genericSuperclass
        val aClass = if (superclass is ParameterizedType) {
            // Index 1 is VM, e.g. class Foo : BaseActivity<FooBinding, FooViewModel> yields
            // FooViewModel.
            superclass.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            // Used when the direct superclass takes no type arguments, such as a subclass of an
            // already concrete activity.
            BaseViewModel::class.java
        }
        // The provider is scoped to this activity, so a recreated activity receives the same
        // ViewModel instance.
        viewModel = createViewModel(this, aClass) as VM
        binding?.setVariable(viewModelId, viewModel)
        // With a lifecycle owner set, LiveData used in the layout updates the views while this
        // activity is active.
        binding?.lifecycleOwner = this
    }


    fun hideBottomUIMenu() {
        //隐藏虚拟按键
        val decorView = window.decorView
        // Assigning replaces every other visibility flag on the decor view.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    fun showBottomUIMenu() {
        //显示虚拟按键
        val decorView = window.decorView
        // Overwriting the flags also clears the hide-navigation flag, so the navigation bar
        // returns.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops connectivity callbacks from reaching this destroyed activity.
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        binding?.unbind();
    }

    fun <T : ViewModel> createViewModel(activity: FragmentActivity?, cls: Class<T>?): T {
        // Either null argument throws NullPointerException at the !! operator.
        return ViewModelProvider(activity!!).get(cls!!)
    }

    fun showProgressDialog() {
        // Built only once and not cancelable, so the back key cannot close it; hideProgressDialog
        // is the way out.
        if (progressDialog == null) {
            val alertDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(R.layout.dialog_loading)
                .create()
            progressDialog = alertDialog
        }
        if (progressDialog != null)
            progressDialog?.show()
        // The window settings are applied again on each call, including when the dialog is reused.
        val window = progressDialog!!.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(null);
        val b: Display = windowManager.getDefaultDisplay()
        val lp = window!!.getAttributes()
        // Multiplying before dividing keeps integer precision: a 1080 px display gives 1080 * 4 /
        // 5 = 864 px.
        lp.width = b.width * 4 / 5
        window.setAttributes(lp)

    }

    fun showProgressDialog1() {

        // Same flow as showProgressDialog, but with the dialog_loading1 layout and its own cached
        // dialog.
        if (progressDialog1 == null) {
            val alertDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(R.layout.dialog_loading1)
                .create()
            progressDialog1 = alertDialog
        }
        if (progressDialog1 != null)
            progressDialog1?.show()
        val window = progressDialog1!!.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(null);
        val b: Display = windowManager.getDefaultDisplay()
        val lp = window!!.getAttributes()
        lp.width = b.width * 4 / 5
        window.setAttributes(lp)

    }

    fun hideProgressDialog() {
        // Dismissing keeps the instance, so the next showProgressDialog reuses it.
        progressDialog?.dismiss()
    }

    fun hideProgressDialog1() {
        progressDialog1?.dismiss()
    }

    fun showPopupWindow(title: String, message: String): PopupWindow? {
        val mScreenWidth = windowManager.defaultDisplay.width
        val conentView: View = LayoutInflater.from(this).inflate(R.layout.pop_top, null)
        conentView.findViewById<TextView>(R.id.popup_title).text = title
        conentView.findViewById<TextView>(R.id.popup_message).text = message

        // A new popup replaces the field on every call; width is five sixths of the display, e.g.
        // 1080 px gives 900 px, and height wraps the content.
        popupWindow = PopupWindow(conentView, mScreenWidth * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.setBackgroundDrawable(null);
        popupWindow!!.isFocusable = true
        // Focusable lets the popup take key and touch focus; outside-touchable lets touches
        // outside it be delivered.
        popupWindow!!.isOutsideTouchable = true
        if (popupWindow != null) {
            // Anchored to the content view at the top with zero offsets.
            popupWindow?.showAtLocation(findViewById<View>(android.R.id.content), Gravity.TOP, 0, 0)
        }

        // Returned so the caller can dismiss it.
        return popupWindow
    }


    fun showWarnlDialog(title: String, message: String, leftSting: String,
                        midleString: String, rightSting: String,
                        leftClick: DialogInterface.OnClickListener,
                        midleClick: DialogInterface.OnClickListener,
                        rightClick: DialogInterface.OnClickListener): AlertDialog {
        // Declared before the click lambdas so they capture it; it is assigned when the builder
        // runs, so a click sees the created dialog. Every button passes 1 as the which argument.
        var dialog: Dialog? = null

        val dialogView = this.layoutInflater.inflate(R.layout.dialog_lianjie_redian, null)

        val titleView = dialogView.findViewById<TextView>(R.id.title)
        titleView?.text = title
        val messageView = dialogView.findViewById<TextView>(R.id.message)
        messageView?.text = message
        val leftBtn = dialogView.findViewById<MaterialButton>(R.id.left)
        leftBtn?.text = leftSting
        val midleBtn = dialogView.findViewById<MaterialButton>(R.id.midle)
        midleBtn?.text = midleString
        val rightBtn = dialogView.findViewById<MaterialButton>(R.id.right)
        rightBtn?.text = rightSting


        // The listeners never dismiss the dialog; a callback must do so if needed.
        dialogView.findViewById<MaterialButton>(R.id.left)?.setOnClickListener {
            leftClick.onClick(dialog, 1)
        }
        dialogView.findViewById<MaterialButton>(R.id.midle)?.setOnClickListener {
            midleClick.onClick(dialog, 1)
        }
        dialogView.findViewById<MaterialButton>(R.id.right)?.setOnClickListener {
            rightClick.onClick(dialog, 1)
        }
        // Cancelable, so unlike the other two dialogs the back key can close it.
        dialog = AlertDialog.Builder(this)
            .setCancelable(true)
            .setView(dialogView)
            .create()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(null);
        val b: Display = windowManager.getDefaultDisplay()
        val lp = window!!.getAttributes()
        lp.width = b.width * 4 / 5
        window.setAttributes(lp)
        // Returned without being shown; the caller must call show().
        return dialog
    }


    /**
     * Title, message and button labels are fixed here; rightClick is wired to the midle1 button,
     * and no third button is set up.
     */
    fun showWarnlDialog1(
        leftClick: DialogInterface.OnClickListener,

        rightClick: DialogInterface.OnClickListener): AlertDialog {
        var dialog: Dialog? = null
        val dialogView = this.layoutInflater.inflate(R.layout.dialog_anzhuanglbiao_quanx, null)
        val titleView = dialogView.findViewById<TextView>(R.id.title1)
        titleView?.text = "提示"
        val messageView = dialogView.findViewById<TextView>(R.id.message1)
        messageView?.text = "获取已安装的应用列表数据需要您允许查询应用列表数据权限哦！"
        val leftBtn = dialogView.findViewById<MaterialButton>(R.id.left1)
        leftBtn?.text = "取消"
        val midleBtn = dialogView.findViewById<MaterialButton>(R.id.midle1)
        midleBtn?.text = "去允许"
        dialogView.findViewById<MaterialButton>(R.id.left1)?.setOnClickListener {
            leftClick.onClick(dialog, 1)
        }
        dialogView.findViewById<MaterialButton>(R.id.midle1)?.setOnClickListener {
            rightClick.onClick(dialog, 1)

        }
        // Not cancelable, so only the button callbacks can close it.
        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogView)
            .create()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(null);
        val b: Display = windowManager.getDefaultDisplay()
        val lp = window!!.getAttributes()
        lp.width = b.width * 4 / 5
        window.setAttributes(lp)
        // Returned unshown, like showWarnlDialog.
        return dialog
    }


    /**
     * Same as showWarnlDialog1 except that the message comes from the caller.
     */
    fun showWarnlDialog2(
        message: String,
        leftClick: DialogInterface.OnClickListener,

        rightClick: DialogInterface.OnClickListener): AlertDialog {
        var dialog: Dialog? = null
        val dialogView = this.layoutInflater.inflate(R.layout.dialog_anzhuanglbiao_quanx, null)
        val titleView = dialogView.findViewById<TextView>(R.id.title1)
        titleView?.text = "提示"
        val messageView = dialogView.findViewById<TextView>(R.id.message1)
        messageView?.text = message
        val leftBtn = dialogView.findViewById<MaterialButton>(R.id.left1)
        leftBtn?.text = "取消"
        val midleBtn = dialogView.findViewById<MaterialButton>(R.id.midle1)
        midleBtn?.text = "去允许"
        dialogView.findViewById<MaterialButton>(R.id.left1)?.setOnClickListener {
            leftClick.onClick(dialog, 1)
        }
        dialogView.findViewById<MaterialButton>(R.id.midle1)?.setOnClickListener {

            rightClick.onClick(dialog, 1)
        }
        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogView)
            .create()
        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(null);
        val b: Display = windowManager.getDefaultDisplay()
        val lp = window!!.getAttributes()
        lp.width = b.width * 4 / 5
        window.setAttributes(lp)
        // Returned unshown; the caller must call show().
        return dialog
    }


}
