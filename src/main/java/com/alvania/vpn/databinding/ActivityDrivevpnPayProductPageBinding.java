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

import com.alvania.base.views.RecyclerViewReal;
import com.alvania.vpn.R;

/*
 * This class is auto-generated. Do not modify or delete this file.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDrivevpnPayProductPageBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final TextView btnTryAgain;

  @NonNull
  public final RecyclerViewReal payEcyclerView;

  @NonNull
  public final ImageView smartNotNetwork;

  @NonNull
  public final TextView tvErrorTip;

  protected ActivityDrivevpnPayProductPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnPay, TextView btnTryAgain, RecyclerViewReal payEcyclerView,
      ImageView smartNotNetwork, TextView tvErrorTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.btnTryAgain = btnTryAgain;
    this.payEcyclerView = payEcyclerView;
    this.smartNotNetwork = smartNotNetwork;
    this.tvErrorTip = tvErrorTip;
  }

  @NonNull
  public static ActivityDrivevpnPayProductPageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivevpnPayProductPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnPayProductPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_pay_product_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivevpnPayProductPageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDrivevpnPayProductPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivevpnPayProductPageBinding>inflateInternal(inflater, R.layout.activity_drivevpn_pay_product_page, null, false, component);
  }

  public static ActivityDrivevpnPayProductPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivevpnPayProductPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDrivevpnPayProductPageBinding)bind(component, view, R.layout.activity_drivevpn_pay_product_page);
  }
}
