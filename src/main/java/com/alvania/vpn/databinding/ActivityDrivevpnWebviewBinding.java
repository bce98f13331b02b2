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
public abstract class ActivityDrivevpnWebviewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView driveWebviewBack;

  @NonNull
  public final View includeTryAgain;

  @NonNull
  public final TextView webviewDriveTitle;

  protected ActivityDrivevpnWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView driveWebviewBack, View includeTryAgain,
      TextView webviewDriveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.driveWebviewBack = driveWebviewBack;
    this.includeTryAgain = includeTryAgain;
    this.webviewDriveTitle = webviewDriveTitle;
  }

  @NonNull
  public static ActivityDrivevpnWebviewBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivevpnWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnWebviewBinding>inflateInternal(inflater, R.layout.activity_drivevpn_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnWebviewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDrivevpnWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnWebviewBinding>inflateInternal(inflater, R.layout.activity_drivevpn_webview, null, false, component);
  }

  public static ActivityDrivevpnWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnWebviewBinding)bind(component, view, R.layout.activity_drivevpn_webview);
  }
}
