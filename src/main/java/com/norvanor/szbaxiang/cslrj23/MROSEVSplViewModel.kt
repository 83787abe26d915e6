package com.norvanor.szbaxiang.cslrj23

import android.app.Application
import com.quarelin.util.base.BaseViewModel

/**
 * 开屏页 ViewModel。
 */
class MROSEVSplViewModel(application: Application) : BaseViewModel(application)
