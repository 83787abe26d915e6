/*
 * Checks start-up against the real app in Robolectric: the launcher opens the home tab, which
 * starts the splash, and the splash's privacy dialog stores consent on agree. The second test
 * covers the dialog's document links, declining, and a start after consent. idle() is the shared
 * helper: it pumps the main looper with short real sleeps until a condition holds. Preferences are
 * cleared before each test, so every test begins without consent.
 */
package com.norvanor.szbaxiang

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dorrevel.mrhudong.xfer.internal.C42XferConstants
import com.norvanor.szbaxiang.csjkasklp3.lrosevspl.MROSEVSplActivity0
import com.norvanor.szbaxiang.csjsajop2.lrosevweb.MROSEVWebActivity
import com.norvanor.szbaxiang.kfk43.lrosevhome.MROSEVTab1Activity
import com.norvanor.szbaxiang.pl1.MROSEVRemClonesdfApp
import com.norvanor.szbaxiang.transfer.MROSEVFragHsj2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Start-up and the privacy dialog's rules. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * clear(true) commits synchronously, so SP_XY is gone before the test body runs.
     */
    @Before
    fun clearPrefs() = SPUtils.getInstance().clear(true)

    /** Runs the main looper (timers included) until [done], letting background work finish. */
    private fun idle(done: () -> Boolean) {
        // At most 100 tries of 500 ms of looper time plus a 50 ms real sleep, which lets
        // background threads post their results. If the condition never holds it simply returns,
        // and the caller's assert reports the failure.
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        }
    }

    @Test
    fun firstStartAgreesAndSplashReturnsHome() {
        assertTrue(app is MROSEVRemClonesdfApp)
        // Checked before any activity is built, so the channel must already exist once the
        // application has been created.
        assertNotNull(app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(C42XferConstants.CHANNEL_ID_TRANSFER))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MROSEVTab1Activity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(MROSEVTab1Activity::class.java, launch).setup().get()
        // The fragment may attach and resume only after posted work, so the test waits for it
        // before asserting.
        idle { home.supportFragmentManager.fragments.any { it is MROSEVFragHsj2 && it.isResumed } }
        assertTrue(home.supportFragmentManager.fragments.any { it is MROSEVFragHsj2 && it.isResumed })

        // Home starts the splash on its own because consent is not yet stored; reading
        // nextStartedActivity consumes that intent.
        val splIntent = shadowOf(app).nextStartedActivity
        assertEquals(MROSEVSplActivity0::class.java.name, splIntent.component!!.className)
        val spl = Robolectric.buildActivity(MROSEVSplActivity0::class.java, splIntent).setup().get()
        // The splash shows the dialog during setup().
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.xy_agree).performClick()
        // Agreeing finishes the splash asynchronously, so the test waits before checking the
        // stored flags.
        idle { spl.isFinishing }
        assertFalse(dialog.isShowing)
        assertTrue(SPUtils.getInstance().getBoolean("SP_XY"))
        assertTrue(SPUtils.getInstance("").getBoolean("CSJ_ISQUEST"))
        assertTrue(spl.isFinishing)
        // Only the splash closes; home stays as the screen to return to.
        assertFalse(home.isFinishing)
    }

    @Test
    fun privacyDocumentsDeclineAndLaterStarts() {
        val spl = Robolectric.buildActivity(MROSEVSplActivity0::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // Each document opens the web page with its title and URL; the dialog stays up.
        for ((id, title, url) in listOf(Triple(R.id.xy_policy, "隐私政策", "/隐私协议/"),
                Triple(R.id.xy_terms, "用户协议", "file:///android_asset/用户协议.html"))) {
            dialog.findViewById<View>(id).performClick()
            // Each click's intent is consumed in its own iteration, so the second check cannot see
            // the first document's intent.
            val web = shadowOf(app).nextStartedActivity
            assertEquals(MROSEVWebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("intentKeyTitle"))
            // contains() rather than equals(), because only part of the full URL is fixed by the
            // test.
            assertTrue(web.getStringExtra("intentKeyUrl")!!.contains(url))
            assertTrue(dialog.isShowing)
        }
        // The terms page ships with the app.
        assertTrue(app.assets.list("")!!.contains("用户协议.html"))

        // Declining stores no consent, closes the dialog and ends the splash.
        dialog.findViewById<View>(R.id.xy_decline).performClick()
        // Runs the posted dismiss and finish before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(spl.isFinishing)
        assertFalse(SPUtils.getInstance().getBoolean("SP_XY"))

        // Once agreed, a later start asks no more.
        SPUtils.getInstance().put("SP_XY", true)
        Robolectric.buildActivity(MROSEVSplActivity0::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The same object means no new dialog was created; the latest is still the declined one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
