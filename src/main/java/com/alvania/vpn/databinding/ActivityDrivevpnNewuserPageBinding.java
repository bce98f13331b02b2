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
public abstract class ActivityDrivevpnNewuserPageBinding extends ViewDataBinding {

  @NonNull
  public final TextView drivevpnNewuserBtn;

  @NonNull
  public final ImageView drivevpnNewuserClose;

  protected ActivityDrivevpnNewuserPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView drivevpnNewuserBtn, ImageView drivevpnNewuserClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drivevpnNewuserBtn = drivevpnNewuserBtn;
    this.drivevpnNewuserClose = drivevpnNewuserClose;
  }

  @NonNull
  public static ActivityDrivevpnNewuserPageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivevpnNewuserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnNewuserPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_newuser_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnNewuserPageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDrivevpnNewuserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnNewuserPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_newuser_page, null, false, component);
  }

  public static ActivityDrivevpnNewuserPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnNewuserPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnNewuserPageBinding)bind(component, view, R.layout.activity_drivevpn_newuser_page);
  }
}
