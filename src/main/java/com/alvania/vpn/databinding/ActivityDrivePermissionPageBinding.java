package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

/*
 * This class is auto-generated. Do not modify or delete this file.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDrivePermissionPageBinding extends ViewDataBinding {

  /**
   * Each field is a view from activity_drive_permission_page that has an id, typed as in that
   * layout. All fields are assigned once in the constructor and marked non-null.
   */
  @NonNull
  public final ConstraintLayout conAppBattery;

  @NonNull
  public final ConstraintLayout conAppOverOtherapps;

  @NonNull
  public final ConstraintLayout conAppUsestate;

  @NonNull
  public final ImageView drivevpnAppBattery;

  @NonNull
  public final TextView drivevpnPermissionBtn;

  @NonNull
  public final ImageView drivevpnPermissionClose;

  @NonNull
  public final TextView drivevpnPermissionInfo;

  @NonNull
  public final TextView drivevpnPermissionTitle;

  @NonNull
  public final ImageView imgAppOverOtherapps;

  @NonNull
  public final ImageView imgAppUsestate;

  /**
   * Parameters are in field-name order, not the slot order of the subclass's id map. The subclass
   * picks each view by its own slot index. _localFieldCount is the number of observed fields, and
   * the subclass passes 0.
   */
  protected ActivityDrivePermissionPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout conAppBattery, ConstraintLayout conAppOverOtherapps,
      ConstraintLayout conAppUsestate, ImageView drivevpnAppBattery, TextView drivevpnPermissionBtn,
      ImageView drivevpnPermissionClose, TextView drivevpnPermissionInfo,
      TextView drivevpnPermissionTitle, ImageView imgAppOverOtherapps, ImageView imgAppUsestate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conAppBattery = conAppBattery;
    this.conAppOverOtherapps = conAppOverOtherapps;
    this.conAppUsestate = conAppUsestate;
    this.drivevpnAppBattery = drivevpnAppBattery;
    this.drivevpnPermissionBtn = drivevpnPermissionBtn;
    this.drivevpnPermissionClose = drivevpnPermissionClose;
    this.drivevpnPermissionInfo = drivevpnPermissionInfo;
    this.drivevpnPermissionTitle = drivevpnPermissionTitle;
    this.imgAppOverOtherapps = imgAppOverOtherapps;
    this.imgAppUsestate = imgAppUsestate;
  }

  /**
   * Uses whatever default binding component DataBindingUtil holds, which may be null.
   */
  @NonNull
  public static ActivityDrivePermissionPageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDrivePermissionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root. Otherwise root only supplies
    // layout params for the layout's top view.
    return ViewDataBinding.<ActivityDrivePermissionPageBinding>inflateInternal(inflater, R.layout.activity_drive_permission_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDrivePermissionPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the top view's layout params are not resolved against a parent.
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
  public static ActivityDrivePermissionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDrivePermissionPageBinding>inflateInternal(inflater, R.layout.activity_drive_permission_page, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_drive_permission_page.
   */
  public static ActivityDrivePermissionPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDrivePermissionPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here decides which binding class the view is bound with.
    return (ActivityDrivePermissionPageBinding)bind(component, view, R.layout.activity_drive_permission_page);
  }
}
