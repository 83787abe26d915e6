package com.norvanor.szbaxiang.obe.swqhwj

import android.app.Application
import com.quarelin.util.base.BaseViewModel

/**
 * 首页 MROSEVFragHsj2 的 ViewModel：只用基类的广告加载、计时和上报。
 */
class MROSEVMeVfwModel(application: Application) : BaseViewModel(application)
