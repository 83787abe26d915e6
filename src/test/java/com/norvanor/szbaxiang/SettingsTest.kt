/*
 * Walks from the settings menu MROSEVSet1Activity into its pages and checks each page's title,
 * body and web address, then tests the switch pages and the scanner. follow clicks a view, pops
 * the intent it started and builds that activity, so pages chain onward from the menu.
 * answerPermission plays the system permission dialog by popping the request and returning a
 * result. Native graphics mode lets the QR code's pixels be read and decoded.
 */
package com.norvanor.szbaxiang

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dorrevel.mrhudong.xfer.XferTestHost
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.norvanor.szbaxiang.cs.lrosevsmqr.MROSEVSmyActivity
import com.norvanor.szbaxiang.csjre23.MROSEVSet1Activity
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The settings menu and its pages, then the switch, permission and scanner rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    /**
     * A getter, so each use fetches the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Preferences are emptied so that no state from another test carries over.
     */
    @Before
    fun clearPrefs() = SPUtils.getInstance().clear(true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks [id] in [from] and opens the screen it starts. */
    private fun follow(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        // Pops the oldest started intent; a click that starts nothing leaves null and fails on
        // component.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * MROSEVXzrjActivity picks which body to show from intentKeyTitle, as
     * settingsMenuOpensEachPage checks for 隐私中心 and 设置.
     */
    private fun page(title: String) = Robolectric.buildActivity(MROSEVXzrjActivity::class.java,
        Intent(app, MROSEVXzrjActivity::class.java).putExtra("intentKeyTitle", title)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertWeb(page: Activity, title: String, url: String) {
        assertTrue(page is MROSEVWebActivity)
        assertEquals(title, page.text(R.id.tv_title))
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        if (url.startsWith("file:///android_asset/")) assertTrue(app.assets.list("")!!.contains(url.substringAfterLast('/')))
    }

    /** The system permission dialog (the host) answers [page]'s request for [permission]. */
    private fun answerPermission(page: Activity, permission: String, grant: Boolean) {
        // Idles so the page has issued its request before the request is popped.
        idle()
        // Robolectric records a permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS, carrying the names as an extra.
        val request = shadowOf(app).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        assertArrayEquals(arrayOf(permission), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
        // The shadow grant comes first, so a checkSelfPermission made while handling the result
        // agrees with it.
        if (grant) shadowOf(app).grantPermissions(permission)
        // The result carries the names and a matching results array, the form
        // onRequestPermissionsResult receives from the system.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(permission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
        idle()
    }

    @Test
    fun settingsMenuOpensEachPage() {
        val menu = Robolectric.buildActivity(MROSEVSet1Activity::class.java).setup().get()
        // Both entries open MROSEVXzrjActivity; only the title and which body is visible tell them
        // apart.
        for ((id, title, body) in listOf(Triple(R.id.set1_yszx, "隐私中心", R.id.body_yszx),
                Triple(R.id.set1_sz, "设置", R.id.body_sz))) {
            val page = follow(menu, id)
            assertTrue(page is MROSEVXzrjActivity)
            assertEquals(title, page.text(R.id.tv_title))
            assertEquals(View.VISIBLE, page.findViewById<View>(body).visibility)
        }
        // Addresses are compared as whole strings, including the non-ASCII path.
        assertWeb(follow(menu, R.id.set1_yszc), "隐私政策", "http://download.example/隐私协议/com.example.app.html")
        assertWeb(follow(menu, R.id.set1_fwxy), "用户协议", "file:///android_asset/用户协议.html")

        // Privacy centre links: privacy settings page, collected-data list, sharing list.
        val centre = follow(menu, R.id.set1_yszx)
        val privacy = follow(centre, R.id.sz_yssz)
        assertEquals(View.VISIBLE, privacy.findViewById<View>(R.id.body_qxsz).visibility)
        assertWeb(follow(privacy, R.id.qlj3), "隐私政策", "http://download.example/隐私协议/com.example.app.html")
        assertWeb(follow(centre, R.id.sz_xxsjqd), "个人信息收集清单", "file:///android_asset/user_info.html")
        assertWeb(follow(centre, R.id.sz_gxqd), "第三方信息共享清单", "file:///android_asset/sdk_gongxiang.html")

        // Download page: its QR code holds the link it prints.
        val download = follow(menu, R.id.set1_xzrj)
        assertEquals("下载软件", download.text(R.id.tv_title))
        // Relies on the native graphics mode set on the class, so the bitmap holds real pixels for
        // getPixels.
        val qr = (download.findViewById<ImageView>(R.id.img_qr).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // decode throws when no code is found, so reaching the next line already means the image
        // is a readable code.
        val link = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The decoded link must be a web address that tv_ff2 also prints.
        assertTrue(link.startsWith("http") && download.text(R.id.tv_ff2).contains(link))
    }

    @Test
    fun switchesPersistAcrossReopen() {
        val first = page("设置")
        for (id in listOf(R.id.mine_sz_ajsy_sw, R.id.mine_sz_ajzd_sw, R.id.mine_sz_tskg_sw)) {
            // All three switches start checked after the preferences are cleared.
            assertTrue(first.findViewById<CompoundButton>(id).isChecked)
        }
        first.findViewById<View>(R.id.mine_sz_ajsy_sw).performClick()
        first.findViewById<View>(R.id.mine_sz_tskg_sw).performClick()
        // A new instance must show the two toggled switches off and the untouched middle one on,
        // so the state outlives the first page.
        val again = page("设置")
        assertFalse(again.findViewById<CompoundButton>(R.id.mine_sz_ajsy_sw).isChecked)
        assertTrue(again.findViewById<CompoundButton>(R.id.mine_sz_ajzd_sw).isChecked)
        assertFalse(again.findViewById<CompoundButton>(R.id.mine_sz_tskg_sw).isChecked)
    }

    @Test
    fun permissionSwitchesRequestThenRefreshOrOpenSystemSettings() {
        val page = page("隐私设置")
        fun answer(id: Int, permission: String, grant: Boolean) {
            page.findViewById<View>(id).performClick()
            answerPermission(page, permission, grant)
        }
        val camera = page.findViewById<CompoundButton>(R.id.mine_sz_xjqx_sw)
        assertFalse(camera.isChecked)
        answer(R.id.mine_sz_xjqx_sw, Manifest.permission.CAMERA, true)
        assertTrue(camera.isChecked)
        // Once granted, the switch turns on and can no longer be clicked, and no settings page
        // opens.
        assertFalse(camera.isClickable)
        assertNull(shadowOf(app).nextStartedActivity)

        answer(R.id.mine_sz_sjztsf_sw, Manifest.permission.READ_PHONE_STATE, false)
        // After a denial, this app's details page in system settings opens, addressed as package:
        // followed by the package name.
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // The install switch goes to the unknown-sources page; its OK is kept for later visits.
        answer(R.id.mine_sz_yxazapp_sw, Manifest.permission.INSTALL_PACKAGES, false)
        // Popped from the page itself, since the unknown-sources page is started for a result.
        val unknown = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknown.action)
        shadowOf(page).receiveResult(unknown, Activity.RESULT_OK, null)
        // A fresh page shows the switch on after RESULT_OK, so the answer was kept beyond the
        // first instance.
        assertTrue(page("隐私设置").findViewById<CompoundButton>(R.id.mine_sz_yxazapp_sw).isChecked)
    }

    @Test
    fun scannerAsksForCameraShowsDecodedCodeAndOpensWebAddresses() {
        val refused = Robolectric.buildActivity(MROSEVSmyActivity::class.java).setup().get()
        // Camera is refused when the screen starts, so the result line must show
        // lrogrvsmy_no_camera.
        answerPermission(refused, Manifest.permission.CAMERA, false)
        assertEquals(refused.getString(R.string.lrogrvsmy_no_camera), refused.text(R.id.smy_tv_result))

        val scan = Robolectric.buildActivity(MROSEVSmyActivity::class.java).setup().get()
        answerPermission(scan, Manifest.permission.CAMERA, true)
        val view = scan.findViewById<DecoratedBarcodeView>(R.id.smy_barcode_view)
        // Passes the view and the text to XferTestHost.decoded, then idles so the screen's
        // main-thread handling runs.
        fun decoded(text: String) {
            XferTestHost.decoded(view, text)
            idle()
        }
        decoded("C42 你好")
        assertEquals("C42 你好", scan.text(R.id.smy_tv_result))
        // Plain text is only shown, and no activity starts.
        assertNull(shadowOf(app).nextStartedActivity)

        // Pressed between the two codes, so the second one arrives as a fresh scan after a shown
        // result.
        scan.findViewById<View>(R.id.smy_btn_again).performClick()
        decoded("https://example.com/page")
        assertEquals("https://example.com/page", scan.text(R.id.smy_tv_result))
        // A web address is shown and also opens MROSEVWebActivity titled 扫描结果 at that address.
        assertWeb(Robolectric.buildActivity(MROSEVWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get(),
            "扫描结果", "https://example.com/page")
    }
}
