/*
 * Exposes the four views with ids in the c42_activity_tablrogrv layout (page shell, top gap, a
 * NavigationBottomBar and a ViewPager2) plus a bindable homeVm variable of type MROSEVTab1VwModel.
 * Static inflate and bind entry points fall back to DataBindingUtil's default component and
 * resolve through the layout id, returning the concrete subclass as this abstract type. setHomeVm
 * is left for the subclass to implement; getHomeVm reads back whatever that stored.
 */
package com.norvanor.szbaxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quarelin.util.base.tab.NavigationBottomBar;
import com.norvanor.szbaxiang.R;
import com.norvanor.szbaxiang.kfk43.lrosevhome.MROSEVTab1VwModel;

public abstract class C42ActivityTablrogrvBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout c42PageShell;

  @NonNull
  public final View c42PageTopGap;

  @NonNull
  public final NavigationBottomBar c42TabBoBar;

  @NonNull
  public final ViewPager2 c42TabfjkfPager2;

  @Bindable
  protected MROSEVTab1VwModel mHomeVm;

  public C42ActivityTablrogrvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout c42PageShell, View c42PageTopGap, NavigationBottomBar c42TabBoBar,
      ViewPager2 c42TabfjkfPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c42PageShell = c42PageShell;
    this.c42PageTopGap = c42PageTopGap;
    this.c42TabBoBar = c42TabBoBar;
    this.c42TabfjkfPager2 = c42TabfjkfPager2;
  }

  public abstract void setHomeVm(@Nullable MROSEVTab1VwModel homeVm);

  @Nullable
  public MROSEVTab1VwModel getHomeVm() {
    // Returns null if no model has been set.
    return mHomeVm;
  }

  @NonNull
  public static C42ActivityTablrogrvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the tree is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static C42ActivityTablrogrvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static C42ActivityTablrogrvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the XML, and the result comes back as this abstract type.
    return ViewDataBinding.<C42ActivityTablrogrvBinding>inflateInternal(inflater, R.layout.c42_activity_tablrogrv, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static C42ActivityTablrogrvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is returned detached and without container layout parameters.
    return ViewDataBinding.<C42ActivityTablrogrvBinding>inflateInternal(inflater, R.layout.c42_activity_tablrogrv, null, false, component);
  }

  public static C42ActivityTablrogrvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static C42ActivityTablrogrvBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a c42_activity_tablrogrv layout, or the cast does not hold.
    return (C42ActivityTablrogrvBinding)bind(component, view, R.layout.c42_activity_tablrogrv);
  }
}
