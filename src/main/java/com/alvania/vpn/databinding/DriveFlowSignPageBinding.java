/*
 * Wraps the layout drive_flow_sign_page as an object that holds a typed, final reference to each
 * of its eight ID-bearing views: an ImageView, a plain View, a RecyclerViewReal and five
 * TextViews. Static inflate and bind overloads either add DataBindingUtil's default component or
 * take one, then pass this layout's id to ViewDataBinding. A subclass locates the views and passes
 * them in through the protected constructor, after which the fields never change.
 */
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

public abstract class DriveFlowSignPageBinding extends ViewDataBinding {
  /**
   * Fields are ordered alphabetically by name, matching the constructor's parameters rather than
   * the slots used when the views are mapped.
   */
  @NonNull
  public final ImageView driveFlowCloseBtn;

  @NonNull
  public final TextView driveFlowSignFreeEveryday;

  /**
   * Exposed only as View, so callers can use just the base View methods here unless they cast.
   */
  @NonNull
  public final View driveFlowSignLine;

  @NonNull
  public final TextView driveFlowSignNum;

  /**
   * Held as the app's own RecyclerViewReal type; the binding sets no adapter or layout manager, so
   * the caller must supply them before it shows any items.
   */
  @NonNull
  public final RecyclerViewReal driveFlowSignRecycle;

  @NonNull
  public final TextView driveFlowSignReward;

  @NonNull
  public final TextView driveFlowSignSubtitle;

  @NonNull
  public final TextView driveFlowSignTitle;

  protected DriveFlowSignPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView driveFlowCloseBtn, TextView driveFlowSignFreeEveryday, View driveFlowSignLine,
      TextView driveFlowSignNum, RecyclerViewReal driveFlowSignRecycle,
      TextView driveFlowSignReward, TextView driveFlowSignSubtitle, TextView driveFlowSignTitle) {
    // Must run before the fields are assigned; the 0 that the subclass passes means no observable
    // fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.driveFlowCloseBtn = driveFlowCloseBtn;
    this.driveFlowSignFreeEveryday = driveFlowSignFreeEveryday;
    this.driveFlowSignLine = driveFlowSignLine;
    this.driveFlowSignNum = driveFlowSignNum;
    this.driveFlowSignRecycle = driveFlowSignRecycle;
    this.driveFlowSignReward = driveFlowSignReward;
    this.driveFlowSignSubtitle = driveFlowSignSubtitle;
    this.driveFlowSignTitle = driveFlowSignTitle;
  }

  @NonNull
  public static DriveFlowSignPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless the app set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.drive_flow_sign_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DriveFlowSignPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching only if attachToRoot is true, and returns the binding built
    // for the new tree.
    return ViewDataBinding.<DriveFlowSignPageBinding>inflateInternal(inflater, R.layout.drive_flow_sign_page, root, attachToRoot, component);
  }

  @NonNull
  public static DriveFlowSignPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_ attributes are not resolved, so the caller attaches
    // and sizes the view afterwards.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.drive_flow_sign_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DriveFlowSignPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DriveFlowSignPageBinding>inflateInternal(inflater, R.layout.drive_flow_sign_page, null, false, component);
  }

  public static DriveFlowSignPageBinding bind(@NonNull View view) {
    // Binds a view tree that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DriveFlowSignPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding that the inherited bind returns; view should be the
    // root of this same layout.
    return (DriveFlowSignPageBinding)bind(component, view, R.layout.drive_flow_sign_page);
  }
}
