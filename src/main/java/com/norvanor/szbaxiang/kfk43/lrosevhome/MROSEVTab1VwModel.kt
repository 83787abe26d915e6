package com.norvanor.szbaxiang.kfk43.lrosevhome

import android.app.Application
import com.quarelin.util.base.BaseViewModel

/**
 * 主界面 ViewModel（布局变量 homeVm）。
 */
class MROSEVTab1VwModel(application: Application) : BaseViewModel(application)
