package com.alvania.vpn.activity

import android.animation.ValueAnimator
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.android.support.SupportApplication
import com.appsflyer.AppsFlyerLib
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.model.FlowF1CardModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.DisconnectRecevier
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.viewmodel.HomeDriveViewModel
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.FirebaseUtils
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.SuspendwindowService
import com.alvania.vpn.util.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.ArrayList

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {

    /**
     * Lets the activity satisfy Parcelable. Each instance is rebuilt from its Parcel through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DriveVpnHomeActivity> {
        override fun createFromParcel(parcel: Parcel): DriveVpnHomeActivity {
            return DriveVpnHomeActivity(parcel)
        }

        override fun newArray(size: Int): Array<DriveVpnHomeActivity?> {
            return arrayOfNulls(size)
        }
    }

    val homeViewModel: HomeDriveViewModel by lazy {
        ViewModelProviders.of(this).get(HomeDriveViewModel::class.java)
    }

    private val TAG = "ActivityWevpnMainPage"
    private var drawview: View? = null
    private var mRecyclerView: RecyclerViewReal? = null
    private var mBehavior: BottomSheetBehavior<RelativeLayout>? = null
    private val NOTIFICATION_BUTTON1_CLICK = "notification_button1_click"
    private val NOTIFICATION_BUTTON2_CLICK = "notification_button2_click"
    private val NOTIFICATION = "notification"
    private val NOTIFICATION_CLICK = "notification_click"
    private var mPaddingBottomValue = 0
    private var serversModelList: List<DrivevpnCountryNodeModel>? = null
    private var loadingDriveDialog: DriveLoadingDialog? = null
    private var driveTvVersion: TextView? = null
    private var handlerFlow: Handler? = null
    private var guideUserRechargeDialog: DriveGuideRechargeDialog? = null
    open var reportList: List<DrivevpnReportUserBehaviorModel> = ArrayList<DrivevpnReportUserBehaviorModel>()
    private var mAdapter: DriveVpnNodeAdapter? = null
    private var mServerModelList: List<DrivevpnCountryNodeModel> = ArrayList<DrivevpnCountryNodeModel>()
    private var recvier: DisconnectRecevier? = null
    private var showPermissonTime: Long = 0
    private var vpnConnecting = false
    private var isAutoConDownTime = false
    private var timeCon: Long = 0
    private var notVerifiedOrder = false
    private val flowCardModelList: List<FlowF1CardModel> = ArrayList<FlowF1CardModel>()
    open var reportTimeInterval: Long = 0
    open var isReportUserData = false
    private var logOutEmailDialog: DriveLogOuttEmailDialog? = null
    private var clickCounts = 0
    private var vpnConnecCancel = false
    var valueAnimator: ValueAnimator? = null
    private var countDownTimer: CountDownTimer? = null
    private var params: ViewGroup.LayoutParams? = null
    private var paramsBottom: ViewGroup.LayoutParams? = null
    private var handler: Handler? = null
    private var time: Long = 0
    private var errorImg: ImageView? = null
    private var btnTryAgain: TextView? = null
    private var errorTipText: TextView? = null
    private var linkVPNonFail = false
    private var linkVPNtimeoutdis = false
    /**
     * Four animation frames, each padded to three characters so the text width stays the same
     * while the dots cycle.
     */
    private val scoreText = arrayOf("   ", ".  ", ".. ", "...")
    private var countDownTimeLeft: Long = 0
    private var reLoginNewToken = false
    private var driveSidebarClose: ImageView? = null
    private var sidebarHeader: ImageView? = null
    private var driveSidebarRecharge: RelativeLayout? = null
    private var driveSidrbarVipData: TextView? = null
    private var driveSidrbarSignin: TextView? = null
    private var driveSidebarGovip: TextView? = null
    private var driveSidebarLogout: TextView? = null
    private var myCount: MyCount? = null
    private var linkVpnHandler: Handler? = null
    private var driveServerConnecting = false
    private var linkErrorDis = true
    private var runnableFlow = Runnable { rotationFlow() }
    private var vpnRunnable = Runnable { linkVpnRetry() }
    /**
     * The lambda reads mAppNodeId and mSmartType when it runs, not when it is created, so it
     * always retries with the latest selection.
     */
    private var runnable = Runnable { getNodeInfo5sRetry(mAppNodeId, mSmartType) }
    private var linkVpnThread: Boolean = false
    private var linkVpnRetryTimes: Int = 0
    private var successOneTime: Boolean = false
    private var retry5sTime: Int = 0
    private var retryTimes: Int = 0
    internal var mAppNodeId = 0
    internal var mSmartType: Int = 0
    internal var mCurrentSelectServer: DrivevpnCountryNodeModel? = null

    override fun setupView(savedInstanceState: Bundle?) {
        initView()
        FirebaseUtils.getFirebasePush(this)
        // Without a stored email, a token is requested using the adid and the AppsFlyer UID.
        // Otherwise the user info is refreshed.
        if (TextUtils.isEmpty(AppDriveSettings.email)) {
            homeViewModel.getTokenInfo(AppDriveSettings.adid, AppsFlyerLib.getInstance().getAppsFlyerUID(this))
        } else {
            homeViewModel.userInfo()
        }
        Utils.startSelectOther(this)
        // The billing client may be null. In that case the notification-launch callback is not
        // registered.
        if (DriveApplication.Companion.billingClient != null) {
            DriveApplication.Companion.billingClient!!.setClickNotiLaunchApp(::onLaunchApp)
        }
        val mSupportApplication: Application? = SupportApplication.getApplication()
        if (mSupportApplication != null) {
            mSupportApplication.startService(Intent(this, SuspendwindowService::class.java))
        }
        val defaultTime = System.currentTimeMillis()
        // Elapsed time since the permission guide was last shown, in whole hours. Integer division
        // truncates, so 90,000,000 ms gives 25. The !! throws if permisshowtime is null.
        showPermissonTime = (defaultTime - AppDriveSettings.permisshowtime!!) / 1000 / 60 / 60
        val vipStatus = AppDriveSettings.vipState
        // A vipState of 0 needs three permission checks to pass before the guide is skipped. Any
        // other state, including null, only needs the battery-optimization exemption.
        if (vipStatus != null && vipStatus == 0) {
            if (Utils.commonROMPermissionCheck(this)
                && (Utils.appUsagePermissionCheck(this) && Utils.isIgnoringBatteryOptimizations(this))
            ) {
            } else if (showPermissonTime > 24) {
                // The guide opens at most 5 times, and only after more than 24 whole hours, so at
                // least 25 truncated hours must pass. The timestamp and count are saved before the
                // activity starts, so returning here does not reopen it.
                if (AppDriveSettings.permiscount!! < 5) {
                    AppDriveSettings.permisshowtime = System.currentTimeMillis()
                    AppDriveSettings.permiscount = AppDriveSettings.permiscount!! + 1
                    startActivity(Intent(this, DrivePermissionGuidleActivity::class.java))
                }
            }
        } else if (Utils.isIgnoringBatteryOptimizations(this)) {
        } else if (showPermissonTime > 24) {
            if (AppDriveSettings.permiscount!! < 5) {
                AppDriveSettings.permisshowtime = System.currentTimeMillis()
                AppDriveSettings.permiscount = AppDriveSettings.permiscount!! + 1
                startActivity(Intent(this, DrivePermissionGuidleActivity::class.java))
            }
        }
        LogDriveVpnUtils.e("启动App相差时间>>" + showPermissonTime + "权限引导页面出现次数>>>" + AppDriveSettings.permiscount)
    }

    private fun initView() {
        // Arabic gets its own sidebar background. Every other language uses the default one.
        if (AppDriveSettings.getCurrentLanguage(this) == "ar") {
            binding.navView.background = resources.getDrawable(R.drawable.drive_sidebar_ayu_bg)
        } else {
            binding.navView.background = resources.getDrawable(R.drawable.drive_sidebar_bg)
        }

        params = binding.navView.getLayoutParams()
        val dm: DisplayMetrics = getResources().getDisplayMetrics()
        val screenWidth = dm.widthPixels
        // The division runs first, so the drawer is about two thirds of the screen, rounded down.
        // For example, 1080 gives 720 and 1000 gives 666.
        params!!.width = screenWidth / 3 * 2
        binding.navView.layoutParams = params
        drawview = binding.navView.inflateHeaderView(R.layout.nav_heder_frivevpn_layout)
        // Both subscription listeners are registered only when the billing client exists.
        if (DriveApplication.Companion.billingClient != null) {
            DriveApplication.Companion.billingClient!!.setSubResultMainListener(this)
        }
        if (DriveApplication.Companion.billingClient != null) {
            DriveApplication.Companion.billingClient!!.setSubResultFailMainListener(this)
        }
        setBottomSheetState()
        initRecycleView()
        loadServers()
        loadingDriveDialog = DriveLoadingDialog(this)
        guideUserRechargeDialog = DriveGuideRechargeDialog(this)
        guideUserRechargeDialog!!.setmBtnClickListener(this)
        logOutEmailDialog = DriveLogOuttEmailDialog(this)
        logOutEmailDialog!!.setLogOutListener(this)
        // Registers this activity for VPN connection state callbacks.
        VPNDriveManager.addConnectListener(this)
        viewClickPressAnim()
        homeUIAnim()
        binding.smartLeftMore.setOnClickListener(this)
        binding.driveHomeLinFlow.setOnClickListener(this)
        binding.drivevpnStartConnectBtn.setOnClickListener(this)
        binding.smartHomeRightVipBg.setOnClickListener(this)
        // The product list needs an access token, so it is fetched only when one is stored.
        if (!TextUtils.isEmpty(AppDriveSettings.accessToken))
            homeViewModel.getPayProductList()
    }

    override fun onItemClick(view: View?, position: Int) {
        val server = mAdapter!!.getServer(position)
        server?.apply {
            // VIP users can pick any node, including listType 1. After a switch, if
            // nodeConnecting() allows one, the sheet collapses.
            if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 1) {//vip状态
                if (nodeConnecting()) {
                    switchNodeLogic(this)
                }
                mBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
            // Non-VIP users who pick a listType 1 node are sent to the pay screen with referrer
            // "pay_node". The return skips the collapse, so the sheet stays open.
            if (listType != null && listType == 1) {
                //跳转上报+界面
                AppsflyerHelper.get().reportEnterBugVIPEvent("pay_node")
                AnalyticsHelper.get().reportGuideEvent("server_list", "limit_free_server")
                ApiReportHelper.get().premiumGuidClick("pay_node", "server_list")
                val mIntent = Intent(this@DriveVpnHomeActivity, DriveVpnPayProductActivity::class.java)
                mIntent.putExtra("referrer", "pay_node")
                startActivity(mIntent)
                return
            }
            // A switch happens only when nodeConnecting() returns true. The sheet collapses either
            // way.
            if (nodeConnecting()) {
                switchNodeLogic(this)
            }
            mBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Keeps the remaining milliseconds so other code can read how much of the countdown is
         * left.
         */
        override fun onTick(millisUntilFinished: Long) {
            countDownTimeLeft = millisUntilFinished
        }

        /**
         * When the countdown ends without a connection, the proxy is stopped. If successOneTime is
         * set, it is cleared and fakeServer() gets one more try. The next expiry then opens the
         * failure screen with request code 2000.
         */
        override fun onFinish() {
            if (!Utils.connectState()) {
                VPNDriveManager.stopProxyService()
                if (successOneTime) {
                    successOneTime = false
                    fakeServer()
                } else {
                    val connectFaildIntent = Intent(this@DriveVpnHomeActivity, DriveConnectFailActivity::class.java)
                    this@DriveVpnHomeActivity.startActivityForResult(connectFaildIntent, 2000)
                    hintConnectAnim()
                }
            }
        }
    }
}
