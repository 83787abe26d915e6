/*
 * Provides typed access to the twelve views with ids in the c42_activity_transfer layout. Among
 * them are a cancel button, a CircularProgressView, the transfer-list RecyclerView, and the speed
 * and ETA values with their labels. Static inflate overloads without a component pass
 * DataBindingUtil's default component on to the forms that call ViewDataBinding.inflateInternal
 * with the layout id. bind goes through ViewDataBinding.bind for a view already inflated from that
 * layout. The layout declares no variables, so the class exposes only view fields.
 */
package com.norvanor.szbaxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.norvanor.szbaxiang.R;
import com.dorrevel.mrhudong.xfer.presentation.transfer.CircularProgressView;

public abstract class C42ActivityTransferBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton c42BtnCancel;

  @NonNull
  public final CircularProgressView c42CircularProgress;

  @NonNull
  public final FrameLayout c42ContentHost;

  @NonNull
  public final RecyclerView c42RvTransferItems;

  @NonNull
  public final LinearLayout c42StatsLayout;

  @NonNull
  public final LinearLayout c42Toolbar;

  @NonNull
  public final TextView c42TvCurrentFile;

  @NonNull
  public final TextView c42TvEta;

  @NonNull
  public final TextView c42TvEtaLabel;

  @NonNull
  public final TextView c42TvListTitle;

  @NonNull
  public final TextView c42TvSpeed;

  @NonNull
  public final TextView c42TvSpeedLabel;

  /**
   * Parameters follow alphabetical order of field name, not layout order, so a subclass must pass
   * each view in the matching position. For example, c42TvEta comes before c42TvEtaLabel, and
   * swapping two TextViews would compile but show values in label fields.
   */
  public C42ActivityTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton c42BtnCancel, CircularProgressView c42CircularProgress,
      FrameLayout c42ContentHost, RecyclerView c42RvTransferItems, LinearLayout c42StatsLayout,
      LinearLayout c42Toolbar, TextView c42TvCurrentFile, TextView c42TvEta, TextView c42TvEtaLabel,
      TextView c42TvListTitle, TextView c42TvSpeed, TextView c42TvSpeedLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c42BtnCancel = c42BtnCancel;
    this.c42CircularProgress = c42CircularProgress;
    this.c42ContentHost = c42ContentHost;
    this.c42RvTransferItems = c42RvTransferItems;
    this.c42StatsLayout = c42StatsLayout;
    this.c42Toolbar = c42Toolbar;
    this.c42TvCurrentFile = c42TvCurrentFile;
    this.c42TvEta = c42TvEta;
    this.c42TvEtaLabel = c42TvEtaLabel;
    this.c42TvListTitle = c42TvListTitle;
    this.c42TvSpeed = c42TvSpeed;
    this.c42TvSpeedLabel = c42TvSpeedLabel;
  }

  @NonNull
  public static C42ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated tree is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static C42ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static C42ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, and the result is returned as this abstract type.
    return ViewDataBinding.<C42ActivityTransferBinding>inflateInternal(inflater, R.layout.c42_activity_transfer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static C42ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached and without container layout
    // parameters.
    return ViewDataBinding.<C42ActivityTransferBinding>inflateInternal(inflater, R.layout.c42_activity_transfer, null, false, component);
  }

  public static C42ActivityTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static C42ActivityTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a c42_activity_transfer layout, because the cast assumes that
    // the binding found for that id is this type.
    return (C42ActivityTransferBinding)bind(component, view, R.layout.c42_activity_transfer);
  }
}
