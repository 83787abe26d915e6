/*
 * Opens the home screen after privacy is agreed and the ad switch is on. It checks that the screen
 * launches MROSEVSplActivity0 and has closed its loading dialog, then clicks six home entries in
 * turn and builds each screen with the intent its click started. Intents are kept by view id so
 * two of them can have their extras checked after the loop.
 */
package com.norvanor.szbaxiang

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.norvanor.szbaxiang.cs.lrosevsmqr.MROSEVSmyActivity
import com.norvanor.szbaxiang.csjkasklp3.lrosevspl.MROSEVSplActivity0
import com.norvanor.szbaxiang.csjre23.MROSEVSet1Activity
import com.norvanor.szbaxiang.cskerp32.MROSEVXzrjActivity
import com.norvanor.szbaxiang.kfk43.lrosevhome.MROSEVTab1Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Each home entry opens its screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /** A later start: privacy agreed, the backend's ad switch on. */
    @Before
    fun laterStart() {
        // clear(true) commits at once, so keys left by an earlier test are gone before the two
        // flags are written.
        SPUtils.getInstance().clear(true)
        SPUtils.getInstance().put("SP_XY", true)
        SPUtils.getInstance().put("CSJ_ISQUEST", true)
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(MROSEVTab1Activity::class.java).setup().get()
        // Advances the main looper clock by one second, running any work the home screen posted
        // with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Pops the intent started on launch, so the first pop inside the loop returns the first
        // entry's intent rather than this one.
        assertEquals(MROSEVSplActivity0::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog is gone once the banner answered
        val opened = HashMap<Int, Intent>()
        for ((id, screen) in listOf(
            R.id.c42_img_btn_sm to MROSEVSmyActivity::class.java,
            R.id.c42_img_btn_sz to MROSEVSet1Activity::class.java,
            R.id.c42_btn_cswj to DataSelectionActivity::class.java,
            R.id.c42_btn_jswj to ConnectActivity::class.java,
            R.id.c42_btn_anzhuang to MROSEVXzrjActivity::class.java,
            R.id.c42_tv_history to TransferHistoryActivity::class.java,
        )) {
            home.findViewById<View>(id).performClick()
            // If a click starts nothing, this is null and the next line fails.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val shown: Activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Runs work the screen posted while starting, so a screen that finishes itself on the
            // intent it got is caught by the next assertion.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(screen.simpleName, shown.isFinishing)
            opened[id] = intent
        }
        // The default is true, so this passes only when the intent carries extra_is_sender set to
        // false.
        assertFalse(opened[R.id.c42_btn_jswj]!!.getBooleanExtra("extra_is_sender", true))
        assertEquals("下载软件", opened[R.id.c42_btn_anzhuang]!!.getStringExtra("intentKeyTitle"))
    }
}
