/*
 * Wraps the home-page layout drivevpn_home_page as an object that holds a typed, final reference
 * to each of its ID-bearing views, among them a DrawerLayout, a NavigationView, three
 * LottieAnimationView instances, a Chronometer and many TextViews and ImageViews. Static inflate
 * and bind overloads either add DataBindingUtil's default component or take one, then hand this
 * layout's id to ViewDataBinding's inflateInternal or bind and return the result as this type. A
 * subclass finds the views and passes them to the protected constructor, which assigns each field
 * once in name order. The binding holds no listeners or state of its own, so callers drive every
 * animation, timer and text change themselves.
 */
package com.alvania.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvania.base.views.RecyclerViewReal;
import com.alvania.base.views.RoundImageView;
import com.alvania.vpn.R;
import com.alvania.vpn.util.MyRelativeLayout;
import com.google.android.material.navigation.NavigationView;

public abstract class DrivevpnHomePageBinding extends ViewDataBinding {
  /**
   * A DrawerLayout: callers open or close its drawer through this reference, since the binding
   * adds no toggle.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final LinearLayout driveHomeLinFlow;

  @NonNull
  public final TextView driveHomeUserFlow;

  /**
   * One of three LottieAnimationView fields; none is started or given a composition by the
   * binding, so playback is up to the caller.
   */
  @NonNull
  public final LottieAnimationView driveLottieMeterAnim;

  @NonNull
  public final ImageView drivevpnImgDownAnim;

  @NonNull
  public final ImageView drivevpnImgUploadAnim;

  @NonNull
  public final LinearLayout drivevpnLinDay;

  @NonNull
  public final LinearLayout drivevpnLinDown;

  @NonNull
  public final LinearLayout drivevpnLinSec;

  @NonNull
  public final LottieAnimationView drivevpnLottieDownAnim;

  @NonNull
  public final LottieAnimationView drivevpnLottieUploadAnim;

  @NonNull
  public final TextView drivevpnNewuserCurrency;

  @NonNull
  public final TextView drivevpnNewuserFirstMonth;

  @NonNull
  public final TextView drivevpnNewuserPrice;

  @NonNull
  public final RelativeLayout drivevpnRelativeNewuser;

  @NonNull
  public final ImageView drivevpnStartBtnBg;

  @NonNull
  public final ImageView drivevpnStartConnectBtn;

  @NonNull
  public final ConstraintLayout homeNodeHeader;

  @NonNull
  public final ImageView imgSmartHomeEarth;

  @NonNull
  public final ImageView imgSmartSwitchStart;

  /**
   * Exposed only as a plain View, so the views inside it must be found through this reference, for
   * example with findViewById, rather than reached as typed fields.
   */
  @NonNull
  public final View includeError;

  @NonNull
  public final LinearLayout linCon;

  @NonNull
  public final RecyclerViewReal mRecyclerView;

  /**
   * A NavigationView; the binding sets no item-selected listener on it.
   */
  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RoundImageView serverNodeFlagImg;

  @NonNull
  public final ImageView serverNodeSelected;

  @NonNull
  public final TextView smartBottomVpnconState;

  @NonNull
  public final TextView smartConingDot;

  @NonNull
  public final ConstraintLayout smartHome;

  @NonNull
  public final TextView smartHomeBottomCounyrtName;

  @NonNull
  public final TextView smartHomeBottomNodeName;

  @NonNull
  public final TextView smartHomeLocation;

  @NonNull
  public final MyRelativeLayout smartHomeLocationNode;

  @NonNull
  public final TextView smartHomeRightVip;

  @NonNull
  public final RelativeLayout smartHomeRightVipBg;

  /**
   * A framework Chronometer, which shows elapsed time from its base only after start() is called;
   * the binding neither sets the base nor starts it.
   */
  @NonNull
  public final Chronometer smartHomeVpnTime;

  @NonNull
  public final ImageView smartLeftMore;

  @NonNull
  public final TextView smartSidebarLogout;

  @NonNull
  public final ImageView smartSwitchPink;

  @NonNull
  public final TextView tvDowning;

  @NonNull
  public final TextView tvDriveDay;

  @NonNull
  public final TextView tvDriveHour;

  @NonNull
  public final TextView tvDriveMins;

  @NonNull
  public final TextView tvDriveSec;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters run in alphabetical order by field name, so a caller building this class must pass
   * views in exactly this order; two views of the same type in the wrong places would still
   * compile and silently swap.
   */
  protected DrivevpnHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawer, LinearLayout driveHomeLinFlow, TextView driveHomeUserFlow,
      LottieAnimationView driveLottieMeterAnim, ImageView drivevpnImgDownAnim,
      ImageView drivevpnImgUploadAnim, LinearLayout drivevpnLinDay, LinearLayout drivevpnLinDown,
      LinearLayout drivevpnLinSec, LottieAnimationView drivevpnLottieDownAnim,
      LottieAnimationView drivevpnLottieUploadAnim, TextView drivevpnNewuserCurrency,
      TextView drivevpnNewuserFirstMonth, TextView drivevpnNewuserPrice,
      RelativeLayout drivevpnRelativeNewuser, ImageView drivevpnStartBtnBg,
      ImageView drivevpnStartConnectBtn, ConstraintLayout homeNodeHeader,
      ImageView imgSmartHomeEarth, ImageView imgSmartSwitchStart, View includeError,
      LinearLayout linCon, RecyclerViewReal mRecyclerView, NavigationView navView,
      RoundImageView serverNodeFlagImg, ImageView serverNodeSelected,
      TextView smartBottomVpnconState, TextView smartConingDot, ConstraintLayout smartHome,
      TextView smartHomeBottomCounyrtName, TextView smartHomeBottomNodeName,
      TextView smartHomeLocation, MyRelativeLayout smartHomeLocationNode,
      TextView smartHomeRightVip, RelativeLayout smartHomeRightVipBg,
      Chronometer smartHomeVpnTime, ImageView smartLeftMore, TextView smartSidebarLogout,
      ImageView smartSwitchPink, TextView tvDowning, TextView tvDriveDay, TextView tvDriveHour,
      TextView tvDriveMins, TextView tvDriveSec, TextView tvUpload, TextView tvVersion) {
    // super runs first as Java requires; _localFieldCount sets how many observable fields
    // ViewDataBinding tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.driveHomeLinFlow = driveHomeLinFlow;
    this.driveHomeUserFlow = driveHomeUserFlow;
    this.driveLottieMeterAnim = driveLottieMeterAnim;
    this.drivevpnImgDownAnim = drivevpnImgDownAnim;
    this.drivevpnImgUploadAnim = drivevpnImgUploadAnim;
    this.drivevpnLinDay = drivevpnLinDay;
    this.drivevpnLinDown = drivevpnLinDown;
    this.drivevpnLinSec = drivevpnLinSec;
    this.drivevpnLottieDownAnim = drivevpnLottieDownAnim;
    this.drivevpnLottieUploadAnim = drivevpnLottieUploadAnim;
    this.drivevpnNewuserCurrency = drivevpnNewuserCurrency;
    this.drivevpnNewuserFirstMonth = drivevpnNewuserFirstMonth;
    this.drivevpnNewuserPrice = drivevpnNewuserPrice;
    this.drivevpnRelativeNewuser = drivevpnRelativeNewuser;
    this.drivevpnStartBtnBg = drivevpnStartBtnBg;
    this.drivevpnStartConnectBtn = drivevpnStartConnectBtn;
    this.homeNodeHeader = homeNodeHeader;
    this.imgSmartHomeEarth = imgSmartHomeEarth;
    this.imgSmartSwitchStart = imgSmartSwitchStart;
    this.includeError = includeError;
    this.linCon = linCon;
    this.mRecyclerView = mRecyclerView;
    this.navView = navView;
    this.serverNodeFlagImg = serverNodeFlagImg;
    this.serverNodeSelected = serverNodeSelected;
    this.smartBottomVpnconState = smartBottomVpnconState;
    this.smartConingDot = smartConingDot;
    this.smartHome = smartHome;
    this.smartHomeBottomCounyrtName = smartHomeBottomCounyrtName;
    this.smartHomeBottomNodeName = smartHomeBottomNodeName;
    this.smartHomeLocation = smartHomeLocation;
    this.smartHomeLocationNode = smartHomeLocationNode;
    this.smartHomeRightVip = smartHomeRightVip;
    this.smartHomeRightVipBg = smartHomeRightVipBg;
    this.smartHomeVpnTime = smartHomeVpnTime;
    this.smartLeftMore = smartLeftMore;
    this.smartSidebarLogout = smartSidebarLogout;
    this.smartSwitchPink = smartSwitchPink;
    this.tvDowning = tvDowning;
    this.tvDriveDay = tvDriveDay;
    this.tvDriveHour = tvDriveHour;
    this.tvDriveMins = tvDriveMins;
    this.tvDriveSec = tvDriveSec;
    this.tvUpload = tvUpload;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static DrivevpnHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, null unless one was set through DataBindingUtil, to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.drivevpn_home_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DrivevpnHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching only when attachToRoot is true,
    // and returns the binding for the new tree without a cast.
    return ViewDataBinding.<DrivevpnHomePageBinding>inflateInternal(inflater, R.layout.drivevpn_home_page, root, attachToRoot, component);
  }

  @NonNull
  public static DrivevpnHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, which suits setContentView
    // after inflating.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.drivevpn_home_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DrivevpnHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, with a null parent and no attaching.
    return ViewDataBinding.<DrivevpnHomePageBinding>inflateInternal(inflater, R.layout.drivevpn_home_page, null, false, component);
  }

  public static DrivevpnHomePageBinding bind(@NonNull View view) {
    // For a view tree that already exists; uses the default component in the same way that inflate
    // does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DrivevpnHomePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind looks up the binding for this layout id and returns it as a general
    // ViewDataBinding; the cast narrows it, so view should be the root of this layout.
    return (DrivevpnHomePageBinding)bind(component, view, R.layout.drivevpn_home_page);
  }
}
