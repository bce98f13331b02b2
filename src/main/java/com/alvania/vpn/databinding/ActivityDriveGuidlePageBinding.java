package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.alvania.vpn.R;

/*
 * This class is auto-generated. Do not modify or delete this file.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityDriveGuidlePageBinding extends ViewDataBinding {

  /**
   * Each field is a view from activity_drive_guidle_page that has an id, typed as in that layout.
   * All fields are assigned once in the constructor and marked non-null.
   */
  @NonNull
  public final TextView drivevpnFirstGuidePayInfo;

  @NonNull
  public final ImageView drivevpnGuideClose;

  @NonNull
  public final TextView drivevpnGuidePayBtn;

  @NonNull
  public final TextView drivevpnGuideVipSignbtn;

  @NonNull
  public final Guideline imageGuideLine;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Parameters are in field-name order, not the slot order of the subclass's id map. The subclass
   * picks each view by its own slot index. _localFieldCount is the number of observed fields, and
   * the subclass passes 0.
   */
  protected ActivityDriveGuidlePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView drivevpnFirstGuidePayInfo, ImageView drivevpnGuideClose,
      TextView drivevpnGuidePayBtn, TextView drivevpnGuideVipSignbtn, Guideline imageGuideLine,
      LinearLayout ll, TextView tvBasic, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drivevpnFirstGuidePayInfo = drivevpnFirstGuidePayInfo;
    this.drivevpnGuideClose = drivevpnGuideClose;
    this.drivevpnGuidePayBtn = drivevpnGuidePayBtn;
    this.drivevpnGuideVipSignbtn = drivevpnGuideVipSignbtn;
    this.imageGuideLine = imageGuideLine;
    this.ll = ll;
    this.tvBasic = tvBasic;
    this.viewpager = viewpager;
  }

  /**
   * Uses whatever default binding component DataBindingUtil holds, which may be null.
   */
  @NonNull
  public static ActivityDriveGuidlePageBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDriveGuidlePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root. Otherwise root only supplies
    // layout params for the layout's top view.
    return ViewDataBinding.<ActivityDriveGuidlePageBinding>inflateInternal(inflater, R.layout.activity_drive_guidle_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDriveGuidlePageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDriveGuidlePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDriveGuidlePageBinding>inflateInternal(inflater, R.layout.activity_drive_guidle_page, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_drive_guidle_page.
   */
  public static ActivityDriveGuidlePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActivityDriveGuidlePageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDriveGuidlePageBinding)bind(component, view, R.layout.activity_drive_guidle_page);
  }
}
