package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
public abstract class ActivityDrivevpnEmailSigninPageBinding extends ViewDataBinding {

  @NonNull
  public final TextView drivevpnBtnSignin;

  @NonNull
  public final ImageView drivevpnEmailClear;

  @NonNull
  public final EditText drivevpnLoginEmail;

  @NonNull
  public final TextView drivevpnLoginErrorTip;

  @NonNull
  public final EditText drivevpnLoginPassword;

  @NonNull
  public final CheckBox drivevpnPwdEye;

  @NonNull
  public final TextView drivevpnSignPolicyLink;

  @NonNull
  public final ImageView drivevpnSinginBack;

  @NonNull
  public final TextView drivevpnSinginToRegister;

  protected ActivityDrivevpnEmailSigninPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView drivevpnBtnSignin, ImageView drivevpnEmailClear,
      EditText drivevpnLoginEmail, TextView drivevpnLoginErrorTip, EditText drivevpnLoginPassword,
      CheckBox drivevpnPwdEye, TextView drivevpnSignPolicyLink, ImageView drivevpnSinginBack,
      TextView drivevpnSinginToRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drivevpnBtnSignin = drivevpnBtnSignin;
    this.drivevpnEmailClear = drivevpnEmailClear;
    this.drivevpnLoginEmail = drivevpnLoginEmail;
    this.drivevpnLoginErrorTip = drivevpnLoginErrorTip;
    this.drivevpnLoginPassword = drivevpnLoginPassword;
    this.drivevpnPwdEye = drivevpnPwdEye;
    this.drivevpnSignPolicyLink = drivevpnSignPolicyLink;
    this.drivevpnSinginBack = drivevpnSinginBack;
    this.drivevpnSinginToRegister = drivevpnSinginToRegister;
  }

  @NonNull
  public static ActivityDrivevpnEmailSigninPageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivevpnEmailSigninPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnEmailSigninPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_email_signin_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnEmailSigninPageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDrivevpnEmailSigninPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnEmailSigninPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_email_signin_page, null, false, component);
  }

  public static ActivityDrivevpnEmailSigninPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnEmailSigninPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnEmailSigninPageBinding)bind(component, view, R.layout.activity_drivevpn_email_signin_page);
  }
}
