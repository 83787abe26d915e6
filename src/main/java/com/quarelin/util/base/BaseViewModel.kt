/*
 * Gives view models built on it a one-shot, randomized main-looper timer, a banner-load helper and
 * a device report. The timer keeps at most one pending task. startRandomTimer arms it with a new
 * delay, pauseTimer removes it and records the time left, resumeTimer reposts it for that
 * remainder, and onCleared cancels it.
 */
package com.quarelin.util.base

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.norvanor.szbaxiang.lrosevcommon.showBannerAd
import com.quarelin.util.base.net.RegisterBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * 页面 ViewModel 基类：插屏随机计时器、横幅广告加载、用户上报。
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val timerHandler = Handler(Looper.getMainLooper())
    private var timerTask: Runnable? = null
    private var timerLeft = 0L
    private var timerDueAt = 0L
    private var timerPaused = false

    /** 广告加载状态，changeLoad 写入 */
    val loadState = MutableLiveData<Int>()

    /** 用户上报结果（后台返回的广告开关） */
    private val isPost = MutableLiveData<Boolean>()

    /**
     * 随机延时后在主线程执行一次 block。新的调用替换还未执行的那一次；
     * 暂停期间只记下，resumeTimer 时再开始计时。
     */
    fun startRandomTimer(block: () -> Unit) {
        // The old task is cancelled first, so at most one run is ever pending.
        timerTask?.let { timerHandler.removeCallbacks(it) }
        val task = Runnable {
            // timerTask is cleared before block runs, so block can call startRandomTimer again,
            // and pause or resume then sees nothing pending.
            timerTask = null
            block()
        }
        timerTask = task
        // nextLong excludes its upper bound, so the delay lies between 15,000 and 29,999 ms.
        timerLeft = Random.nextLong(TIMER_MIN_MS, TIMER_MAX_MS)
        // While paused, only timerLeft is set; resumeTimer later posts the task for the whole new
        // delay.
        if (!timerPaused) schedule(task)
    }

    /** 暂停计时，记下剩余时间 */
    fun pauseTimer() {
        if (timerPaused) return
        timerPaused = true
        timerTask?.let {
            timerHandler.removeCallbacks(it)
            // For example, a 20,000 ms delay paused 12,000 ms after scheduling leaves 8,000 ms. An
            // overdue task is kept at 0.
            timerLeft = (timerDueAt - SystemClock.uptimeMillis()).coerceAtLeast(0L)
        }
    }

    /** 继续计时剩余时间 */
    fun resumeTimer() {
        if (!timerPaused) return
        timerPaused = false
        timerTask?.let { schedule(it) }
    }

    private fun schedule(task: Runnable) {
        // uptimeMillis is the clock that Handler uses for postDelayed, and it does not jump when
        // the wall clock changes.
        timerDueAt = SystemClock.uptimeMillis() + timerLeft
        timerHandler.postDelayed(task, timerLeft)
    }

    /**
     * 把横幅广告加载进 frameLayout。showBannerAd 只报告"没有广告"（带空 ecpm），于是回调
     * loadAdFail(ecpm)；这一步结束后回调 loadOtherSuccess，再回调 showFull 让页面恢复完整显示。
     * loadAdSuccess 留给能返回广告的 SDK。
     */
    fun laodlrogrvAd(
        context: Activity,
        loadAdSuccess: (String) -> Unit,
        activity: Activity,
        frameLayout: FrameLayout,
        loadAdFail: (String) -> Unit,
        loadOtherSuccess: () -> Unit,
        showFull: () -> Unit
    ) {
        showBannerAd(activity, frameLayout) { ecpm ->
            loadAdFail(ecpm)
            loadOtherSuccess()
            showFull()
        }
    }

    fun changeLoad(state: Int) {
        loadState.postValue(state)
    }

    /**
     * 上报设备（UUID、SP_OAID）和 ecpm；后台返回的广告开关存为 SP CSJ_ISQUEST。
     */
    fun postUser(ecpm: String) {
        // The network call and the preference write run on Dispatchers.IO. postValue hands the
        // result to observers on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val sp = SPUtils.getInstance("")
            val adSwitch = RegisterBackend.postUser(sp.getString("UUID"), sp.getString("SP_OAID"), ecpm)
            sp.put("CSJ_ISQUEST", adSwitch)
            isPost.postValue(adSwitch)
        }
    }

    fun isPostMROSEVL(): LiveData<Boolean>? = isPost

    override fun onCleared() {
        timerTask?.let { timerHandler.removeCallbacks(it) }
        timerTask = null
        super.onCleared()
    }

    companion object {
        private const val TIMER_MIN_MS = 15_000L
        private const val TIMER_MAX_MS = 30_000L
    }
}
