package com.dorrevel.mrhudong.xfer.core.base

import androidx.lifecycle.ViewModel

/** 传输模块 ViewModel 基类（无参构造，供 by viewModels() 默认工厂创建） */
abstract class BaseViewModel : ViewModel()
