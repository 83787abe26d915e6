/*
 * Builds each screen inside a shared shell. onCreate sets activity_base as the content view,
 * inflates the subclass layout from initBindLayout into baseContent with DataBindingUtil and
 * stores the result in binding. Only after that does it call initView, so initView can use both
 * bindings.
 */
package com.quarelin.util.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanor.szbaxiang.databinding.ActivityBaseBinding;

/**
 * 页面外壳：内容是 activity_base（广告位 adContent + 页面容器 baseContent），
 * initBindLayout() 的布局加载进 baseContent，得到 binding，然后调用 initView()。
 * 写成 Java，是为了字段与 getter 两种写法（binding / getBinding()）都能编译。
 * T 是广告层的信息类型，这里不使用。
 */
public abstract class BaseActivityAdapter<B extends ViewDataBinding, T> extends AppCompatActivity {

    /** 页面自己的布局绑定 */
    public B binding;

    /** activity_base 的绑定 */
    public ActivityBaseBinding bindingBaseView;

    public abstract int initBindLayout();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindingBaseView = ActivityBaseBinding.inflate(getLayoutInflater());
        setContentView(bindingBaseView.getRoot());
        // attachToRoot is true, so the page layout already sits under baseContent when initView
        // runs.
        binding = DataBindingUtil.inflate(getLayoutInflater(), initBindLayout(), bindingBaseView.baseContent, true);
        initView();
    }

    public B getBinding() {
        return binding;
    }

    public ActivityBaseBinding getBindingBaseView() {
        return bindingBaseView;
    }
}
