/*
 * Wraps the registration layout as one object that holds a typed, final reference to each of its
 * ID-bearing views, so callers reach the three EditTexts, the two CheckBoxes and the TextViews and
 * ImageViews directly instead of looking them up. Static inflate and bind methods are the entry
 * points. Each short overload fills in DataBindingUtil's default component and passes it to the
 * overload that takes one, which hands this layout's id to ViewDataBinding's inflateInternal or
 * bind. A concrete subclass finds the views and passes them to the protected constructor, which
 * sets every field once.
 */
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.R;

public abstract class ActivityEmailDriveRegisterPageBinding extends ViewDataBinding {
  /**
   * Fields run in alphabetical order by name, which is also the parameter order of the constructor
   * below; it is not the slot order the subclass uses when it maps the views.
   */
  @NonNull
  public final ConstraintLayout conDrivevpnRegisterEmail;

  @NonNull
  public final ConstraintLayout conDrivevpnRegisterPassword;

  @NonNull
  public final ConstraintLayout conDrivevpnRegisterPwdtwo;

  @NonNull
  public final ImageView driveRegisterClose;

  @NonNull
  public final TextView driveRegisterTitle;

  @NonNull
  public final TextView drivevpnRegisterBtn;

  /**
   * This and the other two EditText fields are plain widgets: the binding adds no watchers or
   * listeners, so any reading or validation of their text happens in the caller.
   */
  @NonNull
  public final EditText drivevpnRegisterConPassword;

  @NonNull
  public final EditText drivevpnRegisterEmail;

  @NonNull
  public final ImageView drivevpnRegisterEmailClear;

  @NonNull
  public final TextView drivevpnRegisterErrorTip;

  @NonNull
  public final EditText drivevpnRegisterPassword;

  @NonNull
  public final TextView drivevpnRegisterPolicyLink;

  /**
   * Neither CheckBox is linked to anything by the binding; their checked state changes nothing
   * unless the caller adds a listener.
   */
  @NonNull
  public final CheckBox drivevpnRegisterPweye;

  @NonNull
  public final CheckBox drivevpnRegisterPweyeTwo;

  @NonNull
  public final TextView drivevpnRegisterToLogin;

  @NonNull
  public final TextView tvRegisterAcceptLink;

  protected ActivityEmailDriveRegisterPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout conDrivevpnRegisterEmail,
      ConstraintLayout conDrivevpnRegisterPassword, ConstraintLayout conDrivevpnRegisterPwdtwo,
      ImageView driveRegisterClose, TextView driveRegisterTitle, TextView drivevpnRegisterBtn,
      EditText drivevpnRegisterConPassword, EditText drivevpnRegisterEmail,
      ImageView drivevpnRegisterEmailClear, TextView drivevpnRegisterErrorTip,
      EditText drivevpnRegisterPassword, TextView drivevpnRegisterPolicyLink,
      CheckBox drivevpnRegisterPweye, CheckBox drivevpnRegisterPweyeTwo,
      TextView drivevpnRegisterToLogin, TextView tvRegisterAcceptLink) {
    // super must run before the fields are set; _localFieldCount tells ViewDataBinding how many
    // observable fields to watch, and the subclass in this document passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.conDrivevpnRegisterEmail = conDrivevpnRegisterEmail;
    this.conDrivevpnRegisterPassword = conDrivevpnRegisterPassword;
    this.conDrivevpnRegisterPwdtwo = conDrivevpnRegisterPwdtwo;
    this.driveRegisterClose = driveRegisterClose;
    this.driveRegisterTitle = driveRegisterTitle;
    this.drivevpnRegisterBtn = drivevpnRegisterBtn;
    this.drivevpnRegisterConPassword = drivevpnRegisterConPassword;
    this.drivevpnRegisterEmail = drivevpnRegisterEmail;
    this.drivevpnRegisterEmailClear = drivevpnRegisterEmailClear;
    this.drivevpnRegisterErrorTip = drivevpnRegisterErrorTip;
    this.drivevpnRegisterPassword = drivevpnRegisterPassword;
    this.drivevpnRegisterPolicyLink = drivevpnRegisterPolicyLink;
    this.drivevpnRegisterPweye = drivevpnRegisterPweye;
    this.drivevpnRegisterPweyeTwo = drivevpnRegisterPweyeTwo;
    this.drivevpnRegisterToLogin = drivevpnRegisterToLogin;
    this.tvRegisterAcceptLink = tvRegisterAcceptLink;
  }

  @NonNull
  public static ActivityEmailDriveRegisterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent, and so goes through the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_email_drive_register_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEmailDriveRegisterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it; the explicit type argument lets the result come back
    // without a cast.
    return ViewDataBinding.<ActivityEmailDriveRegisterPageBinding>inflateInternal(inflater, R.layout.activity_email_drive_register_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEmailDriveRegisterPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view's layout_ attributes are not applied against any container,
    // so the caller attaches and sizes the view later, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_email_drive_register_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityEmailDriveRegisterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEmailDriveRegisterPageBinding>inflateInternal(inflater, R.layout.activity_email_drive_register_page, null, false, component);
  }

  public static ActivityEmailDriveRegisterPageBinding bind(@NonNull View view) {
    // Same default-component route as inflate, but for a view tree that already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityEmailDriveRegisterPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited three-argument bind returns a general ViewDataBinding for this layout id, so
    // the cast narrows it; view is expected to be the root of this same layout.
    return (ActivityEmailDriveRegisterPageBinding)bind(component, view, R.layout.activity_email_drive_register_page);
  }
}
