package com.quarelin.util.base.adapter;

/**
 * 列表适配器回调：条目点击与勾选状态变化。
 * 写成 Java（参数为平台类型），Kotlin 子类可按 Any 或 Any? 覆写 itemClick。
 */
public abstract class AdapterItemCallbackListener {

    /** 条目被点击，t 为该位置的数据 */
    public abstract void itemClick(Object t, int position);

    /** 条目勾选状态改变 */
    public abstract void Callback(int position, boolean checked);
}
