/*
 * Adds nothing to MineViewModel and only passes the Application to the parent constructor.
 */
package com.norvanor.szbaxiang.xiazai

import android.app.Application

import com.norvanor.szbaxiang.or32.sd2hmine.MineViewModel

@Suppress("ktlint:standard:function-signature")
class MROSEVSetfViewModel(application: Application) : MineViewModel(application)
