package com.alvania.vpn.databinding;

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

import com.alvania.base.views.SwitchButton;
import com.alvania.vpn.R;

/*
 * This class is auto-generated. Do not modify or delete this file.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDrivevpnProtocalSettingPageBinding extends ViewDataBinding {

  @NonNull
  public final SwitchButton smartProtocalSwtich;

  @NonNull
  public final LinearLayout wevpnCheckVpnProtocol;

  @NonNull
  public final TextView wevpnSettingAutoProtocolName;

  @NonNull
  public final ImageView wevpnSettingImgback;

  protected ActivityDrivevpnProtocalSettingPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchButton smartProtocalSwtich, LinearLayout wevpnCheckVpnProtocol,
      TextView wevpnSettingAutoProtocolName, ImageView wevpnSettingImgback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartProtocalSwtich = smartProtocalSwtich;
    this.wevpnCheckVpnProtocol = wevpnCheckVpnProtocol;
    this.wevpnSettingAutoProtocolName = wevpnSettingAutoProtocolName;
    this.wevpnSettingImgback = wevpnSettingImgback;
  }

  @NonNull
  public static ActivityDrivevpnProtocalSettingPageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivevpnProtocalSettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnProtocalSettingPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_protocal_setting_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnProtocalSettingPageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDrivevpnProtocalSettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnProtocalSettingPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_protocal_setting_page, null, false, component);
  }

  public static ActivityDrivevpnProtocalSettingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnProtocalSettingPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnProtocalSettingPageBinding)bind(component, view, R.layout.activity_drivevpn_protocal_setting_page);
  }
}
