package com.alvania.vpn.activity

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.AppUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.TimeUtils

/**
 * This activity is the listener for VPN connection events, dialogs, clicks, list items and
 * subscription results, so it is passed directly as the callback.
 */
class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(),
    VPNDriveManager.ConnectListener, DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener, GooglePlayHelper.SubResultMainListener,
    GooglePlayHelper.SubResultFailMainListener {


    private var drawview: View? = null
    private var driveTvVersion: TextView? = null
    private var driveSidebarClose: ImageView? = null
    private var sidebarHeader: ImageView? = null
    private var driveSidrbarSignin: TextView? = null
    private var driveSidrbarVipData: TextView? = null
    private var driveSidebarRecharge : RelativeLayout? = null
    private var driveSidebarGovip : TextView? = null


    private var driveSidebarLogout: TextView? = null

    // Sets up the navigation drawer views, their click handlers and the menu item selection.
    private fun initNavView() {
        // drawview must be assigned before this runs, or every !! lookup here throws. The logout
        // and version views are looked up on binding.navView instead.
        driveSidrbarSignin = drawview!!.findViewById(R.id.smart_sidrbar_signin)
        driveSidebarClose = drawview!!.findViewById(R.id.smart_sidebar_close)

        sidebarHeader = drawview!!.findViewById(R.id.smart_sidebar_header)
        driveSidrbarVipData = drawview!!.findViewById(R.id.smart_sidrbar_vip_data)
        driveSidebarRecharge = drawview!!.findViewById(R.id.smart_sidebar_recharge)

        driveSidebarGovip = drawview!!.findViewById(R.id.smart_sidebar_govip)
        driveSidebarLogout = binding.navView.findViewById(R.id.smart_sidebar_logout)

        driveTvVersion = binding.navView.findViewById(R.id.tv_version)

        driveSidebarClose!!.setOnClickListener {
            binding.drawer.closeDrawer(Gravity.START)
        }

        driveSidebarLogout!!.setOnClickListener {
            // The state is read again at click time, so the sign-out dialog reflects the current
            // VIP status, not the one from setup.
            val vipState = AppDriveSettings.getVipState()
            dialogSignOut(vipState != null && vipState == 1)
        }

        // A null state and any state other than 1 both count as non-VIP. The drawer text is set
        // once here and does not refresh if the state changes later.
        val vipState = AppDriveSettings.getVipState()
        if (vipState == null || vipState != 1){
            driveSidrbarVipData!!.text = resources.getString(R.string.drive_side_bar_vip_info)
            driveSidebarGovip?.visibility = View.VISIBLE
        } else {
            // Only a VIP state of 1 reaches this branch, and it then requires a stored VIP time,
            // since the !! throws on null.
            driveSidrbarVipData?.text = resources.getString(R.string.drive_side_bar_vip_date) + TimeUtils.getDateToString(
                AppDriveSettings.getVipTime()!!)
            driveSidebarGovip?.visibility = View.GONE
        }

        driveSidebarRecharge!!.setOnClickListener {
            // This check is also re-read on each click, so a user who became VIP after setup gets
            // the toast instead of the purchase screen.
            val currentVipState = AppDriveSettings.getVipState()
            if (currentVipState == null || currentVipState != 1){
                AnalyticsHelper.get().reportGuideEvent("sidebar", "limit_free_server")
                AppsflyerHelper.get().reportEnterBugVIPEvent("sidebar")
                ApiReportHelper.get().premiumGuidClick("sidebar", "limit_free_server")
                val intent = Intent(application, DriveVpnPayProductActivity::class.java)
                // The referrer extra tells the purchase screen that it was opened from the
                // sidebar.
                intent.putExtra("referrer", "sidebar")
                startActivity(intent)
            }else{
                Toast.makeText(application, resources.getString(R.string.drive_vip_user), Toast.LENGTH_LONG).show()
            }

        }

        //判断是不是登录了 登陆了显示邮箱 没登录显示去登录

        if (TextUtils.isEmpty(AppDriveSettings.getEmail())){
            driveSidrbarSignin!!.text = getString(R.string.drive_register_login)
            sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_header)
            driveSidebarLogout?.visibility = View.GONE
        } else {
            // TextUtils.isEmpty treats both null and "" as signed out, so only a non-empty email
            // gets this branch.
            driveSidrbarSignin!!.text = AppDriveSettings.getEmail()
            sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_login_header)
            driveSidebarLogout?.visibility = View.VISIBLE
        }

        // The header and the sign-in text only open registration while no email is stored. Once
        // signed in, clicks on them do nothing.
        sidebarHeader!!.setOnClickListener {
            if (TextUtils.isEmpty(AppDriveSettings.getEmail())){
                AnalyticsHelper.get().reportEventSidebar("login")
                val intent = Intent(application, DriveVpnEmailRegisterActivity::class.java)
                intent.putExtra("referrer", "side_bar")
                startActivity(intent)
            }
        }
        driveSidrbarSignin!!.setOnClickListener {
            if (TextUtils.isEmpty(AppDriveSettings.getEmail())){
                AnalyticsHelper.get().reportEventSidebar("login")
                val intent = Intent(application, DriveVpnEmailRegisterActivity::class.java)
                intent.putExtra("referrer", "side_bar")
                startActivity(intent)
            }
        }


        driveTvVersion?.setText(resources.getString(R.string.drivevpn_sidebar_version)+ AppUtils.getVersionName())


        driveTvVersion?.setOnClickListener {
           clickStyle()
        }


        // A null tint list keeps the menu icons in their own drawable colours instead of the
        // default tint.
        binding.navView.setItemIconTintList(null)

        binding.navView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_share->{
                    AnalyticsHelper.get().reportEventSidebar("share")
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,resources.getString(R.string.drive_share_this_app))
                    shareIntent.putExtra(Intent.EXTRA_TEXT,resources.getString(R.string.drive_share_text) +"https://share-link.example/invite")
                    startActivity(Intent.createChooser(shareIntent,resources.getString(R.string.drive_share_this_app)))
                }

                R.id.nav_rate->{
                    DriveApplication.toGooglePlay();
                    AnalyticsHelper.get().reportEventSidebar("rateus")
                }

                R.id.nav_setting->{
                    val intent = Intent(application, DriveVpnProtocalSettingActivity::class.java)
                    startActivity(intent)
                }

                R.id.nav_help->{
                    AnalyticsHelper.get().reportEventSidebar("help")

                    DriveVpnWebViewActivity.skin(getString(R.string.drive_side_bar_help), "https://app-site.example/help.html")

                }

                R.id.nav_terms_service->{
                    DriveVpnWebViewActivity.skin(getString(R.string.drive_side_bar_terms_service), "https://app-site.example/terms.html")
                    AnalyticsHelper.get().reportEventSidebar("termsofservices")
                }

                R.id.nav_privacy_policy->{
                    DriveVpnWebViewActivity.skin(getString(R.string.drive_side_bar_privacy_policy), "https://app-site.example/policy.html")
                    AnalyticsHelper.get().reportEventSidebar("privacy policy")

                }

                else->{}
            }

            // Returning true marks every item as handled, including ids that fall into the empty
            // else branch.
            true
        }
    }


}
