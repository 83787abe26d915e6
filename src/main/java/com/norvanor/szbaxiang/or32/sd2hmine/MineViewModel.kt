package com.norvanor.szbaxiang.or32.sd2hmine

import android.app.Application
import com.quarelin.util.base.BaseViewModel

/**
 * “我的”一类页面的 ViewModel：只用基类的广告加载、计时和上报。
 */
open class MineViewModel(application: Application) : BaseViewModel(application)
