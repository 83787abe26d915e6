package com.norvanor.szbaxiang.csp

import android.app.Application
import com.quarelin.util.base.BaseViewModel

/**
 * 旧发送流程各页面（选择类型、选择资料、资料列表、传输记录、发送）共用的 ViewModel，只用基类的成员。
 */
class MROSEVSendViewModel(application: Application) : BaseViewModel(application)
