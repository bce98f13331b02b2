/*
 * Maps Android layout resources to their generated data-binding classes and back. A static table
 * turns each of fourteen R.layout ids into a local code from 1 to 14, and getDataBinder switches
 * on that code, checks that the root view's tag is the exact "layout/<name>_0" string, and builds
 * the matching BindingImpl. getLayoutId runs the other way, from tag string to R.layout id,
 * through a second table that must hold the same fourteen strings. convertBrIdToString resolves
 * binding variable ids to names, and collectDependencies supplies the library's base adapters
 * mapper alongside this one.
 */
package com.alvania.vpn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alvania.vpn.databinding.ActivityDriveGuidlePageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivePermissionPageBindingImpl;
import com.alvania.vpn.databinding.ActivityDriveSecondGuidePageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnEmailSigninPageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnFlowPremiumBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnNewuserPageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnPayProductPageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnProtocalSettingPageBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnWebviewBindingImpl;
import com.alvania.vpn.databinding.ActivityDrivevpnWelcomeBindingImpl;
import com.alvania.vpn.databinding.ActivityEmailDriveRegisterPageBindingImpl;
import com.alvania.vpn.databinding.DriveFlowSignPageBindingImpl;
import com.alvania.vpn.databinding.DrivevpnHomePageBindingImpl;
import com.alvania.vpn.databinding.ThirdAppDrivevpnDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 14 with no gaps. Code 0 is kept free because SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder reads 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYDRIVEGUIDLEPAGE = 1;

  private static final int LAYOUT_ACTIVITYDRIVEPERMISSIONPAGE = 2;

  private static final int LAYOUT_ACTIVITYDRIVESECONDGUIDEPAGE = 3;

  private static final int LAYOUT_ACTIVITYDRIVEVPNEMAILSIGNINPAGE = 4;

  private static final int LAYOUT_ACTIVITYDRIVEVPNFLOWPREMIUM = 5;

  private static final int LAYOUT_ACTIVITYDRIVEVPNNEWUSERPAGE = 6;

  private static final int LAYOUT_ACTIVITYDRIVEVPNPAYPRODUCTPAGE = 7;

  private static final int LAYOUT_ACTIVITYDRIVEVPNPROTOCALSETTINGPAGE = 8;

  private static final int LAYOUT_ACTIVITYDRIVEVPNWEBVIEW = 9;

  private static final int LAYOUT_ACTIVITYDRIVEVPNWELCOME = 10;

  private static final int LAYOUT_ACTIVITYEMAILDRIVEREGISTERPAGE = 11;

  private static final int LAYOUT_DRIVEFLOWSIGNPAGE = 12;

  private static final int LAYOUT_DRIVEVPNHOMEPAGE = 13;

  private static final int LAYOUT_THIRDAPPDRIVEVPNDIALOG = 14;

  /**
   * Keys are generated R.layout ids and values are the local codes above. The capacity of 14
   * matches the number of entries, and the static block below fills the table once, when the class
   * is initialised, before any lookup can run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // A layout needs three matching entries: a line here, a case in getDataBinder testing its tag,
    // and a tag entry in InnerLayoutIdLookup. A layout left out of this table is never bound, even
    // when the other two entries exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drive_guidle_page, LAYOUT_ACTIVITYDRIVEGUIDLEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drive_permission_page, LAYOUT_ACTIVITYDRIVEPERMISSIONPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drive_second_guide_page, LAYOUT_ACTIVITYDRIVESECONDGUIDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_email_signin_page, LAYOUT_ACTIVITYDRIVEVPNEMAILSIGNINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_flow_premium, LAYOUT_ACTIVITYDRIVEVPNFLOWPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_newuser_page, LAYOUT_ACTIVITYDRIVEVPNNEWUSERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_pay_product_page, LAYOUT_ACTIVITYDRIVEVPNPAYPRODUCTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_protocal_setting_page, LAYOUT_ACTIVITYDRIVEVPNPROTOCALSETTINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_webview, LAYOUT_ACTIVITYDRIVEVPNWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivevpn_welcome, LAYOUT_ACTIVITYDRIVEVPNWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_drive_register_page, LAYOUT_ACTIVITYEMAILDRIVEREGISTERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drive_flow_sign_page, LAYOUT_DRIVEFLOWSIGNPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drivevpn_home_page, LAYOUT_DRIVEVPNHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.third_app_drivevpn_dialog, LAYOUT_THIRDAPPDRIVEVPNDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0, which fails the > 0 test, so the method returns null
    // without reading the view. For example, R.layout.drivevpn_home_page yields 13 and goes on to
    // the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root view has no tag throws
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case calls equals on the string literal, so a tag that is not a String fails the
      // match and reaches the throw. Each case either returns a new binding or throws, so none
      // falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDRIVEGUIDLEPAGE: {
          // Worked case: R.layout.activity_drive_guidle_page maps to local code 1, and the tag
          // must be exactly "layout/activity_drive_guidle_page_0". Any other tag, such as one with
          // a different suffix, throws IllegalArgumentException with the received value in the
          // message.
          if ("layout/activity_drive_guidle_page_0".equals(tag)) {
            return new ActivityDriveGuidlePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drive_guidle_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEPERMISSIONPAGE: {
          if ("layout/activity_drive_permission_page_0".equals(tag)) {
            return new ActivityDrivePermissionPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drive_permission_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVESECONDGUIDEPAGE: {
          if ("layout/activity_drive_second_guide_page_0".equals(tag)) {
            return new ActivityDriveSecondGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drive_second_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNEMAILSIGNINPAGE: {
          if ("layout/activity_drivevpn_email_signin_page_0".equals(tag)) {
            return new ActivityDrivevpnEmailSigninPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_email_signin_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNFLOWPREMIUM: {
          if ("layout/activity_drivevpn_flow_premium_0".equals(tag)) {
            return new ActivityDrivevpnFlowPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_flow_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNNEWUSERPAGE: {
          if ("layout/activity_drivevpn_newuser_page_0".equals(tag)) {
            return new ActivityDrivevpnNewuserPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_newuser_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNPAYPRODUCTPAGE: {
          if ("layout/activity_drivevpn_pay_product_page_0".equals(tag)) {
            return new ActivityDrivevpnPayProductPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_pay_product_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNPROTOCALSETTINGPAGE: {
          if ("layout/activity_drivevpn_protocal_setting_page_0".equals(tag)) {
            return new ActivityDrivevpnProtocalSettingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_protocal_setting_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNWEBVIEW: {
          if ("layout/activity_drivevpn_webview_0".equals(tag)) {
            return new ActivityDrivevpnWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVEVPNWELCOME: {
          if ("layout/activity_drivevpn_welcome_0".equals(tag)) {
            return new ActivityDrivevpnWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivevpn_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILDRIVEREGISTERPAGE: {
          if ("layout/activity_email_drive_register_page_0".equals(tag)) {
            return new ActivityEmailDriveRegisterPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_drive_register_page is invalid. Received: " + tag);
        }
        case  LAYOUT_DRIVEFLOWSIGNPAGE: {
          if ("layout/drive_flow_sign_page_0".equals(tag)) {
            return new DriveFlowSignPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drive_flow_sign_page is invalid. Received: " + tag);
        }
        case  LAYOUT_DRIVEVPNHOMEPAGE: {
          if ("layout/drivevpn_home_page_0".equals(tag)) {
            return new DrivevpnHomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drivevpn_home_page is invalid. Received: " + tag);
        }
        // This is the last of the fourteen cases, code 14. Any new layout needs a new constant, a
        // table entry and a case added in the same pattern.
        case  LAYOUT_THIRDAPPDRIVEVPNDIALOG: {
          if ("layout/third_app_drivevpn_dialog_0".equals(tag)) {
            return new ThirdAppDrivevpnDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for third_app_drivevpn_dialog is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is absent from the table, because each matched case
    // has already returned or thrown.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still ends at return
      // null. None of the fourteen layouts is bound from a view array.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the getDataBinder check. For example, "layout/drivevpn_home_page_0"
    // gives R.layout.drivevpn_home_page, while a missing key gives a null Integer that is mapped
    // to 0 instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not stored. Only 0 ("_all") is stored, so 0
    // gives "_all" and every other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds a single mapper, the library's base adapters mapper, and a new instance is
    // created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table in this nested holder is built when the class is first initialised, which happens on
   * the first convertBrIdToString call. It mirrors BR, whose only id is _all = 0.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. Its fourteen keys are the same strings that
   * getDataBinder compares against, so a tag renamed in one place must be renamed in the other.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_drive_guidle_page_0", R.layout.activity_drive_guidle_page);
      sKeys.put("layout/activity_drive_permission_page_0", R.layout.activity_drive_permission_page);
      sKeys.put("layout/activity_drive_second_guide_page_0", R.layout.activity_drive_second_guide_page);
      sKeys.put("layout/activity_drivevpn_email_signin_page_0", R.layout.activity_drivevpn_email_signin_page);
      sKeys.put("layout/activity_drivevpn_flow_premium_0", R.layout.activity_drivevpn_flow_premium);
      sKeys.put("layout/activity_drivevpn_newuser_page_0", R.layout.activity_drivevpn_newuser_page);
      sKeys.put("layout/activity_drivevpn_pay_product_page_0", R.layout.activity_drivevpn_pay_product_page);
      sKeys.put("layout/activity_drivevpn_protocal_setting_page_0", R.layout.activity_drivevpn_protocal_setting_page);
      sKeys.put("layout/activity_drivevpn_webview_0", R.layout.activity_drivevpn_webview);
      sKeys.put("layout/activity_drivevpn_welcome_0", R.layout.activity_drivevpn_welcome);
      sKeys.put("layout/activity_email_drive_register_page_0", R.layout.activity_email_drive_register_page);
      sKeys.put("layout/drive_flow_sign_page_0", R.layout.drive_flow_sign_page);
      sKeys.put("layout/drivevpn_home_page_0", R.layout.drivevpn_home_page);
      sKeys.put("layout/third_app_drivevpn_dialog_0", R.layout.third_app_drivevpn_dialog);
    }
  }
}
