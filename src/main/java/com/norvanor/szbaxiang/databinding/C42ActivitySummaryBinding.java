/*
 * Holds typed references to the ten views with ids in the c42_activity_summary layout, and offers
 * static entry points that either inflate that layout or attach to a view already inflated from
 * it. Each inflate overload without a component passes DataBindingUtil's default component on to a
 * deprecated form, which hands the layout id to ViewDataBinding.inflateInternal; bind resolves in
 * the same way through ViewDataBinding.bind. A concrete subclass supplies every view to the
 * constructor, so the final fields are set once and never reassigned.
 */
package com.norvanor.szbaxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.norvanor.szbaxiang.R;

public abstract class C42ActivitySummaryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton c42BtnDone;

  @NonNull
  public final ImageView c42IvResultIcon;

  @NonNull
  public final LinearLayout c42PageShell;

  @NonNull
  public final View c42PageTopGap;

  @NonNull
  public final RecyclerView c42RvSummary;

  @NonNull
  public final LinearLayout c42StatsContainer;

  @NonNull
  public final TextView c42TvAvgSpeed;

  @NonNull
  public final TextView c42TvResultTitle;

  @NonNull
  public final TextView c42TvTotalSize;

  @NonNull
  public final TextView c42TvTotalTime;

  /**
   * Arguments come in alphabetical order of field name, not layout order, so a subclass must pass
   * each view in the matching position; two swapped TextViews would still compile but leave the
   * fields pointing at the wrong labels.
   */
  public C42ActivitySummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton c42BtnDone, ImageView c42IvResultIcon, LinearLayout c42PageShell,
      View c42PageTopGap, RecyclerView c42RvSummary, LinearLayout c42StatsContainer,
      TextView c42TvAvgSpeed, TextView c42TvResultTitle, TextView c42TvTotalSize,
      TextView c42TvTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c42BtnDone = c42BtnDone;
    this.c42IvResultIcon = c42IvResultIcon;
    this.c42PageShell = c42PageShell;
    this.c42PageTopGap = c42PageTopGap;
    this.c42RvSummary = c42RvSummary;
    this.c42StatsContainer = c42StatsContainer;
    this.c42TvAvgSpeed = c42TvAvgSpeed;
    this.c42TvResultTitle = c42TvResultTitle;
    this.c42TvTotalSize = c42TvTotalSize;
    this.c42TvTotalTime = c42TvTotalTime;
  }

  @NonNull
  public static C42ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false the inflated tree is not added to root, and root only supplies
    // layout parameters, following LayoutInflater's usual rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static C42ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static C42ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, and the result is returned as this abstract type.
    return ViewDataBinding.<C42ActivitySummaryBinding>inflateInternal(inflater, R.layout.c42_activity_summary, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static C42ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container and comes
    // back detached.
    return ViewDataBinding.<C42ActivitySummaryBinding>inflateInternal(inflater, R.layout.c42_activity_summary, null, false, component);
  }

  public static C42ActivitySummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static C42ActivitySummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a c42_activity_summary layout, because the cast assumes that
    // the binding found for this layout id is of this type.
    return (C42ActivitySummaryBinding)bind(component, view, R.layout.c42_activity_summary);
  }
}
