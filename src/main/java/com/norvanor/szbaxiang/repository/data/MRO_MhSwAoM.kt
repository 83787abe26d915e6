package com.norvanor.szbaxiang.repository.data

/**
 * 接收端旧列表（sharedSlots / sharedPackets / sharedFiles）的元素类型，只作类型使用。
 */
class MRO_MhSwAoM
