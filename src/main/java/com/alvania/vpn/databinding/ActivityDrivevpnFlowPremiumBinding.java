package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

/*
 * This class is auto-generated. Do not modify or delete this file.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDrivevpnFlowPremiumBinding extends ViewDataBinding {

  @NonNull
  public final ImageView driveFlowPremiumClose;

  @NonNull
  public final TextView driveFlowPremiumPaybtn;

  @NonNull
  public final TextView flowTotal;

  protected ActivityDrivevpnFlowPremiumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView driveFlowPremiumClose, TextView driveFlowPremiumPaybtn,
      TextView flowTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.driveFlowPremiumClose = driveFlowPremiumClose;
    this.driveFlowPremiumPaybtn = driveFlowPremiumPaybtn;
    this.flowTotal = flowTotal;
  }

  @NonNull
  public static ActivityDrivevpnFlowPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.yourLayout, viewGroup, attachToParent);
   */
  @NonNull
  @Deprecated
  public static ActivityDrivevpnFlowPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnFlowPremiumBinding>inflateInternal(inflater, R.layout.activity_drivevpn_flow_premium, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnFlowPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.yourLayout, null, false);
   */
  @NonNull
  @Deprecated
  public static ActivityDrivevpnFlowPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnFlowPremiumBinding>inflateInternal(inflater, R.layout.activity_drivevpn_flow_premium, null, false, component);
  }

  public static ActivityDrivevpnFlowPremiumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnFlowPremiumBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnFlowPremiumBinding)bind(component, view, R.layout.activity_drivevpn_flow_premium);
  }
}
