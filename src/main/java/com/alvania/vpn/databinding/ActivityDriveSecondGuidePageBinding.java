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
public abstract class ActivityDriveSecondGuidePageBinding extends ViewDataBinding {

  /**
   * Each field is a view from activity_drive_second_guide_page that has an id, typed as in that
   * layout. All fields are assigned once in the constructor and marked non-null.
   */
  @NonNull
  public final ConstraintLayout driveCenterGuideInfo;

  @NonNull
  public final TextView driveSecondGuidePayBtn;

  @NonNull
  public final TextView driveSecondGuidePayInfo;

  @NonNull
  public final TextView driveSecondGuideSignBtn;

  @NonNull
  public final TextView tvDriveGuideBand;

  @NonNull
  public final TextView tvDriveGuideDevice;

  @NonNull
  public final TextView tvDriveGuideLevel;

  @NonNull
  public final TextView tvDriveGuideNetwork;

  @NonNull
  public final TextView tvDriveGuideService;

  @NonNull
  public final ImageView yayaGuideClose;

  /**
   * Parameters are in field-name order. A subclass must pass each view in this order whatever slot
   * its id map gives it. _localFieldCount is the number of observed fields.
   */
  protected ActivityDriveSecondGuidePageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout driveCenterGuideInfo, TextView driveSecondGuidePayBtn,
      TextView driveSecondGuidePayInfo, TextView driveSecondGuideSignBtn,
      TextView tvDriveGuideBand, TextView tvDriveGuideDevice, TextView tvDriveGuideLevel,
      TextView tvDriveGuideNetwork, TextView tvDriveGuideService, ImageView yayaGuideClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.driveCenterGuideInfo = driveCenterGuideInfo;
    this.driveSecondGuidePayBtn = driveSecondGuidePayBtn;
    this.driveSecondGuidePayInfo = driveSecondGuidePayInfo;
    this.driveSecondGuideSignBtn = driveSecondGuideSignBtn;
    this.tvDriveGuideBand = tvDriveGuideBand;
    this.tvDriveGuideDevice = tvDriveGuideDevice;
    this.tvDriveGuideLevel = tvDriveGuideLevel;
    this.tvDriveGuideNetwork = tvDriveGuideNetwork;
    this.tvDriveGuideService = tvDriveGuideService;
    this.yayaGuideClose = yayaGuideClose;
  }

  /**
   * Uses whatever default binding component DataBindingUtil holds, which may be null.
   */
  @NonNull
  public static ActivityDriveSecondGuidePageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDriveSecondGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root. Otherwise root only supplies
    // layout params for the layout's top view.
    return ViewDataBinding.<ActivityDriveSecondGuidePageBinding>inflateInternal(inflater, R.layout.activity_drive_second_guide_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDriveSecondGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDriveSecondGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDriveSecondGuidePageBinding>inflateInternal(inflater, R.layout.activity_drive_second_guide_page, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_drive_second_guide_page.
   */
  public static ActivityDriveSecondGuidePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDriveSecondGuidePageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here decides which binding class the view is bound with.
    return (ActivityDriveSecondGuidePageBinding)bind(component, view, R.layout.activity_drive_second_guide_page);
  }
}
