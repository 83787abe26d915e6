/*
 * Shows a settings-style screen whose content depends on the title passed in the intent. At most
 * one of four panels is made visible and wired to listeners, and one of them builds a QR code
 * bitmap from a download address. When the CSJ_ISQUEST preference is true, initViewData loads an
 * ad into adfram through the view model. Every eCPM callback goes through reportEcpm, which sets
 * adLoaded so that the timer loop in startCountdown starts showing interstitials. refreshSwitches
 * mirrors permission state into five switches and runs again on every resume, while
 * onActivityResult stores an install-permission grant in preferences.
 */
package com.norvanor.szbaxiang.cskerp32

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import com.quarelin.util.base.BaseActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.permissionx.guolindev.PermissionX
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.cs23.SettingSwitchListener
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.databinding.ActivitySetlrogrvBinding
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.xiazai.MROSEVSetfViewModel
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent
import java.util.Hashtable
import kotlin.random.Random

/**
 * View.OnClickListener is registered only on the five qlj rows of the permission panel.
 */
class MROSEVXzrjActivity : BaseActivity<ActivitySetlrogrvBinding, MROSEVSetfViewModel>(), View.OnClickListener {
    /**
     * Makes onResume post the ADInfo event only on the first resume of this instance.
     */
    private var firstResume = true
    /**
     * Set by reportEcpm on any eCPM callback, even an empty one. Until then startCountdown keeps
     * restarting the timer without showing an ad.
     */
    private var adLoaded = false
    /**
     * The upper bound of Random.nextLong is exclusive, so this always starts at 2. Because the
     * loop shows an ad while the value is >= 0, ads can be shown at 2, 1 and 0 before it stops at
     * -1.
     */
    private var countdown: Long = Random.nextLong(2, 3)

    override val layoutId: Int
        get() = R.layout.activity_setlrogrv

override fun initViewData() {
    // The dialog is dismissed by the view model's third callback, or by the else branch when ads
    // are off.
    showProgressDialog()
    if (SPUtils.getInstance("")
            .getBoolean("CSJ_ISQUEST", false)
    ) {
        getBinding()?.let { binding ->
            hideBottomUIMenu()
            viewModel?.let { vm ->
                vm.laodlrogrvAd(this, {  ecpmMROSEVL ->
                    viewModel!!.changeLoad(1)
                    reportEcpm(ecpmMROSEVL)
                    hideBottomUIMenu()
                }, this, binding.adfram, { MROSEVLecpm ->
                    viewModel!!.changeLoad(1)
                    reportEcpm(MROSEVLecpm)
                    hideBottomUIMenu()
                }, {
                    hideBottomUIMenu()
                    hideProgressDialog()
                }, {
                    // Only this last callback brings the bottom UI back.
                    showBottomUIMenu()
                })
            }
        }
    } else {
        hideProgressDialog()
    }

    // The title extra picks the panel by matching string resources. A null or unmatched title
    // shows no panel here, but refreshSwitches still runs.
    val title = intent.getStringExtra("intentKeyTitle")
    binding?.tvTitle?.setText(title)
    binding?.tvBack?.setOnClickListener(ActivityActionClickListener(this, 0))
    if (title == resources.getString(R.string.lrogrvtitle_mine_yszx)) {
        binding?.bodyYszx?.setVisibility(View.VISIBLE)
        binding?.szYssz?.setOnClickListener(ActivityActionClickListener(this, 1))
        binding?.szXxsjqd?.setOnClickListener(ActivityActionClickListener(this, 2))
        binding?.szGxqd?.setOnClickListener(ActivityActionClickListener(this, 3))
    } else if (title == resources.getString(R.string.lrogrvtitle_mine_sz)) {
        // Each preference defaults to true when it has never been stored, so the three switches
        // start on for a new install.
        binding?.mineSzAjsySw?.isChecked =
            SPUtils.getInstance("")
                .getBoolean("SP_SZ_AJSY", true)
        binding?.mineSzAjzdSw?.isChecked =
            SPUtils.getInstance("")
                .getBoolean("SP_SZ_AJZD", true)
        binding?.mineSzTskgSw?.isChecked =
            SPUtils.getInstance("")
                .getBoolean("SP_SZ_TSKG", true)
        binding?.bodySz?.visibility = View.VISIBLE
        // Listeners are attached only after isChecked is set, so setting the initial state does
        // not fire SettingSwitchListener.
        binding?.mineSzAjsySw?.setOnCheckedChangeListener(
            SettingSwitchListener(3))
        binding?.mineSzAjzdSw?.setOnCheckedChangeListener(
            SettingSwitchListener(4))
        binding?.mineSzTskgSw?.setOnCheckedChangeListener(
            SettingSwitchListener(5))


    } else if (title == resources.getString(R.string.lrogrvmine_sz_yssz)) {
        binding?.bodyQxsz?.visibility = View.VISIBLE
        binding?.qlj1?.setOnClickListener(this)
        binding?.qlj2?.setOnClickListener(this)
        binding?.qlj3?.setOnClickListener(this)
        binding?.qlj4?.setOnClickListener(this)
        binding?.qlj5?.setOnClickListener(this)
    } else if (title == resources.getString(R.string.lrogrvtitle_mine_xzrj)) {
        binding?.tvFf1?.text = "请在另一台手机应用市场搜索下载「${getString(R.string.app_name)}」"

        binding?.let {
            val link = "访问官网 http://download.example/官网下载/com.example.app_vivo.apk?pkg_name=com.example.app&channel_id=2 下载;\n也可打开浏览器扫码以下二维码"
            // The span range is found by searching for s inside link, so the two strings must stay
            // in step. If s is absent, indexOf gives -1 and setSpan rejects the range.
            var s = "http://download.example/官网下载/com.example.app_vivo.apk?pkg_name=com.example.app&channel_id=2"
            val index = link.indexOf(s)
            val lightShowText = SpannableStringBuilder(link)
            lightShowText.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.teal_3FA6FF)), index, index + s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.tvFf2?.text = lightShowText

            val manager = windowManager
            val display = manager.defaultDisplay

            binding?.imgQr?.let { imageView ->
                //当前设备屏幕宽高基本参数一致，这里相同使用w
                val w = display.width * 4 / 7
                val h = display.width * 4 / 7
                val qrCodeWriter = QRCodeWriter()
                //二维码属性,字符转码、白边距
                var hints = Hashtable<EncodeHintType, String?>()
                hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                // A margin of 0 leaves no quiet zone around the encoded matrix.
                hints[EncodeHintType.MARGIN] = "0"
                val matrix = qrCodeWriter.encode(s, BarcodeFormat.QR_CODE, w, h, hints)
                // 获取矩阵的高度和宽度
                val width: Int = matrix.width
                val height: Int = matrix.height

                // 创建一个Bitmap对象
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

                // 遍历矩阵，将二维码的每个点绘制到Bitmap对象上
                for (x in 0 until width) {
                    for (y in 0 until height) {
                        bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    // Runs for every title, not just the permission panel. Every switch access goes through safe
    // calls.
    refreshSwitches()
}


    /**
     * Each listener is detached before isChecked is set, so the change made here does not fire
     * SwitchPermissionListener, and is reattached afterwards. A switch that is on becomes
     * unclickable, so a granted permission cannot be toggled from here. A switch that is off stays
     * clickable to start a request. The install switch reads the stored SP_SZ_INSTALL flag rather
     * than checking a permission.
     */
    fun refreshSwitches() {
        val spUtils: SPUtils = SPUtils.getInstance()
        val isInstallApp = spUtils.getBoolean("SP_SZ_INSTALL", false)

        getBinding()?.mineSzXgscwbccSw?.setOnCheckedChangeListener(null);
        getBinding()?.mineSzDqwbccSw?.setOnCheckedChangeListener(null);
        getBinding()?.mineSzXjqxSw?.setOnCheckedChangeListener(null);
        getBinding()?.mineSzYxazappSw?.setOnCheckedChangeListener(null);
        getBinding()?.mineSzSjztsfSw?.setOnCheckedChangeListener(null);

        getBinding()?.mineSzXgscwbccSw?.isChecked = hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        getBinding()?.mineSzDqwbccSw?.isChecked = hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)

        getBinding()?.mineSzXjqxSw?.isChecked = hasPermission(android.Manifest.permission.CAMERA)

        getBinding()?.mineSzYxazappSw?.isChecked = isInstallApp

        getBinding()?.mineSzSjztsfSw?.isChecked = hasPermission(android.Manifest.permission.READ_PHONE_STATE)


        getBinding()?.mineSzXgscwbccSw?.setClickable(!(getBinding()?.mineSzXgscwbccSw?.isChecked ?: false))
        getBinding()?.mineSzDqwbccSw?.setClickable(!(getBinding()?.mineSzDqwbccSw?.isChecked ?: false))
        getBinding()?.mineSzXjqxSw?.setClickable(!(getBinding()?.mineSzXjqxSw?.isChecked ?: false))
        getBinding()?.mineSzYxazappSw?.setClickable(!(getBinding()?.mineSzYxazappSw?.isChecked ?: false))
        getBinding()?.mineSzSjztsfSw?.setClickable(!(getBinding()?.mineSzSjztsfSw?.isChecked ?: false))

        getBinding()?.mineSzXgscwbccSw?.setOnCheckedChangeListener(SwitchPermissionListener(this, 2))
        getBinding()?.mineSzDqwbccSw?.setOnCheckedChangeListener(SwitchPermissionListener(this, 3))
        getBinding()?.mineSzXjqxSw?.setOnCheckedChangeListener(SwitchPermissionListener(this, 4))
        getBinding()?.mineSzYxazappSw?.setOnCheckedChangeListener(SwitchPermissionListener(this, 0))
        getBinding()?.mineSzSjztsfSw?.setOnCheckedChangeListener(SwitchPermissionListener(this, 1))
    }

    /**
     * onActivityResult acts only on results that carry this code.
     */
    val requestCode = 9987

    /**
     * If the permission already counts as granted, the switches are refreshed and no dialog
     * appears. Otherwise PermissionX requests the permission string as passed in, and
     * SharedCallback handles the result.
     */
    fun requestPermission(permission: String) {
        // -1 is the value of PERMISSION_DENIED, so the starting value counts as not granted.
        var sGranted = -1

        // On API 33 and above, the grant state for the storage read permission comes only from the
        // READ_MEDIA_AUDIO check assigned to sGranted.
        if ("android.permission.READ_EXTERNAL_STORAGE" == permission && Build.VERSION.SDK_INT >= 33) {
            // 多了个细分岁的权限类型
            sGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO)
            checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)
            checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            sGranted = checkSelfPermission(permission)
        }

        if (sGranted == PackageManager.PERMISSION_GRANTED) {
            refreshSwitches()
            LogUtils.e("sGranted == " + "所有申请的权限都已通过")
            return
        }

        PermissionX.init(this)
            .permissions(permission)
            .request(com.sigmob.sdk.manager.SharedCallback(this, permission, 6))
    }


    /**
     * Each timer tick decides the next step. While adLoaded is false it only restarts the timer.
     * Once it is true, it shows an interstitial whose first callback decrements countdown and
     * starts the next round. When countdown is below zero, no new timer is started and the chain
     * ends. The view model's pauseTimer and resumeTimer in onPause and onResume control the timer
     * itself.
     */
    fun startCountdown() {
        (viewModel)?.let {
            it.startRandomTimer {
                if (adLoaded) {
                    if (countdown >= 0) {
                        showInterstitialFullAd(this, { countdown -- ;startCountdown() }, { ecpm -> reportEcpm(ecpm)})
                    }
                } else {
                    startCountdown()
                }
            }
        }
    }

    /**
     * adLoaded is set before the empty check, so an empty eCPM still unblocks the interstitial
     * loop but posts nothing.
     */
    fun reportEcpm(ecpm : String){
        adLoaded = true
        if(ecpm.length==0){
            return
        }
        // A device id is stored under UUID only when no value is there yet, before postUser sends
        // the eCPM.
        if(SPUtils.getInstance("").getString("UUID").isNullOrEmpty()){
            SPUtils.getInstance("").put("UUID",
                getDeviceId(this))
        }
        viewModel?.let {
            it.postUser(ecpm)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listener is detached so that setChecked does not fire it. The switch is then locked
        // on to match the flag stored below, which refreshSwitches reads on later resumes.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            getBinding()?.mineSzYxazappSw?.setOnCheckedChangeListener(null);
            getBinding()?.mineSzYxazappSw?.setChecked(true)
            getBinding()?.mineSzYxazappSw?.setClickable(false)

            SPUtils.getInstance().put("SP_SZ_INSTALL", true)
        }
    }

    override fun onClick(v: View?) {
        // The same privacy policy page opens whichever of the five rows was clicked, because v is
        // never inspected.
        val intent: Intent? = Intent(this, MROSEVWebActivity::class.java)
            intent?.putExtra("intentKeyTitle", getString(R.string.lrogrvtitle_mine_yszc))
        intent?.putExtra("intentKeyUrl", "http://download.example/隐私协议/com.example.app.html")
            startActivity(intent)
    }


    override fun onDestroy() {
        // The ad objects are released before the superclass teardown runs.
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        // Pausing the view model timer stops startCountdown's ticks while the screen is in the
        // background.
        viewModel?.pauseTimer()
        super.onPause()
    }

    override fun onResume() {
        if (firstResume) {
            firstResume = false
            // The !! throws if the layout has no adContent view.
            val adLayout = bindingBaseView.root.findViewById<FrameLayout>(R.id.adContent)
            val adInfo = ADInfo(this, adLayout!!,"")
            EventAny.post("/Irp/Alayer/Main", "AD", adInfo)
        }

        if (SPUtils.getInstance("")
                .getBoolean("CSJ_ISQUEST", false)
        ) {
            // Every resume with ads enabled starts a new countdown chain.
            startCountdown()
        }

        MobclickAgent.onResume(this)
        viewModel?.resumeTimer()
        super.onResume()

        // Refreshing after super.onResume picks up permissions granted in system settings while
        // the screen was away.
        refreshSwitches()
    }

    override val viewModelId: Int
        get() = 21

    override fun onNetworkDisconnected() {
    }

    override fun onNetworkConnected() {
    }

    /**
     * Uses the same check as requestPermission but never requests anything. On API 33 and above,
     * the storage read permission is judged only from READ_MEDIA_AUDIO.
     */
    fun hasPermission(permission: String): Boolean {
        var sGranted = -1

        if ("android.permission.READ_EXTERNAL_STORAGE" == permission && Build.VERSION.SDK_INT >= 33) {
            // 多了个细分岁的权限类型
            sGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO)
            checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)
            checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            sGranted = checkSelfPermission(permission)
        }

        if (sGranted == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return false
    }
}
