package com.alvania.vpn.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.http.DriveErrorCode
import com.alvania.base.http.Resource
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.model.FlowF1CardModel
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.net.TrafficListener
import com.alvania.base.net.TrafficManager
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.AppUtils
import com.alvania.base.utils.DescCountTime
import com.alvania.base.utils.DisconnectRecevier
import com.alvania.base.utils.GetAddressHost
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.utils.VPNConfig
import com.alvania.base.viewmodel.HomeDriveViewModel
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.FirebaseUtils
import com.alvania.vpn.util.FirebaseUtilsGuideSku
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils
import com.alvania.vpn.util.SuspendwindowService
import com.alvania.vpn.util.TimeUtils
import com.alvania.vpn.util.Utils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.support.Logger
import com.android.support.SupportApplication
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import java.util.ArrayList

/**
 * Home screen. It handles the connect button, the flow card, the VIP entry and the drawer, and
 * drives two retry loops: node info every 5 s and the VPN link every 10 s.
 * This activity is the listener for VPN connection events, dialogs, clicks, list items and
 * subscription results, so it is passed directly as the callback.
 */
class DriveVpnHomeActivity() : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {

    /**
     * Parcelable creator for this activity. createFromParcel builds an instance through the Parcel
     * constructor, which reads the flags and counters back in the same order that writeToParcel
     * wrote them.
     */
    companion object CREATOR : Parcelable.Creator<DriveVpnHomeActivity> {
        override fun createFromParcel(parcel: Parcel): DriveVpnHomeActivity {
            return DriveVpnHomeActivity(parcel)
        }

        override fun newArray(size: Int): Array<DriveVpnHomeActivity?> {
            return arrayOfNulls(size)
        }

        /**
         * Lottie asset paths. The disconnect meter plays once in reverse in disConnectAnim and
         * then hands over to the looping unconnected meter, which onFailed, cancelConnectAnim and
         * homeUIAnim also use as the idle state.
         */
        private const val METER_DISCONNECT_JSON = "meter_disconnect/meter_disconnect.json"
        private const val METER_UNCONNECT_JSON = "meter_unconnect/meter_unconnect.json"
    }

    /**
     * View model scoped to this activity and created on first use, so the observers registered in
     * setupData and the requests sent from clicks, onResume and the retry loops all go through one
     * instance.
     */
    val homeViewModel: HomeDriveViewModel by lazy {
        ViewModelProviders.of(this).get(HomeDriveViewModel::class.java)
    }

    private val TAG = "ActivityWevpnMainPage"
    /**
     * Header view inflated into navView once by initView. initNavView looks up the sign-in,
     * header, VIP and recharge views inside it, so initView must run before the first onResume.
     */
    private var drawview: View? = null
    //列表View
    private var mRecyclerView: RecyclerViewReal? = null
    /**
     * Behavior of the node sheet (smartHomeLocationNode). It is created in setBottomSheetState
     * before initRecycleView posts the padding measurement that reads its peekHeight, and it is
     * collapsed again after a node is picked.
     */
    private var mBehavior: BottomSheetBehavior<RelativeLayout>? = null
    /**
     * Broadcast actions that onResume registers for DisconnectRecevier.
     */
    private val NOTIFICATION_BUTTON1_CLICK = "notification_button1_click"
    private val NOTIFICATION_BUTTON2_CLICK = "notification_button2_click"
    private val NOTIFICATION = "notification"
    private val NOTIFICATION_CLICK = "notification_click"
    /**
     * Bottom padding of the node list while the sheet is collapsed: the sheet height minus the
     * peek height, measured after layout. onSlide scales it down to zero as the sheet opens.
     */
    private var mPaddingBottomValue = 0
    /**
     * Last non-empty fast list seen by updateSelectServer; its first entry becomes the selection
     * when no node is selected yet.
     */
    private var serversModelList: List<DrivevpnCountryNodeModel>? = null
    var loadingDriveDialog: DriveLoadingDialog? = null   //网络请求dialog
    private var driveTvVersion: TextView? = null
    /**
     * Handler for the one-minute flow refresh while a free user is connected. rotationFlow
     * replaces it on every run, and onDisconnect and the flow-out path remove runnableFlow from
     * it.
     */
    private var handlerFlow: Handler? = null
    private var guideUserRechargeDialog: DriveGuideRechargeDialog? = null
    /**
     * Holds behavior events moved out of AppDriveSettings.datalist while a report is in flight.
     * The report observer clears it on success and copies it back to datalist on error.
     */
    var reportList: MutableList<DrivevpnReportUserBehaviorModel> = ArrayList() //上报数据埋点集合
    private var mAdapter: DriveVpnNodeAdapter? = null
    /**
     * 节点列表
     */
    private var mServerModelList: List<DrivevpnCountryNodeModel> = ArrayList<DrivevpnCountryNodeModel>()
    /**
     * Created once and registered on every onResume; unregistered only in onDestroy.
     */
    private var recvier: DisconnectRecevier? = null
    /**
     * Whole hours since the permission guide was last shown, computed in setupView. More than 24
     * allows the guide to open again.
     */
    private var showPermissonTime: Long = 0
    /**
     * Set by each connect path (user click, auto-connect, node switch) and consumed by
     * onConnected. When it is false, onConnected shows the connected UI but skips the success
     * bookkeeping and reports.
     */
    private var vpnConnecting = false
    /**
     * True while a node switch tears down the old tunnel before connecting to the new node.
     * onDisconnect then only zeroes the timer and speed texts and keeps the connecting animation
     * that startConnectFirst set.
     */
    private var isAutoConDownTime = false
    /**
     * Whole seconds left in the 30 s connect timeout, updated on each MyCount tick.
     */
    private var timeCon: Long = 0
    /**
     * Set from the purchase query in onSubMainResult. While it is true, newUserDownTime does not
     * show the discount countdown banner.
     */
    private var notVerifiedOrder = false
    /**
     * Flow cards rebuilt from each successful flow detail response and then written to Room.
     */
    private val flowCardModelList: MutableList<FlowF1CardModel> = ArrayList<FlowF1CardModel>()
    /**
     * Seconds since the last successful behavior report. Queued events are sent again only when
     * this is above 10, except on a cold start.
     */
    var reportTimeInterval: Long = 0
    /**
     * Stops a second behavior report from being sent while one is pending. The report observer
     * resets it on both success and error.
     */
    var isReportUserData = false
    private var logOutEmailDialog: DriveLogOuttEmailDialog? = null
    /**
     * Rapid taps on the version text, counted by clickStyle.
     */
    private var clickCounts = 0
    /**
     * Set when the 30 s timeout gives up. onDisconnect then leaves the idle UI that
     * cancelConnectAnim drew in place, and onConnected clears the flag.
     */
    private var vpnConnecCancel = false
    /**
     * Drives the cycling dots after the connecting status text. startConnectFirst starts it; a
     * connect, a failure or the timeout cancels it.
     */
    var valueAnimator: ValueAnimator? = null
    //新用户定时器
    private var countDownTimer: CountDownTimer? = null
    /**
     * Drawer layout params; initView sets the width to two thirds of the screen.
     */
    private var params: ViewGroup.LayoutParams? = null
    private var paramsBottom: ViewGroup.LayoutParams? = null
    /**
     * Handler for the 5 s node-info loop. getNodeInfo5sRetry replaces it on each call, so only the
     * newest one holds the pending post.
     */
    var handler: Handler? = null
    /**
     * Time of the last counted tap in clickStyle; 0 means no tap has been seen yet.
     */
    private var time: Long = 0
    /**
     * Image, tip text and retry button inside includeError, looked up in initRecycleView and
     * switched by the countryServiceData observer between the empty, offline and error states.
     */
    private var errorImg: ImageView? = null
    private var btnTryAgain: TextView? = null
    private var errorTipText: TextView? = null
    /**
     * Makes onFailed send its failure reports only once per attempt; every connect path resets it.
     */
    private var linkVPNonFail = false
    /**
     * Makes onDisconnect send its disconnect reports only once per attempt; every connect path
     * resets it.
     */
    private var linkVPNtimeoutdis = false
    /**
     * Frames for the connecting dots. Each string is three characters long, so the status text
     * keeps the same width between frames.
     */
    private val scoreText = arrayOf("   ", ".  ", ".. ", "...")
    /**
     * Milliseconds left in the seven-day discount window, computed by newUserDownTime.
     */
    private var countDownTimeLeft: Long = 0
    var reLoginNewToken = false //是否Token过期重新登录
    private var driveSidebarClose: ImageView? = null
    private var sidebarHeader: ImageView? = null
    private var driveSidebarRecharge: RelativeLayout? = null
    var driveSidrbarVipData: TextView? = null
    private var driveSidrbarSignin: TextView? = null
    var driveSidebarGovip: TextView? = null
    private var driveSidebarLogout: TextView? = null
    /**
     * The 30 s connect timeout started by downtime60. A connect, a failure, a disconnect or
     * onDestroy cancels it.
     */
    internal var myCount: MyCount? = null
    /**
     * Handler for the 10 s VPN link retry; linkVpnRetry replaces it on each run.
     */
    private var linkVpnHandler: Handler? = null
    /**
     * True while a connect attempt is in progress. nodeConnecting refuses node switches while it
     * is set. Success, failure, disconnect, the timeout and onResume clear it.
     */
    internal var driveServerConnecting = false
    /**
     * When false, onDisconnect returns before any reporting or UI reset. onConnected sets it back
     * to true.
     */
    internal var linkErrorDis = true
    /**
     * Runs rotationFlow, which refreshes the remaining flow and posts this same runnable again,
     * forming a one-minute loop.
     */
    private var runnableFlow = Runnable { rotationFlow() }
    //10s防重发VPN
    private var vpnRunnable = Runnable { linkVpnRetry() }
    //runnable实现5s防冲
    var runnable = Runnable { getNodeInfo5sRetry(mAppNodeId, mSmartType) }
    /**
     * False while linkVpnRetry may still call connect. It becomes true once the link succeeds or
     * after the second retry, and only then does onFailed finish the attempt with a UI reset and
     * reports.
     */
    var linkVpnThread = false
    /**
     * linkVpnRetry keeps this at 2 or below after its third run, and the value goes into the
     * connect success and failure reports.
     */
    var linkVpnRetryTimes = 0 //记录链接重试次数
    var successOneTime = false
    var retry5sTime = 0
    /**
     * Number of getNodeInfo5sRetry calls in the current attempt. 0 marks a fresh attempt whose
     * stored node fields get cleared, and only calls 1 to 4 send a request.
     */
    var retryTimes = 0
    /**
     * Node id and smart type from the last getNodeInfo5sRetry call; runnable reuses them on every
     * 5 s repeat.
     */
    internal var mAppNodeId = 0
    internal var mSmartType: Int = 0
    /**
     * Node that the connect button uses. It stays null until the stored selection, the fast list
     * or the first server of a fresh list is loaded; while it is null, connect taps only refetch
     * the list and node picks are refused.
     */
    internal var mCurrentSelectServer: DrivevpnCountryNodeModel? = null

    /**
     * Builds the views and fetches remote config through FirebaseUtils, then requests either an
     * anonymous token (no stored email) or the signed-in user's info. It also registers the
     * notification launch callback, starts SuspendwindowService and decides whether to open the
     * permission guide.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        initView()
        FirebaseUtils.getFirebaseDomain(this)
        FirebaseUtils.getFirebasePush(this)
        FirebaseUtilsGuideSku.getGuideSku(this)
        // No stored email means an anonymous user, so a token is requested with the adid and the
        // AppsFlyer id; a signed-in user gets a user info refresh instead.
        if (TextUtils.isEmpty(AppDriveSettings.email)) {
            homeViewModel.getTokenInfo(AppDriveSettings.adid, AppsFlyerLib.getInstance().getAppsFlyerUID(this))
        } else {
            homeViewModel.userInfo()
        }
        Utils.startSelectOther(this)
        // onLaunchApp becomes the billing client's notification launch callback.
        if (DriveApplication.billingClient != null) {
            DriveApplication.billingClient!!.setClickNotiLaunchApp(::onLaunchApp)
        }
        // The service starts on the support application, and only when that application object is
        // available.
        val mSupportApplication: Application? = SupportApplication.getApplication()
        if (mSupportApplication != null) {
            mSupportApplication.startService(Intent(this, SuspendwindowService::class.java))
        }
        val defaultTime = System.currentTimeMillis()
        // Integer hours since the guide was last shown. For example, 90,000,000 ms elapsed / 1000
        // / 60 / 60 = 25, which passes the > 24 check below.
        showPermissonTime = (defaultTime - AppDriveSettings.permisshowtime!!) / 1000 / 60 / 60
        val vipStatus = AppDriveSettings.vipState
        // Free users (vipState 0) skip the guide only when all three checks pass: ROM permission,
        // usage access and battery optimization exemption. Any other state, null included, only
        // needs the battery exemption.
        if (vipStatus != null && vipStatus == 0) {
            if (Utils.commonROMPermissionCheck(this)
                && (Utils.appUsagePermissionCheck(this) && Utils.isIgnoringBatteryOptimizations(this))
            ) {
            } else if (showPermissonTime > 24) {
                // The guide opens only while permiscount is below 5 and at least 24 hours after
                // the last showing. Opening it stamps the time and raises the count that these
                // checks read next time.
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

    /**
     * Order matters here: setBottomSheetState must create mBehavior before initRecycleView posts
     * its padding measurement, which reads mBehavior's peekHeight.
     */
    private fun initView() {
        // Arabic uses its own sidebar background drawable.
        if (AppDriveSettings.getCurrentLanguage(this) == "ar") {
            binding.navView.background = resources.getDrawable(R.drawable.drive_sidebar_ayu_bg)
        } else {
            binding.navView.background = resources.getDrawable(R.drawable.drive_sidebar_bg)
        }

        params = binding.navView.getLayoutParams()
        val dm: DisplayMetrics = getResources().getDisplayMetrics()
        val screenWidth = dm.widthPixels
        // Integer math: a 1080 px wide screen gives 1080 / 3 * 2 = 720 px.
        params!!.width = screenWidth / 3 * 2
        binding.navView.layoutParams = params
        // The header is inflated only here. initNavView runs on every onResume and only looks
        // views up inside drawview, so inflating again would add a second header.
        drawview = binding.navView.inflateHeaderView(R.layout.nav_heder_frivevpn_layout)
        // Purchase query results arrive through onSubMainResult and onSubMainResultFail; onDestroy
        // clears both listeners.
        if (DriveApplication.billingClient != null) {
            DriveApplication.billingClient!!.setSubResultMainListener(this)
        }
        if (DriveApplication.billingClient != null) {
            DriveApplication.billingClient!!.setSubResultFailMainListener(this)
        }
        setBottomSheetState()
        initRecycleView()
        loadServers()
        // Dialogs are created once here and reused. The recharge dialog reports its buttons to
        // onBtnClick, and the logout dialog reports to onLogoutClick.
        loadingDriveDialog = DriveLoadingDialog(this)
        guideUserRechargeDialog = DriveGuideRechargeDialog(this)
        guideUserRechargeDialog!!.setmBtnClickListener(this)
        logOutEmailDialog = DriveLogOuttEmailDialog(this)
        logOutEmailDialog!!.setLogOutListener(this)
        // Registers this activity for onConnecting, onConnected, onFailed and onDisconnect;
        // onDestroy removes it.
        VPNDriveManager.addConnectListener(this)
        viewClickPressAnim()
        homeUIAnim()
        binding.smartLeftMore.setOnClickListener(this)
        binding.driveHomeLinFlow.setOnClickListener(this)
        binding.drivevpnStartConnectBtn.setOnClickListener(this)
        binding.smartHomeRightVipBg.setOnClickListener(this)
        // Products are fetched only when a token exists. The observer in setupData splits each
        // price and stores the list in Room.
        if (!TextUtils.isEmpty(AppDriveSettings.accessToken))
            homeViewModel.getPayProductList()
    }

    /**
     * VIP users may switch to any node. A non-VIP who taps a node with listType 1 is sent to the
     * purchase page instead. Other picks go through switchNodeLogic only when nodeConnecting
     * allows it, and the sheet collapses afterwards on every path except the purchase one.
     */
    override fun onItemClick(view: View?, position: Int) {
        val server = mAdapter!!.getServer(position)
        server?.apply {
            if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 1) {//vip状态
                if (nodeConnecting()) {
                    switchNodeLogic(this)
                }
                mBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
            // listType 1 is the group that the countryServiceData observer labels with the premium
            // header.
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
            if (nodeConnecting()) {
                switchNodeLogic(this)
            }
            mBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * When a different node is picked while the tunnel is up, this reports and tears down the
     * current connection, starts the connecting animation at once and schedules a fresh node-info
     * loop 1 s later. In every case the pick becomes the stored and displayed selection.
     */
    @SuppressLint("ResourceType", "WrongConstant")
    private fun switchNodeLogic(selectServerNode: DrivevpnCountryNodeModel?) {
        // Re-arms the one-shot failure and disconnect reports for the new attempt.
        linkVPNonFail = false
        linkVPNtimeoutdis = false
        // Ids are compared as strings, so two null ids count as the same node, and picking the
        // current node with the tunnel down skips the teardown.
        if (mCurrentSelectServer?.appNodeId.toString() != selectServerNode?.appNodeId.toString()
            && VPNDriveManager.isVPNActive()
        ) {
            // Tells onDisconnect that this drop is part of a switch, so it keeps the connecting
            // animation instead of playing the disconnect one.
            isAutoConDownTime = true
            AppDriveSettings.disvpntype = "check_out_node_dis"
            homeViewModel.disConnect(
                AppDriveSettings.nick,
                AppDriveSettings.convpnadress,
                AppDriveSettings.convpnport,
                AppDriveSettings.pw
            )
            VPNDriveManager.disconnect()
            AppDriveSettings.usercontype = "change_node_con"
            // A non-VIP whose pick has a listType other than 0 (null included) is sent to
            // purchase. The old tunnel is already down at that point, and no reconnect follows.
            if (AppDriveSettings.vipState != 1) {
                if (selectServerNode?.listType != 0) {
                    isAutoConDownTime = false
                    startActivity(Intent(this, DriveVpnPayProductActivity::class.java))
                } else {
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    vpnConnecting = true
                    AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application)
                    // The node request starts 1 s after disconnect() was called; the 500 ms ticks
                    // do nothing.
                    object : CountDownTimer(1000L, 500L) {
                        override fun onTick(millisUntilFinished: Long) {

                        }

                        override fun onFinish() {
                            // Zeroed counters make getNodeInfo5sRetry treat this as a fresh
                            // attempt and clear the stored node fields.
                            successOneTime = false
                            retryTimes = 0
                            retry5sTime = 0
                            getNodeInfo5sRetry(
                                selectServerNode?.appNodeId!!,
                                selectServerNode.smartType!!
                            )
                        }

                    }.start()
                    startConnectFirst()
                }
            } else {
                // The VIP path does the same steps as the free-node path, without the listType
                // check.
                binding.drivevpnStartConnectBtn.isEnabled = false
                vpnConnecting = true
                AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application)
                object : CountDownTimer(1000L, 500L) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        successOneTime = false
                        retryTimes = 0
                        retry5sTime = 0
                        selectServerNode?.let {
                            getNodeInfo5sRetry(
                                it.appNodeId!!,
                                it.smartType!!
                            )
                        }
                    }

                }.start()
                startConnectFirst()
            }
        }
        // Runs for every pick, switched or not, so the stored id and the sheet title follow the
        // pick even while the tunnel is down.
        AppDriveSettings.selectserverid = selectServerNode?.appNodeId!!
        updateSelectServerView(selectServerNode)
    }

    /**
     * Decides whether a node switch may go ahead. It returns false with a toast while an attempt
     * is running or when no node is selected yet; in that case the toast text depends on whether
     * the network is up. Otherwise it sends the change-server report, with the current speed texts
     * when connected or blank speeds when not, and returns true.
     */
    private fun nodeConnecting(): Boolean {
        if (!driveServerConnecting) {
            if (mCurrentSelectServer == null) {
                if (NetUtils.isNetworkConnected(this)) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.drive_network_error_try_again),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.drive_no_network),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return false
            } else {
                //上报设备连接的事件
                if (VPNDriveManager.isVPNActive()) {
                    AnalyticsHelper.get().reportEventChangeServer(
                        "on",
                        binding.tvDowning.text.toString(),
                        binding.tvUpload.text.toString(),
                        "" + mCurrentSelectServer?.appNodeId
                    )
                    ApiReportHelper.get().reportChangeServer(
                        "on",
                        binding.tvDowning.text.toString(),
                        binding.tvUpload.text.toString(),
                        "" + mCurrentSelectServer?.appNodeId
                    )
                } else {
                    AnalyticsHelper.get().reportEventChangeServer(
                        "off", "", "", "" + mCurrentSelectServer?.appNodeId
                    )
                    ApiReportHelper.get().reportChangeServer(
                        "off", "", "", "" + mCurrentSelectServer?.appNodeId
                    )
                }
                return true
            }
        } else {

            Toast.makeText(
                this,
                resources.getString(R.string.drive_server_connecting_tip),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
    }

    /**
     * Observes the locally stored fast list. Each non-empty emission replaces mServerModelList and
     * refreshes the adapter; an empty one leaves the current list or error state as it is.
     */
    private fun loadServers() {
        homeViewModel.loadFastServerList().observe(this, Observer { serverModels ->
            if (serverModels.isNotEmpty()) {
                mRecyclerView?.visibility = View.VISIBLE
                binding.includeError.visibility = View.GONE
                binding.serverNodeSelected.visibility = View.VISIBLE
                mServerModelList = serverModels
                mAdapter!!.refresh(serverModels)
                mRecyclerView!!.adapter = mAdapter
            }
        })
    }

    /**
     * Sets up the node list with its adapter and item clicks, and wires the retry button of the
     * error panel. It then measures the collapsed padding after layout and shows the current
     * selection.
     */
    private fun initRecycleView() {
        mAdapter = DriveVpnNodeAdapter(this)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        errorImg = binding.includeError.findViewById(R.id.smart_error_img)
        errorTipText = binding.includeError.findViewById(R.id.smart_error_text)
        btnTryAgain = binding.includeError.findViewById(R.id.btn_try_again)
        // Try again shows the loading dialog and refetches the list; the countryServiceData
        // observer dismisses the dialog on both success and error.
        btnTryAgain?.setOnClickListener {
            loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
            homeViewModel.getCountryServiceList()
        }

        mRecyclerView?.layoutManager = LinearLayoutManager(this)

        mRecyclerView?.adapter = mAdapter

        mAdapter?.refresh(mServerModelList)

        mRecyclerView?.setOnItemClickListener(this)

        // Posted so it runs after layout. For example, a sheet height of 1920 and a peek height of
        // 300 give a padding of 1620, the part of the sheet below the visible peek.
        binding.smartHomeLocationNode.post {
            val smartHomeLocationHeight: Int = binding.smartHomeLocationNode.height
            mPaddingBottomValue = smartHomeLocationHeight - mBehavior!!.peekHeight;
            mRecyclerView?.setPadding(0, 0, 0, mPaddingBottomValue)
        }

        // At startup mCurrentSelectServer is still null, so the title and flag start empty until a
        // node is chosen.
        initNodeTitle(mCurrentSelectServer)
    }

    /**
     * Shows the node's title, its subtitle when there is one, and its flag, then marks the node as
     * selected in the adapter. The flag comes from a bundled asset named after the country code
     * when that asset decodes; otherwise it is loaded from a remote image path built from the same
     * code.
     */
    private fun initNodeTitle(server: DrivevpnCountryNodeModel?) {
        binding.smartHomeBottomCounyrtName.text = server?.title
        if (TextUtils.isEmpty(server?.subtitle)) {
            binding.smartHomeBottomNodeName.visibility = View.GONE
        } else {
            binding.smartHomeBottomNodeName.visibility = View.VISIBLE
            binding.smartHomeBottomNodeName.text = server?.subtitle
        }
        // The decoded bitmap only tests that the asset exists; Glide then loads it again by path.
        // With a null server the name becomes "null.png", which usually has no asset and so falls
        // to the remote path.
        var bi = getImageFromAssetsFile(server?.countryCode + ".png")
        if (bi != null) {
            Glide.with(binding.serverNodeFlagImg.context)
                .load("file:///android_asset/" + server?.countryCode + ".png")
                .into(binding.serverNodeFlagImg)
        } else {
            Glide.with(binding.serverNodeFlagImg.context)
                .load("https://cdn.example/flags/rectangular/${server?.countryCode}.png")
                .into(binding.serverNodeFlagImg)
        }
        mAdapter?.setSelectServer(server)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Sizes the node sheet to four fifths of the screen height (2400 / 5 * 4 = 1920 px) and starts
     * it collapsed. The slide callback scales the list's bottom padding.
     */
    private fun setBottomSheetState() {
        paramsBottom = binding.smartHomeLocationNode.layoutParams

        paramsBottom!!.height = resources.displayMetrics.heightPixels / 5 * 4
        binding.smartHomeLocationNode.layoutParams = paramsBottom
        mBehavior = BottomSheetBehavior.from(binding.smartHomeLocationNode)
        // 初始状态设为折叠
        mBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.smartHomeLocationNode.setBehavior(mBehavior)
        mBehavior!!.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogDriveVpnUtils.d("sxt onStateChanged = $newState")
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                //  与0相交的只有展开和折叠，根据slideOffset 计算paddingbottom，计算方法 =  折叠时的  paddingbottom 乘以 （1 - slideOffset）
                var newPaddingBottomValue = mPaddingBottomValue * (1 - slideOffset);
                // For example, 1620 * (1 - 0.5) = 810 px at half open and 0 when fully expanded;
                // toInt truncates the fraction.
                mRecyclerView?.setPadding(
                    0, 0, 0, newPaddingBottomValue.toInt()
                )
                LogDriveVpnUtils.d("sxt   newPaddingBottomValue = $newPaddingBottomValue")
            }

        })

    }

    // Sets up the navigation drawer views, their click handlers and the menu item selection.
    private fun initNavView() {
        // Runs on every onResume, so the texts show the latest VIP and sign-in state; each run
        // simply replaces the click listeners.
        driveSidrbarSignin = drawview!!.findViewById(R.id.smart_sidrbar_signin)
        driveSidebarClose = drawview!!.findViewById(R.id.smart_sidebar_close)

        sidebarHeader = drawview!!.findViewById(R.id.smart_sidebar_header)
        driveSidrbarVipData = drawview!!.findViewById(R.id.smart_sidrbar_vip_data)
        driveSidebarRecharge = drawview!!.findViewById(R.id.smart_sidebar_recharge)

        driveSidebarGovip = drawview!!.findViewById(R.id.smart_sidebar_govip)
        // The logout and version views are looked up in navView itself rather than in the header.
        driveSidebarLogout = binding.navView.findViewById(R.id.smart_sidebar_logout)

        driveTvVersion = binding.navView.findViewById(R.id.tv_version)

        driveSidebarClose!!.setOnClickListener {
            binding.drawer.closeDrawer(Gravity.START)
        }

        driveSidebarLogout!!.setOnClickListener {
            val vipState = AppDriveSettings.vipState
            // The dialog text depends on VIP state; confirming it reaches onLogoutClick.
            dialogSignOut(vipState != null && vipState == 1)
        }

        // A null vipState counts as non-VIP here.
        val vipState = AppDriveSettings.vipState
        if (vipState == null || vipState != 1){
            driveSidrbarVipData!!.text = resources.getString(R.string.drive_side_bar_vip_info)
            driveSidebarGovip?.visibility = View.VISIBLE
        } else {
            // Shows the VIP expiry date, formatted from vipTime by TimeUtils.
            driveSidrbarVipData?.text = resources.getString(R.string.drive_side_bar_vip_date) + TimeUtils.getDateToString(
                AppDriveSettings.vipTime!!)
            driveSidebarGovip?.visibility = View.GONE
        }

        // Non-VIPs are logged as coming from the sidebar and sent to purchase; VIPs only get a
        // toast.
        driveSidebarRecharge!!.setOnClickListener {
            val currentVipState = AppDriveSettings.vipState
            if (currentVipState == null || currentVipState != 1){
                AnalyticsHelper.get().reportGuideEvent("sidebar", "limit_free_server")
                AppsflyerHelper.get().reportEnterBugVIPEvent("sidebar")
                ApiReportHelper.get().premiumGuidClick("sidebar", "limit_free_server")
                val intent = Intent(application, DriveVpnPayProductActivity::class.java)
                intent.putExtra("referrer", "sidebar")
                startActivity(intent)
            }else{
                Toast.makeText(application, resources.getString(R.string.drive_vip_user), Toast.LENGTH_LONG).show()
            }

        }

        //判断是不是登录了 登陆了显示邮箱 没登录显示去登录

        if (TextUtils.isEmpty(AppDriveSettings.email)){
            // A missing email shows the sign-in prompt and hides logout; a stored email is shown
            // in place of the prompt.
            driveSidrbarSignin!!.text = getString(R.string.drive_register_login)
            sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_header)
            driveSidebarLogout?.visibility = View.GONE
        } else {
            driveSidrbarSignin!!.text = AppDriveSettings.email
            sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_login_header)
            driveSidebarLogout?.visibility = View.VISIBLE
        }

        // The header and the sign-in text lead to registration only when no email is stored; once
        // signed in, tapping them does nothing.
        sidebarHeader!!.setOnClickListener {
            if (TextUtils.isEmpty(AppDriveSettings.email)){
                AnalyticsHelper.get().reportEventSidebar("login")
                val intent = Intent(application, DriveVpnEmailRegisterActivity::class.java)
                intent.putExtra("referrer", "side_bar")
                startActivity(intent)
            }
        }
        driveSidrbarSignin!!.setOnClickListener {
            if (TextUtils.isEmpty(AppDriveSettings.email)){
                AnalyticsHelper.get().reportEventSidebar("login")
                val intent = Intent(application, DriveVpnEmailRegisterActivity::class.java)
                intent.putExtra("referrer", "side_bar")
                startActivity(intent)
            }
        }


        driveTvVersion?.setText(resources.getString(R.string.drivevpn_sidebar_version)+ AppUtils.getVersionName())


        // Each tap goes to clickStyle, which counts rapid taps and sets the easter egg flag
        // checked before connecting.
        driveTvVersion?.setOnClickListener {
           clickStyle()
        }


        // A null tint list keeps the menu icons in their own colors.
        binding.navView.setItemIconTintList(null)

        // Each menu item opens its page or chooser and logs the choice. Returning true marks the
        // item as handled for every id, unknown ones included.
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

            true
        }
    }

    /**
     * Refreshes what may have changed while the screen was away: address info, drawer, node list,
     * purchases, pending page actions, user and flow data and the FCM token. It then restores or
     * picks the selected node, may auto-connect a VIP, sends queued behavior events, installs the
     * traffic speed listener and registers the notification receiver.
     */
    override fun onResume() {
        super.onResume()
        homeViewModel.getAddressInfo()
        AppDriveSettings.openhometime = System.currentTimeMillis()
        initNavView()
        mAdapter?.refresh(mServerModelList)
        mAdapter?.notifyDataSetChanged()
        // The results come back to onSubMainResult or onSubMainResultFail, which decide whether to
        // show the discount countdown.
        GooglePlayHelper.getQueryMainPurchases()
        if (!TextUtils.isEmpty(AppDriveSettings.action)) {
            linkToPage(true)
        }
        LogDriveVpnUtils.e("$TAG===onResume()====" + AppDriveSettings.selectserverid)
        Utils.getGamePackageNmaeList(this)
        // Clears the connecting flag on return, so nodeConnecting does not keep refusing switches.
        driveServerConnecting = false
        vipOrNoVipUiStatus()
        // pushshow and pushclick are one-shot markers: each is reported once and then blanked.
        if (!TextUtils.isEmpty(AppDriveSettings.pushshow)) {
            AnalyticsHelper.get().reportEvent("show_local_push")
            AppDriveSettings.pushshow = ""
        }
        if (!TextUtils.isEmpty(AppDriveSettings.pushclick)) {
            AnalyticsHelper.get().reportEvent("click_local_push")
            AppDriveSettings.pushclick = ""
        }
        // With a token, user info and flow detail are refreshed. The FCM token is sent only when
        // fetching it succeeds.
        if (!TextUtils.isEmpty(AppDriveSettings.accessToken)) {
            homeViewModel.userInfo()
            homeViewModel.flowDetail()
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        LogDriveVpnUtils.e("fcm token" + task.result)
                        homeViewModel.updateFcmToken(task.result)
                    }
                }
            )
        }
        // If the language stored in onPause differs from the current one, homeUIAnim runs again so
        // the status texts use the new locale.
        if (!AppDriveSettings.currentPhoneLanguage.equals(
                AppDriveSettings.getCurrentLanguage(
                    this
                ), false
            )
        ) {
            homeUIAnim()
        }
        LogDriveVpnUtils.e("链接状态：" + VPNDriveManager.isVPNActive())
        // With no node in memory, the stored selectserverid is looked up. A hit becomes the
        // selection; a miss falls back to updateSelectServer and its fast list. Both paths check
        // mCurrentSelectServer again, since it may have been set while the query ran.
        if (mCurrentSelectServer == null) {
            val selectedServer =
                homeViewModel.getSelectServer(AppDriveSettings.selectserverid!!)
            if (selectedServer != null) {
                selectedServer.observe(
                    this
                ) { countryNodeBean ->
                    if (countryNodeBean != null) {
                        if (mCurrentSelectServer == null) {
                            LogDriveVpnUtils.e("节点状态>>>>$countryNodeBean")
                            updateSelectServerView(countryNodeBean)
                            // Only VIPs auto-connect, and only while the tunnel is down.
                            if (AppDriveSettings.vipState == 1 && !VPNDriveManager.isVPNActive()) {
                                LogDriveVpnUtils.e("自动连接>>>>$countryNodeBean")
                                autoLinkVpn()
                            }
                        }
                    } else {
                        if (mCurrentSelectServer == null) {
                            LogDriveVpnUtils.e("节点状态>>>>$countryNodeBean")
                            updateSelectServer()
                        }
                    }
                }
            }
        } else {
            // With a node already selected, a VIP may auto-connect. If vipshowfaster is set while
            // the selection is a free node (listType 0), a paid node from the fast list replaces
            // it once.
            if (AppDriveSettings.vipState == 1 && !VPNDriveManager.isVPNActive()) {
                autoLinkVpn()
            }
            LogDriveVpnUtils.d(
                "节点状态>>>" + mCurrentSelectServer?.listType + ">>>" + AppDriveSettings.vipshowfaster
            )
            if (AppDriveSettings.vipState == 1 && !VPNDriveManager.isVPNActive()) {
                if (AppDriveSettings.vipshowfaster) {
                    if (mCurrentSelectServer?.listType == 0) {
                        homeViewModel.loadFastServerList()
                            .observe(
                                this
                            ) { countryNodeBeans ->
                                if (countryNodeBeans.isNotEmpty()) {
                                    if (AppDriveSettings.vipshowfaster) {
                                        AppDriveSettings.vipshowfaster = false
                                        // Picks the first node with listType 1 and smartType 2. If
                                        // none matches, the current node stays and is saved again,
                                        // and vipshowfaster is cleared either way.
                                        for (j in countryNodeBeans.indices) {
                                            if (countryNodeBeans[j].listType == 1 && countryNodeBeans[j].smartType == 2) {
                                                mCurrentSelectServer = countryNodeBeans[j]
                                                break
                                            }
                                        }
                                        AppDriveSettings.selectserverid = mCurrentSelectServer?.appNodeId!!
                                        AppDriveSettings.serverName = mCurrentSelectServer?.title
                                        initNodeTitle(mCurrentSelectServer)
                                    }
                                }
                            }
                    }
                }
            }
        }
        // Seconds since the last successful report; for example, reporttime 15 s ago gives 15,
        // which is above the 10 s floor.
        reportTimeInterval = (System.currentTimeMillis() - AppDriveSettings.reporttime!!) / 1000
        LogDriveVpnUtils.d("相差时间：" + reportTimeInterval + ">>" + AppDriveSettings.appcoldstart)
        // On a cold start with a token, the queue is sent at once whatever the interval; otherwise
        // it must be older than 10 s. In both cases events move from datalist into reportList
        // before sending, so the error path can put them back.
        if (AppDriveSettings.appcoldstart && !TextUtils.isEmpty(AppDriveSettings.accessToken)) {
            AppDriveSettings.appcoldstart = false
            if (!isReportUserData && AppDriveSettings.datalist!!.size > 0) {
                isReportUserData = true
                reportList.addAll(AppDriveSettings.datalist!!)
                AppDriveSettings.deleteDataList()
                homeViewModel.userBehaviorDataReport(reportList)
            }
        } else {
            if (!isReportUserData && AppDriveSettings.datalist!!.size > 0 && reportTimeInterval > 10 && !TextUtils.isEmpty(
                    AppDriveSettings.accessToken
                )
            ) {
                isReportUserData = true
                reportList.addAll(AppDriveSettings.datalist!!)
                AppDriveSettings.deleteDataList()
                if (AppDriveSettings.apipushclick) {
                    AppsflyerHelper.get().reportEvent("click_local_push")
                    ApiReportHelper.get().pusHClick()
                    AppDriveSettings.apipushclick = false
                    // Waits one second after the push-click reports before sending the batch.
                    Thread.sleep(1000)
                    homeViewModel.userBehaviorDataReport(reportList)
                } else {
                    homeViewModel.userBehaviorDataReport(reportList)
                }
            }
        }
        // Formats speeds with integer division by 1024. For example, rxByte 2,500,000 gives 2441
        // KB, which is over 1024 and so shows as 2 MB/s; 500,000 gives 488 KB/s; 900 gives 900
        // B/s. The texts are also stored in AppDriveSettings, and nodeConnecting sends them with
        // its change-server reports.
        TrafficManager.setListener(object : TrafficListener {
            override fun onSpeed(rxByte: Long, rxSpeed: String, txByte: Long, txSpeed: String) {
                if (rxByte > 1024) {
                    val rxVaule = rxByte / 1024
                    if (rxVaule > 1024) {
                        binding.tvDowning.text = (rxVaule / 1024).toString() + " MB/s"
                    } else {
                        binding.tvDowning.text = rxVaule.toString() + " KB/s"
                    }
                } else {
                    binding.tvDowning.text = rxByte.toString() + " B/s"
                }
                if (txByte > 1024) {
                    val txValue = txByte / 1024
                    if (txValue > 1024) {
                        binding.tvUpload.text = (txByte / 1024 / 1024).toString() + " MB/s"
                    } else {
                        binding.tvUpload.text = (txByte / 1024).toString() + " KB/s"
                    }
                } else {
                    binding.tvUpload.text = txByte.toString() + " B/s"
                }
                AppDriveSettings.download = binding.tvDowning.text.toString()
                AppDriveSettings.upload = binding.tvUpload.text.toString()
            }
        })

        val intentFilter = IntentFilter()
        intentFilter.addAction(NOTIFICATION_BUTTON1_CLICK)
        intentFilter.addAction(NOTIFICATION_BUTTON2_CLICK)
        intentFilter.addAction(NOTIFICATION)
        intentFilter.addAction(NOTIFICATION_CLICK)
        // The receiver is created once but registered on each resume. On Android 13 and later it
        // is registered as not exported, so other apps cannot deliver these actions to it.
        if (recvier == null) recvier = DisconnectRecevier()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(recvier, intentFilter, RECEIVER_NOT_EXPORTED) else registerReceiver(recvier, intentFilter)
    }

    /**
     * Sets the connect area to match the tunnel state without the transition animations. When
     * connected, it shows a running timer based on VPNConfig.startConnectionTime and loops the
     * traffic and success meter animations. When not, it zeroes the texts and loops the idle
     * meter. Called at startup and after a language change.
     */
    private fun homeUIAnim() {
        if (VPNDriveManager.isVPNActive()) {
            binding.smartHomeVpnTime.stop()
            // Shows the time since the connection started as HH:mm:ss
            binding.smartHomeVpnTime.onChronometerTickListener =
                object : Chronometer.OnChronometerTickListener {
                    // Elapsed time is currentTimeMillis minus the chronometer base, so the base
                    // set below must be a wall-clock time, as startConnectSecond stores it. For
                    // example, 3,725,000 ms gives h 1, m 2, s 5, shown as 01:02:05.
                    override fun onChronometerTick(chronometer: Chronometer?) {
                        val time: Long = System.currentTimeMillis() - chronometer!!.base
                        val h = (time / 3600000).toInt()
                        val m = (time - h * 3600000).toInt() / 60000
                        val s = (time - h * 3600000 - m * 60000).toInt() / 1000
                        var hh = if (h < 10) "0$h" else h.toString()
                        var mm = if (m < 10) "0$m" else m.toString()
                        var ss = if (s < 10) "0$s" else s.toString()
                        binding.smartHomeVpnTime.text = "$hh:$mm:$ss"
                    }

                }
            binding.smartHomeVpnTime.base = VPNConfig.startConnectionTime
            binding.smartHomeVpnTime.start()
            binding.smartBottomVpnconState.text =
                getString(R.string.drive_connection_status_success)
            binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_stop_switch_img)
            val roate = AnimationUtils.loadAnimation(application, R.anim.drivevpn_zoom_in)
            binding.imgSmartSwitchStart.startAnimation(roate)
            binding.drivevpnImgUploadAnim.visibility = View.GONE
            binding.drivevpnLottieUploadAnim.visibility = View.VISIBLE
            binding.drivevpnLottieUploadAnim.setImageAssetsFolder("upload/images")
            binding.drivevpnLottieUploadAnim.setAnimation("upload/upload.json")
            binding.drivevpnLottieUploadAnim.playAnimation()
            binding.drivevpnImgDownAnim.visibility = View.GONE
            binding.drivevpnLottieDownAnim.visibility = View.VISIBLE
            binding.drivevpnLottieDownAnim.setImageAssetsFolder("down/images")
            binding.drivevpnLottieDownAnim.setAnimation("down/down.json")
            binding.drivevpnLottieDownAnim.playAnimation()

            binding.driveLottieMeterAnim.cancelAnimation()
            binding.driveLottieMeterAnim.clearAnimation()
            binding.driveLottieMeterAnim.setAnimation("meter_connect_success/meter_connect_success.json")
            binding.driveLottieMeterAnim.playAnimation()
            binding.driveLottieMeterAnim.speed = 1f
            binding.driveLottieMeterAnim.repeatCount = LottieDrawable.INFINITE

        } else {
            binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
            binding.drivevpnStartBtnBg.visibility = View.VISIBLE
            val roate = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
            binding.drivevpnStartBtnBg.startAnimation(roate)
            binding.smartBottomVpnconState.text =
                getString(R.string.drive_connection_status_no)
            binding.smartHomeVpnTime.text = "00:00:00"
            binding.tvUpload.text = "0 Mb/s"
            binding.tvDowning.text = "0 Mb/s"
            binding.driveLottieMeterAnim.cancelAnimation()
            binding.driveLottieMeterAnim.clearAnimation()
            binding.driveLottieMeterAnim.setAnimation(METER_UNCONNECT_JSON)
            binding.driveLottieMeterAnim.playAnimation()
            binding.driveLottieMeterAnim.speed = 1f
            binding.driveLottieMeterAnim.repeatCount = LottieDrawable.INFINITE
            binding.drivevpnImgUploadAnim.visibility = View.VISIBLE
            binding.drivevpnLottieUploadAnim.visibility = View.GONE
            binding.drivevpnLottieUploadAnim.cancelAnimation()
            binding.drivevpnLottieUploadAnim.clearAnimation()
            binding.drivevpnImgDownAnim.visibility = View.VISIBLE
            binding.drivevpnLottieDownAnim.visibility = View.GONE
            binding.drivevpnLottieDownAnim.cancelAnimation()
            binding.drivevpnLottieDownAnim.clearAnimation()
        }
    }

    // Opens the page requested by the stored action, then clears the action
    private fun linkToPage(isPush: Boolean?) {
        LogDriveVpnUtils.e("action:" + AppDriveSettings.action);
        // Only these two actions are handled and cleared. Any other stored value stays, so every
        // onResume calls this again.
        when (AppDriveSettings.action) {
            "show_flow_premium" -> {
                startActivity(Intent(application, DriveVpnFlowPremiunActivity::class.java))
                AppDriveSettings.setAction("")
            }

            "show_sign_alert" -> {
                startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                AppDriveSettings.setAction("")
            }
        }
    }

    /**
     * Auto-connect is one-shot per cold start: each call clears appAutoColdStart. A connect
     * follows only when the auto switch is on, the user is VIP and autoConnectAuth returns true.
     */
    private fun autoLinkVpn() {
        LogDriveVpnUtils.d("自动连接：getAppColdStart==${AppDriveSettings.appAutoColdStart}==getAutoVpn==${AppDriveSettings.swtichauto}")
        if (AppDriveSettings.appAutoColdStart && AppDriveSettings.swtichauto) {
            AppDriveSettings.appAutoColdStart = false
            val vipState = AppDriveSettings.vipState
            if (vipState == 1) {
                if (VPNDriveManager.autoConnectAuth()) {
                    autoStartConVPN()
                }
            }

        } else {
            AppDriveSettings.appAutoColdStart = false
        }
    }

    // Refreshes the remaining flow and schedules runnableFlow one minute later
    private fun rotationFlow() {
        // The result lands in userFlowRemainData, whose observer may open flow pages or disconnect
        // when the flow reaches 0.
        homeViewModel.userFlowRemain()

        // A new Handler is created each time. onDisconnect and the flow-out path remove
        // runnableFlow from the latest one, which holds the pending post.
        handlerFlow = Handler()
        handlerFlow?.postDelayed(runnableFlow, 60*1000L)
    }

    /**
     * Registers every LiveData observer against this activity's lifecycle; requests sent from
     * onResume, clicks and retries report back here. Several observers share one rule for token
     * expiry: codes 400113 and 400114 request a new anonymous token when no email is stored, and
     * otherwise clear the email and open sign-in with referrer main_page.
     */
    override fun setupData() {
        if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, resources.getString(R.string.drive_no_network), Toast.LENGTH_LONG).show()
        }
// 获取用户流量详情数据
        homeViewModel.flowDetailData.observe(this, object : Observer<Resource<FlowDetailListModel>> {
            // Rebuilds one card per cardnum, stores the cards in Room and copies the flow totals
            // into AppDriveSettings. Card 0 gets state false when sign is 1 and true otherwise;
            // later cards always get false. signFlowList needs at least cardnum entries.
            override fun onChanged(t: Resource<FlowDetailListModel>) {
                if (t != null && t.isSuccessful) {
                    flowCardModelList.clear()
                    val cardNum = t.data!!.cardnum!!
                    for (i in 0 until cardNum) {
                        var flowCardModel: FlowF1CardModel
                        if (i == 0 && t.data!!.sign!! == 1) {
                            flowCardModel = FlowF1CardModel()
                            flowCardModel.state = false
                            flowCardModel.flownum = t.data!!.signFlowList!![i].toString() + "MB"
                            flowCardModel.cardtime = getString(R.string.drive_flow_today)
                            flowCardModel.cardId = i
                            flowCardModel.sign = t.data!!.sign
                            flowCardModel.initflow = t.data!!.initflow
                            flowCardModel.signflow = t.data!!.signflow!!
                        } else {
                            flowCardModel = FlowF1CardModel()
                            if (i == 0) {
                                flowCardModel.state = true
                                flowCardModel.sign = t.data!!.sign
                                flowCardModel.initflow = t.data!!.initflow
                                flowCardModel.signflow = t.data!!.signflow!!
                            } else {
                                flowCardModel.state = false
                            }
                            flowCardModel.cardId = i
                            flowCardModel.flownum = t.data!!.signFlowList!![i].toString() + "MB"
                            flowCardModel.cardtime = getString(R.string.drive_flow_today)
                        }
                        flowCardModelList.add(i, flowCardModel)
                    }
                    Room.db.serverDao.deleteFlow()
                    Room.db.serverDao.insertFlow(flowCardModelList)
                    AppDriveSettings.userFlow = t.data!!.flow
                    binding.driveHomeUserFlow.text = "${AppDriveSettings.userFlow} MB"
                    AppDriveSettings.userReceiveState = t.data!!.sign
                    // Total flow as text; for example, initflow 500 and signflow 200 give "700MB".
                    AppDriveSettings.userTotalFlow = "${t.data!!.initflow!! + t.data!!.signflow!!}MB"
                    AppDriveSettings.userRemainFlow = t.data!!.flow
                    AppDriveSettings.warningFlow = t.data!!.warningflow
                    // A free user (vipState 0) who is connected with 0 flow left is disconnected
                    // at once.
                    if (VPNDriveManager.isVPNActive() && t.data?.flow != null && t.data?.flow == 0
                        && AppDriveSettings.vipState != null && AppDriveSettings.vipState == 0
                    ) {
                        VPNDriveManager.disconnect()
                    }
                }
            }
        })
// 获取用户流量剩余数据
        homeViewModel.userFlowRemainData.observe(this, object : Observer<Resource<FlowRemainModel>> {
            // Runs about once a minute while a free user is connected (see rotationFlow). A flow
            // other than 0 that is below warningFlow opens the premium flow page, or the sign page
            // when userReceiveState is 0. Exactly 0 stops the minute loop, disconnects and reports
            // that the flow has run out.
            override fun onChanged(value: Resource<FlowRemainModel>?) {
                if (value != null && value.isSuccessful && value.data != null) {
                    if (value.data?.flow == null || value.data?.flow != 0) {
                        // For example, flow 80 with warningFlow 100 opens a flow page; 150 only
                        // updates the shown flow.
                        if (value.data!!.flow!! < AppDriveSettings.warningFlow!!) {
                            if (AppDriveSettings.userReceiveState == null || AppDriveSettings.userReceiveState != 0) {
                                // The premium page opens only while flowPremiumClose is false and
                                // the page is not already on top, so the repeating check does not
                                // stack copies.
                                if (!AppDriveSettings.flowPremiumClose && !NetUtils.isActivityTop(
                                        DriveVpnFlowPremiunActivity::class.java, this@DriveVpnHomeActivity
                                    )
                                ) {
                                    val intent =
                                        Intent(application, DriveVpnFlowPremiunActivity::class.java)
                                    startActivity(intent)
                                }
                            } else {
                                val intent = Intent(application, DriveVpnSignFlowActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    } else {
                        // Stops rotationFlow first, so no further remain requests follow the
                        // disconnect.
                        handlerFlow?.removeCallbacks(runnableFlow)
                        VPNDriveManager.disconnect()
                        AppDriveSettings.disvpntype = "flow_run_out"
                        Toast.makeText(
                            this@DriveVpnHomeActivity,
                            resources.getString(R.string.drive_flow_runout),
                            Toast.LENGTH_LONG
                        ).show()
                        if (AppDriveSettings.userReceiveState == null || AppDriveSettings.userReceiveState != 0) {
                            // The recharge dialog is dismissed before a flow page opens.
                            guideUserRechargeDialog!!.dismiss()
                            if (!AppDriveSettings.flowPremiumClose && !NetUtils.isActivityTop(
                                    DriveVpnFlowPremiunActivity::class.java, this@DriveVpnHomeActivity
                                )
                            ) {
                                val intent =
                                    Intent(application, DriveVpnFlowPremiunActivity::class.java)
                                startActivity(intent)
                            }
                        } else {
                            guideUserRechargeDialog!!.dismiss()
                            if (!NetUtils.isActivityTop(
                                    DriveVpnSignFlowActivity::class.java, this@DriveVpnHomeActivity
                                )
                            ) {
                                val intent = Intent(application, DriveVpnSignFlowActivity::class.java)
                                startActivity(intent)
                            }
                        }
                        //上报流量用完埋点
                        ApiReportHelper.get().reportEventFlowRunOut()
                        //firebase上报流量用完
                        AnalyticsHelper.get().reportEventFlowRunOut()
                        //AF上报流量没了
                        AppsflyerHelper.get().reportEventFlowRunOut()
                    }

                    // The shown flow is updated for every successful response, 0 included.
                    AppDriveSettings.userFlow = value.data!!.flow
                    binding.driveHomeUserFlow.text = "${AppDriveSettings.userFlow} MB"
                    AppDriveSettings.userRemainFlow = value.data!!.flow
                }
            }
        })
// 获取用户token
        homeViewModel.getTokenData.observe(this, GetTokenObserver(this))
// 获取国家服务节点列表
        homeViewModel.countryServiceData.observe(this, object : Observer<Resource<List<DrivevpnCountryNodeModel>>> {
            // On success, an empty list shows the empty state with no retry. Otherwise the first
            // node becomes the selection if none is set, group headers are assigned, and the list
            // replaces both the Room copy and the adapter. Expired tokens follow the shared rule;
            // other errors show the error state.
            override fun onChanged(t: Resource<List<DrivevpnCountryNodeModel>>) {
                if (t.isSuccessful) {
                    loadingDriveDialog?.dismiss()
                    if (t.data != null && t.data!!.size == 0) {
                        mRecyclerView?.visibility = View.GONE
                        binding.includeError.visibility = View.VISIBLE
                        binding.serverNodeSelected.visibility = View.GONE
                        errorImg?.setImageResource(R.drawable.empty_data_img)
                        errorTipText?.text = resources.getString(R.string.drive_data_empty)
                        btnTryAgain?.visibility = View.GONE
                    } else {
                        mRecyclerView?.visibility = View.VISIBLE
                        binding.includeError.visibility = View.GONE
                        binding.serverNodeSelected.visibility = View.VISIBLE
                        if (mCurrentSelectServer == null) {
                            LogDriveVpnUtils.e("节点状态>>>>" + t.data?.get(0))
                            updateSelectServerView(t.data?.get(0))
                        }

                        val newList = t.data!!
                        // 每组第一个节点显示分组标题
                        var freecount = 0
                        var premountcount = 0
                        // Only the first free node (listType 0) and the first premium node
                        // (listType 1) get a visible header. For example, types [0, 0, 1, 1] give
                        // headers at index 0 and 2; nodes of any other type keep their fields.
                        for (i in newList.indices) {
                            if (newList[i].listType != null && newList[i].listType == 0) {
                                if (freecount == 0) {
                                    newList[i].groupname = resources.getString(R.string.drivevpn_server_free)
                                    newList[i].groupShow = true
                                    freecount++
                                } else {
                                    newList[i].groupname = ""
                                    newList[i].groupShow = false
                                }
                            }
                            if (newList[i].listType != null && newList[i].listType == 1) {
                                if (premountcount == 0) {
                                    newList[i].groupname = resources.getString(R.string.drivevpn_server_premium)
                                    newList[i].groupShow = true
                                    premountcount++
                                } else {
                                    newList[i].groupname = ""
                                    newList[i].groupShow = false
                                }
                            }
                        }
                        // 将节点信息插入到数据库中
                        Room.db.serverDao.deleteAll()
                        Room.db.serverDao.insert(newList)
                        mAdapter!!.refresh(newList)
                        mRecyclerView!!.adapter = mAdapter
                    }
                } else if (t.isError) {
                    if (t.code == DriveErrorCode.CODE_400113 || t.code == DriveErrorCode.CODE_400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
// 获取用户的登录信息（token）
                            homeViewModel.getTokenInfo(
                                AppDriveSettings.adid,
                                AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity)
                            )
                        } else {
// token失效了，跳转到登录页， 退出登录
                            AppDriveSettings.email = ""
                            Toast.makeText(
                                application,
                                resources.getString(R.string.drive_token_timeout_tip),
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(this@DriveVpnHomeActivity, DriveVpnEmailSignInActivity::class.java)
                            intent.putExtra("referrer", "main_page")
                            startActivity(intent)
                        }
                    } else {
                        mRecyclerView?.visibility = View.GONE
                        binding.includeError.visibility = View.VISIBLE
                        binding.serverNodeSelected.visibility = View.GONE

                        // With no network the offline image shows with no retry button; with a
                        // network, retry is offered.
                        if (!NetUtils.isNetworkConnected(this@DriveVpnHomeActivity)) {
                            errorImg?.setImageResource(R.drawable.no_network)
                            errorTipText?.text = resources.getString(R.string.drive_no_network)
                            btnTryAgain?.visibility = View.GONE
                        } else {
                            errorImg?.setImageResource(R.drawable.try_again)
                            errorTipText?.text =
                                resources.getString(R.string.drive_network_error_try_again)
                            btnTryAgain?.visibility = View.VISIBLE
                        }
                        Toast.makeText(
                            application,
                            resources.getString(R.string.drive_network_error_try_again),
                            Toast.LENGTH_LONG
                        ).show()
                        ApiReportHelper.get().reportApiErrorFail("${t.code}>>${t.message}", "api/NqAZ/PWed/V2", "start_page", "main_page")
                    }
                    loadingDriveDialog?.dismiss()
                }
            }
        })
// 获取Google product 商品信息
        homeViewModel.getPayProductData.observe(this, object : Observer<Resource<List<GoogleProductDrivevpnModel>>> {
            // Splits each costPrice into a currency prefix (danwei), a whole part (costPrice) and
            // the fractional part with its dot (point), then replaces the product table in Room.
            override fun onChanged(t: Resource<List<GoogleProductDrivevpnModel>>?) {
                if (t != null && t.isSuccessful) {
                    loadingDriveDialog?.dismiss()
                    if (t.data == null || t.data!!.size == 0) {
                        return
                    }
                    for (i in 0 until t.data?.size!!) {
                        val costPrice = t.data?.get(i)?.costPrice!!
                        val point = NetUtils.findFirstIndexNumberOfStr(costPrice)
                        var zhifu = ""
                        var dianqian = ""
                        var dianqianhou = ""
                        LogDriveVpnUtils.e("数字位置：${point}")
                        // If findFirstIndexNumberOfStr returned 1 for "$4.99", zhifu would be "$"
                        // and dianqian "4.99". A result of 0 or less leaves all three parts empty.
                        if (point > 0){
                            zhifu = costPrice.substring(0, point)
                            LogDriveVpnUtils.e("符号：${zhifu }")
                            dianqian = costPrice.substring(point)
                            LogDriveVpnUtils.e("价钱：${dianqian}")
                        }
                        val pointindex: Int = dianqian.indexOf(".")
                        LogDriveVpnUtils.e("价钱中.位置：${pointindex}")
                        // Continuing the example, "4.99" splits at index 1 into "4" and ".99". A
                        // price with no dot keeps the whole number and gets an empty point.
                        if (pointindex > 0){
                            dianqianhou =  dianqian.substring(pointindex, dianqian.length)
                            LogDriveVpnUtils.e(".后价钱：${dianqianhou}")
                            dianqian = dianqian.substring(0, pointindex)
                            LogDriveVpnUtils.e(".前价钱：${dianqian}")
                        }
                        t.data!![i]?.danwei = zhifu
                        t.data!![i]?.costPrice = dianqian
                        t.data!![i]?.point = dianqianhou
                    }
                    // The product table is replaced even when no price could be split.
                    Room.db.serverDao.deleteAllProduct()
                    if (t.data != null) {
                        Room.db.serverDao.insertProduct(t.data!!)
                    }
                } else if (t != null && t.isError) {
                    loadingDriveDialog?.dismiss()
                    ApiReportHelper.get().reportApiErrorFail("${t.code}>>${t.message}", "api/Txuu/4FXe/aYVT", "start_page", "main_page")
                }
            }
        })
// 获取gmail信息
        homeViewModel.getAddressData.observe(this, GetAddressObserver)
// 获取用户行为数据
        homeViewModel.reportUserBehaviorData.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            // Success clears the sent batch and stamps reporttime, which restarts the 10 s window.
            // An error puts the batch back into datalist for the next try. Both paths allow the
            // next report.
            override fun onChanged(resource: Resource<BlankDriveVpnModel>) {
                if (resource.isSuccessful) {
                    reportList.clear()
                    AppDriveSettings.reporttime = System.currentTimeMillis()
                    isReportUserData = false
                } else if (resource.isError) {
                    isReportUserData = false
                    AppDriveSettings.datalist?.addAll(reportList)
                    ApiReportHelper.get().reportApiError("${resource.code}>>${resource.message}")
                    ApiReportHelper.get().reportApiErrorFail("${resource.code}>>${resource.message}", "api/DOC/DKKR/KIEJFIE", "start_page", "main_page")
                }
            }

        })
// 获取用户状态--更改会员状态
        homeViewModel.userinfoData.observe(this, object : Observer<Resource<DrivevpnUserInfoModel>> {
            override fun onChanged(value: Resource<DrivevpnUserInfoModel>?) {
                if (value != null && value.isSuccessful) {
                    // Success stores VIP state, expiry and user id. The VIP texts change on the
                    // next vipOrNoVipUiStatus call, which onResume and updateSelectServerView
                    // make.
                    AppDriveSettings.vipState = value.data?.vipStatus
                    AppDriveSettings.vipTime = value.data?.expiryTimeMillis
                    AppDriveSettings.userId = value.data?.userId!!
                } else if (value != null && value.isError) {
                    if (value.code == DriveErrorCode.CODE_400113 || value.code == DriveErrorCode.CODE_400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            homeViewModel.getTokenInfo(
                                AppDriveSettings.adid,
                                AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity)
                            )
                        } else {
                            AppDriveSettings.email = ""
                            Toast.makeText(
                                application,
                                resources.getString(R.string.drive_token_timeout_tip),
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(this@DriveVpnHomeActivity, DriveVpnEmailSignInActivity::class.java)
                            intent.putExtra("referrer", "main_page")
                            startActivity(intent)
                        }
                    } else {
                        ApiReportHelper.get().reportDomainFail("${value.code}>>${value.message}", "api/v1/D-XC/xRsP_")
                        DriveApplication.setAppManage()
                        ApiReportHelper.get().reportApiErrorFail("${value.code}>>${value.message}", "api/v1/D-XC/xRsP_", "start_page", "main_page")
                    }
                }
            }
        })

// 获取节点状态
        homeViewModel.connectServiceNodeData.observe(this, ConnectServiceNodeObserver(this))

// 断开连接返回结果
        homeViewModel.disConnectData.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            override fun onChanged(t: Resource<BlankDriveVpnModel>?) {
                if (t != null && t.isSuccessful) {
                    ApiReportHelper.get().reportApiSuccess("/api/v1/cY-Gb/zgG4a", "start_page", "main_page", 1, 1)
                } else if (t != null && t.isError) {
                    if (t.code == DriveErrorCode.CODE_400113 || t.code == DriveErrorCode.CODE_400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            homeViewModel.getTokenInfo(
                                AppDriveSettings.adid,
                                AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity)
                            )
                        } else {
                            AppDriveSettings.email = ""
                            Toast.makeText(
                                application,
                                resources.getString(R.string.drive_token_timeout_tip),
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(this@DriveVpnHomeActivity, DriveVpnEmailSignInActivity::class.java)
                            intent.putExtra("referrer", "main_page")
                            startActivity(intent)
                        }
                    } else {
                        ApiReportHelper.get().reportApiErrorFail("${t.code}>>${t.message}",
                            "/api/v1/cY-Gb/zgG4a", "start_page", "main_page")
                    }
                }
            }

        })

// wg连接成功后的数据返回
        homeViewModel.wgConSuccessData.observe(this, WgConSuccessObserver)
// 退出登录后的数据返回
        homeViewModel.emailSignOutData.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            // On success, a pending language toggle (the app language differs from the stored
            // phone language while disconnected) skips the sign-out UI. Otherwise the drawer
            // returns to its signed-out look, any tunnel is dropped and an anonymous token is
            // requested. Token-expiry errors do the same cleanup; other errors show a network
            // toast.
            override fun onChanged(t: Resource<BlankDriveVpnModel>?) {
                if (t != null && t.isSuccessful) {
                    // toggleLanguage is recomputed only when a phone language is stored and the
                    // tunnel is down; otherwise its previous value decides.
                    if (AppDriveSettings.currentPhoneLanguage != "" && !VPNDriveManager.isVPNActive()) {
                        if (AppDriveSettings.getCurrentLanguage(application) != AppDriveSettings.currentPhoneLanguage!!) {
                            AppDriveSettings.toggleLanguage = true
                        } else {
                            AppDriveSettings.toggleLanguage = false
                        }
                    }
                    //切换语言不退出登录
                    if (!AppDriveSettings.toggleLanguage) {
                        loadingDriveDialog?.dismiss()
                        AppDriveSettings.email = ""
                        driveSidrbarSignin!!.text = getString(R.string.drive_register_login)
                        sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_header)
                        driveSidebarLogout?.visibility = View.GONE

                        driveSidrbarVipData!!.text = resources.getString(R.string.drive_side_bar_vip_info)
                        driveSidebarGovip?.visibility = View.VISIBLE

                        // 如果已经连接，则退出登录后需要断开连接
                        if (VPNDriveManager.isVPNActive()) {
                            AppDriveSettings.disvpntype = "signout_dis"
                            VPNDriveManager.disconnect()
                        }
                        homeViewModel.getTokenInfo(
                            AppDriveSettings.adid,
                            AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity.application)
                        )
                        // Both dialogs are dismissed only when the sign-out UI ran; with a
                        // language toggle pending they stay as they are.
                        logOutEmailDialog!!.dismiss()
                    }

                }
                if (t != null && t.isError) {
                    loadingDriveDialog?.dismiss()
                    logOutEmailDialog!!.dismiss()
                    if (t.code == DriveErrorCode.CODE_400113 || t.code == DriveErrorCode.CODE_400114) {
                        AppDriveSettings.email = ""
                        driveSidrbarSignin!!.text = getString(R.string.drive_register_login)
                        sidebarHeader!!.setImageResource(R.drawable.drivevpn_sidebar_header)
                        driveSidebarLogout?.visibility = View.GONE

                        driveSidrbarVipData!!.text = resources.getString(R.string.drive_side_bar_vip_info)
                        driveSidebarGovip?.visibility = View.VISIBLE

                        // 如果已经连接，则退出登录后需要断开连接
                        if (VPNDriveManager.isVPNActive()) {
                            AppDriveSettings.disvpntype = "signout_dis"
                            VPNDriveManager.disconnect()
                        }
                        homeViewModel.getTokenInfo(
                            AppDriveSettings.adid,
                            AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity.application)
                        )
                    } else {
                        ApiReportHelper.get().reportApiErrorFail("${t.code}>>${t.message}", "api/v1/XyBK/-FZQ", "start_page", "main_page")
                        Toast.makeText(application, resources.getString(R.string.drive_no_network), Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

        })
    }

    /**
     * Reads fields in the same order and widths as writeToParcel: seven flag bytes, two longs, a
     * byte, a long, two bytes, an int, a byte and four ints. Changing one side without the other
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        vpnConnecting = parcel.readByte() != 0.toByte()
        vpnConnecCancel = parcel.readByte() != 0.toByte()
        reLoginNewToken = parcel.readByte() != 0.toByte()
        isAutoConDownTime = parcel.readByte() != 0.toByte()
        driveServerConnecting = parcel.readByte() != 0.toByte()
        linkVPNonFail = parcel.readByte() != 0.toByte()
        linkVPNtimeoutdis = parcel.readByte() != 0.toByte()
        timeCon = parcel.readLong()
        reportTimeInterval = parcel.readLong()
        isReportUserData = parcel.readByte() != 0.toByte()
        showPermissonTime = parcel.readLong()
        linkVpnThread = parcel.readByte() != 0.toByte()
        linkErrorDis = parcel.readByte() != 0.toByte()
        linkVpnRetryTimes = parcel.readInt()
        successOneTime = parcel.readByte() != 0.toByte()
        retry5sTime = parcel.readInt()
        retryTimes = parcel.readInt()
        mAppNodeId = parcel.readInt()
        mSmartType = parcel.readInt()
    }

    /**
     * Runs every 10 s through vpnRunnable. The first two runs call connect with the selected node
     * unless linkVpnThread is already set; the third sets linkVpnThread, which lets onFailed
     * finish the attempt, and moves the counter back to 2. For example, the counter goes 0→1
     * (connect), 1→2 (connect), 2→3 (stop, back to 2). Every run posts vpnRunnable again on a new
     * Handler; onConnected, onFailed and onDestroy remove it.
     */
    fun linkVpnRetry() {
        linkVpnRetryTimes++
        if (linkVpnRetryTimes <= 2) { //间隔10s
            LogDriveVpnUtils.e("链接次数：" + linkVpnRetryTimes)
            if (!linkVpnThread) {
                VPNDriveManager.connect(mCurrentSelectServer!!)
            }
        } else {
            linkVpnHandler!!.removeCallbacks(runnable)
            linkVpnThread = true
            if (linkVpnRetryTimes == 3) {
                linkVpnRetryTimes--
            }
        }
        linkVpnHandler = Handler()
        linkVpnHandler!!.postDelayed(vpnRunnable, 10000) //10秒后执行
    }

    /**
     * Requests node info for the given node and schedules itself again in 5 s. Calls 1 to 4 send
     * requests with retry index 0 to 3, that is at about 0, 5, 10 and 15 s; later calls send
     * nothing. Every call, whatever the count, posts runnable again on a new Handler, so the loop
     * runs until runnable is removed from handler, as onDestroy does.
     */
    fun getNodeInfo5sRetry(appNodeId: Int, smartType: Int) {
        driveServerConnecting = true
        mAppNodeId = appNodeId
        mSmartType = smartType
        // A fresh attempt (counter 0) clears the previous failure reason and node details and
        // stamps startcontime, the start point for every connect timing report.
        if (retryTimes == 0) {
            AppDriveSettings.convpnfailreason = ""
            AppDriveSettings.serverType = -1
            AppDriveSettings.nodeport = ""
            AppDriveSettings.nodeaddress = ""
            AppDriveSettings.startcontime = System.currentTimeMillis()
        }
        retryTimes++
        LogDriveVpnUtils.e("conn次数：" + retryTimes)
        if (retryTimes <= 4) {
            // Stores the current language before each request; the sign-out observer and onResume
            // compare against this stored value.
            AppDriveSettings.currentPhoneLanguage = AppDriveSettings.getCurrentLanguage(application)
            homeViewModel.connectServiceNode(appNodeId, smartType, retryTimes - 1)
        } else {
            handler!!.removeCallbacks(runnable)
        }
        handler = Handler()
        handler!!.postDelayed(runnable, 5000) //5秒后执行
    }

    /**
     * A non-VIP (null or not 1) sees the premium label and the flow card with the stored flow. A
     * VIP sees the expiry date and no flow card.
     */
    fun vipOrNoVipUiStatus() {
        if (AppDriveSettings.vipState == null || AppDriveSettings.vipState != 1) {//非正式用户/已过期
            binding.smartHomeRightVip.setText(resources.getString(R.string.drive_home_right_premium))
            binding.driveHomeLinFlow.visibility = View.VISIBLE
            binding.driveHomeUserFlow.setText("${AppDriveSettings.userFlow} MB")
        } else {  //正式付费用户
            binding.smartHomeRightVip.setText(
                resources.getString(R.string.drive_home_vip_date) + TimeUtils.getDateToString(
                    AppDriveSettings.vipTime!!
                )
            )
            binding.driveHomeLinFlow.visibility = View.GONE
        }
    }

    /**
     * Handles the flow card, the connect button, the VIP entry and the drawer toggle.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.drive_home_lin_flow -> { //流量卡片
                ApiReportHelper.get().reportEventClickMainFlow()
                AnalyticsHelper.get().reportEventClickMainFlow()
                AppsflyerHelper.get().reportEventClickMainFlow()
                // At or above warningFlow the flow card opens the sign page; below it, the premium
                // flow page. For example, remaining 300 with warning 100 opens the sign page.
                if (AppDriveSettings.userRemainFlow!! >= AppDriveSettings.warningFlow!!) { //免费的流量
                    startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                } else { //不足流量
                    startActivity(Intent(application,DriveVpnFlowPremiunActivity ::class.java))
                }
            }
            R.id.drivevpn_start_connect_btn -> {//主页连接VPN
                LogDriveVpnUtils.e("mCurrentSelectServer>>>$mCurrentSelectServer")
                // Without a selected node, a tap only refetches the list and shows a retry toast,
                // so the user must tap again once the list has loaded.
                if (mCurrentSelectServer == null) {
                    loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
                    homeViewModel.getCountryServiceList()
                    Toast.makeText(
                        this,
                        resources.getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // When connected, the tap asks the server to disconnect, disables the button until
                // onDisconnect enables it again, and tags the reason as user_click_dis before
                // dropping the tunnel.
                if (VPNDriveManager.isVPNActive()) {
                    homeViewModel
                        .disConnect(
                            AppDriveSettings.nick,
                            AppDriveSettings.convpnadress,
                            AppDriveSettings.convpnport,
                            AppDriveSettings.pw
                        )
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    binding.smartBottomVpnconState.text =getString(R.string.drive_connection_status_success)
                    AppDriveSettings.disvpntype = "user_click_dis"
                    VPNDriveManager.disconnect()
                } else {//如果没有连接，先判断是否手机连接了网络
                    if (!NetUtils.isNetworkConnected(this)) {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.drive_no_network), Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    // Unless the easter egg flag is set, a stored country of "China" shows the
                    // restriction dialog instead of connecting.
                    if (!AppDriveSettings.easterweegg&&AppDriveSettings.country!=null&&AppDriveSettings.country=="China") {
                        chinaDialog()
                        return
                    }
                    // Only a true result connects here. The 666 branch of onActivityResult calls
                    // clickStartConVPN on RESULT_OK.
                    if (VPNDriveManager.connectAuth()) {
                        clickStartConVPN()
                    }
                }
                // Each tap also sends queued behavior events when none is pending and the last
                // report is more than 10 s old.
                reportTimeInterval =
                    (System.currentTimeMillis() - AppDriveSettings.reporttime!!) / 1000
                LogDriveVpnUtils.d("相差时间：$reportTimeInterval>>${AppDriveSettings.appcoldstart}")
                if (!isReportUserData && (AppDriveSettings.datalist?.size!! > 0) && reportTimeInterval > 10) {
                    isReportUserData = true
                    reportList.addAll(AppDriveSettings.datalist!!)
                    AppDriveSettings.deleteDataList()
                    homeViewModel.userBehaviorDataReport(reportList)
                }
            }
            R.id.smart_home_right_vip_bg ->
                if (AppDriveSettings.vipState == null || AppDriveSettings.vipState != 1) {//非正式用户
                    AnalyticsHelper.get().reportGuideEvent("main_bottom_premium", "limit_free_server")
                    AppsflyerHelper.get().reportEnterBugVIPEvent("main_bottom_premium")
                    ApiReportHelper.get().premiumGuidClick("main_bottom_premium", "main_page")
                    startActivity(Intent(this, DriveVpnPayProductActivity::class.java))
                } else { //正式用户
                    Toast.makeText(
                        this,
                        resources.getString(R.string.drive_vip_user), Toast.LENGTH_LONG
                    ).show()
                }
            R.id.smart_left_more -> //侧边栏的More
                if (binding.drawer.isDrawerOpen(Gravity.START)) {
                    binding.drawer.closeDrawer(Gravity.START)  //关闭
                } else {
                    binding.drawer.openDrawer(Gravity.START)  //打开
                }
        }
    }

    /**
     * Starts a connect from a user tap. A non-VIP on a free node connects while the remaining flow
     * is unknown or not 0, and otherwise goes to a flow page; a non-VIP on any other node goes to
     * purchase; a VIP always connects. Connecting disables the button, records the gateway, resets
     * the counters, starts the 5 s node loop and plays the connecting animation.
     */
    private fun clickStartConVPN() {
        LogDriveVpnUtils.e("mCurrentSelectServer>>>$mCurrentSelectServer")
        AppDriveSettings.usercontype = "user_click_con"
        linkVPNonFail = false
        linkVPNtimeoutdis = false
        if (AppDriveSettings.vipState == null || AppDriveSettings.vipState != 1) {//非正式用户
            if (mCurrentSelectServer?.listType == 0) {//免费节点
                // A null userRemainFlow counts as having flow left.
                if (AppDriveSettings.userRemainFlow == null || AppDriveSettings.userRemainFlow != 0) {//剩余流量!= 0 正常连接
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    vpnConnecting = true
                    AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application) //获取网关
                    successOneTime = false
                    retryTimes = 0
                    retry5sTime = 0
                    getNodeInfo5sRetry(
                        mCurrentSelectServer?.appNodeId!!,
                        mCurrentSelectServer?.smartType!!
                    )
                    isAutoConDownTime = false
                    startConnectFirst()
                } else {//如果没有剩余流量，出提示后，去套餐
                    // Same choice as the flow-remain observer: userReceiveState 0 leads to the
                    // sign page, and any other value to the premium flow page.
                    if (AppDriveSettings.userReceiveState == null || AppDriveSettings.userReceiveState != 0) {
                        Toast.makeText(
                            this, resources.getString(R.string.drive_flow_runout),
                            Toast.LENGTH_LONG
                        ).show()
                        ApiReportHelper.get().reportEventFlowRunOut()
                        AnalyticsHelper.get().reportEventFlowRunOut()
                        AppsflyerHelper.get().reportEventFlowRunOut()
                        startActivity(Intent(application, DriveVpnFlowPremiunActivity::class.java))
                    } else {//签到免费流量
                        startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                    }
                }
            } else {//付费节点
                startActivity(Intent(this, DriveVpnPayProductActivity::class.java))
                ApiReportHelper.get().freeClickPremiumNode()
            }
        } else {//正式用户
            binding.drivevpnStartConnectBtn.isEnabled = false
            vpnConnecting = true
            AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application) //获取网关
            successOneTime = false
            retryTimes = 0
            retry5sTime = 0
            getNodeInfo5sRetry(mCurrentSelectServer?.appNodeId!!, mCurrentSelectServer?.smartType!!)
            isAutoConDownTime = false
            startConnectFirst()
        }
    }

    /**
     * Takes the same connect steps as the VIP branch of clickStartConVPN, tags the attempt
     * auto_con and also clears convpnfailreason itself.
     */
    private fun autoStartConVPN() {
        AppDriveSettings.usercontype = "auto_con"
        linkVPNonFail = false
        linkVPNtimeoutdis = false
        binding.drivevpnStartConnectBtn.isEnabled = false
        vpnConnecting = true
        AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application) //获取网关
        AppDriveSettings.convpnfailreason = ""
        successOneTime = false
        retryTimes = 0
        retry5sTime = 0
        getNodeInfo5sRetry(mCurrentSelectServer?.appNodeId!!, mCurrentSelectServer?.smartType!!)
        isAutoConDownTime = false
        startConnectFirst()
    }

    /**
     * Marks an attempt as in progress as soon as the manager reports it, which also blocks node
     * switching.
     */
    override fun onConnecting() {
        driveServerConnecting = true
        Logger.e(TAG + "onConnecting()")
    }

    /**
     * Plays the connecting intro once, then loops the ending composition, spins the switch image
     * and cycles the status dots. Both compositions are loaded synchronously from assets before
     * playback starts.
     */
    private fun startConnectFirst() {
        binding.drivevpnStartConnectBtn.isEnabled = false
        driveServerConnecting = true

        val beginAnimation =
            LottieComposition.Factory.fromFileSync(this, "meter_connecting_begin/meter_connecting_begin.json")
        val completeAnimation =
            LottieComposition.Factory.fromFileSync(this, "meter_connecting_end/meter_connecting_end.json")

        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(beginAnimation!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1.0f
        // A repeat count of 0 plays the intro once, so onAnimationEnd can swap in the loop.
        binding.driveLottieMeterAnim.repeatCount =0

        binding.driveLottieMeterAnim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                LogDriveVpnUtils.e("startConnectFirst>>onAnimationStart")
            }

            // When the one-shot intro ends, the looping connecting composition takes over until a
            // connect, failure or cancel replaces it.
            override fun onAnimationEnd(animator: Animator) {
                binding.driveLottieMeterAnim.cancelAnimation()
                binding.driveLottieMeterAnim.progress = 0f
                binding.driveLottieMeterAnim.setComposition(completeAnimation!!)
                binding.driveLottieMeterAnim.playAnimation()
                binding.driveLottieMeterAnim.speed = 1.0f
                binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        binding.drivevpnStartBtnBg.visibility = View.GONE
        binding.drivevpnStartBtnBg.clearAnimation()

        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_connecting_switch_img)
        val rotateAnimation = AnimationUtils.loadAnimation(
            application,
            R.anim.drivevpn_rotate_anim
        )
        // Linear timing keeps the switch spinning at a constant speed across repeats.
        rotateAnimation.interpolator = LinearInterpolator()
        binding.imgSmartSwitchStart.startAnimation(rotateAnimation)

        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_ing)
        binding.smartConingDot.visibility = View.VISIBLE
        // Counts from 0 to 4 over one second; value % 4 maps 0 to 3 onto the frames and the end
        // value 4 back onto the first. For example, 2 gives "..".
        valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000)
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Int
                binding.smartConingDot.text = scoreText[value % scoreText.size]
            }
        })
        valueAnimator?.start()
    }

    /**
     * Starts a 30,000 ms timeout that ticks every 1,000 ms. When it runs out, MyCount.onFinish
     * gives up the attempt and disconnects.
     */
    internal fun downtime60() {
        LogDriveVpnUtils.e("$TAG===连接中 30秒超时 取消链接")
        myCount = MyCount((1000 * 30).toLong(), 1000)
        myCount!!.start()
    }

    /**
     * Always resets the connect animation to idle. While linkVpnRetry may still retry
     * (linkVpnThread false), it stops there and leaves the button disabled. Otherwise it stops the
     * retry loop, reports the failure once per attempt, enables the button, zeroes the timer and
     * speeds, cancels the timeout, and shows a purchase dialog to free users or a toast to VIPs.
     */
    override fun onFailed() {
        Logger.e(TAG + "onFailed()")
        AppDriveSettings.disvpntype = "node_error_dis"

        binding.smartConingDot.visibility = View.GONE
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }

        binding.imgSmartSwitchStart.clearAnimation()
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)

        binding.drivevpnStartBtnBg.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(
            application,
            R.anim.drivevpn_alpha_anim
        )
        binding.drivevpnStartBtnBg.startAnimation(animation)


        val composition =
            LottieComposition.Factory.fromFileSync(this, METER_UNCONNECT_JSON)

        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(composition!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1.0f
        binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE


        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE


        // linkVpnThread false means linkVpnRetry still has a connect pending, so this failure is
        // not final yet.
        if (!linkVpnThread) {

            LogDriveVpnUtils.e("节点链接失败，进行下次重试:" + linkVpnRetryTimes)
            return
        } else {
            if (null != linkVpnHandler) {
                linkVpnHandler!!.removeCallbacks(vpnRunnable)
            }
            if (!linkVPNonFail) {
                linkVPNonFail = true
                // Timings in ms: total time since startcontime, node fetch (getnodetime -
                // startcontime) and link time since getnodetime. For example, a start at 0, the
                // node at 1,200 and now at 4,000 give 4000, 1200 and 2800.
                AppsflyerHelper.get().reportVPNConnectEvent(
                    "failed",
                    AppDriveSettings.convpnfailreason,
                    (System.currentTimeMillis() - AppDriveSettings.startcontime!!).toString(),
                    (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                    AppDriveSettings.vipState!!
                )

                AnalyticsHelper.get().reportVPNConnectEvent(
                    "failed",
                    AppDriveSettings.convpnfailreason,
                    (System.currentTimeMillis() - AppDriveSettings.startcontime!!).toString(),
                    (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                    AppDriveSettings.vipState!!
                )
                ApiReportHelper.get().conVpnFail(
                    AppDriveSettings.convpnfailreason,
                    AppDriveSettings.serverType.toString(),
                    AppDriveSettings.serverName,
                    AppDriveSettings.nodeport,
                    AppDriveSettings.nodeaddress,
                    mCurrentSelectServer?.appNodeId!!.toString(),
                    (System.currentTimeMillis() - AppDriveSettings.startcontime!!).toString(),
                    (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                    (AppDriveSettings.requesttime!! - AppDriveSettings.startcontime!!).toString(),
                    AppDriveSettings.servertime!! - AppDriveSettings.requesttime!!,
                    linkVpnRetryTimes
                )
            }
        }

        driveServerConnecting = false
        binding.drivevpnStartConnectBtn.isEnabled = true
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)

        // Forgets the stored start time, together with stopping the on-screen timer.
        VPNConfig.removeStartConnectionTime()
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"

        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"
        if (null != myCount) {
            myCount!!.cancel()
        }
        /**初始引导Vip弹窗*/
        if (AppDriveSettings.vipState == 0) {
            payDialogGuide(false)
        } else if (AppDriveSettings.vipState == 1) {
            Toast.makeText(this, resources.getString(R.string.drive_vip_convpn_fail), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Stores the current app language so onResume can tell whether it changed while away.
     */
    override fun onPause() {
        super.onPause()

        AppDriveSettings.currentPhoneLanguage =
            AppDriveSettings.getCurrentLanguage(
                application
            )

    }

    /**
     * vpn连接成功
     */
    override fun onConnected() {
        // The connected UI always runs. The bookkeeping after the vpnConnecting check runs only
        // when one of this screen's connect paths set that flag.
        LogDriveVpnUtils.e("${TAG}onConnected: vpn连接成功${vpnConnecting}")
        binding.smartConingDot.visibility = View.GONE
        valueAnimator?.cancel()

        startConnectSecond()

        binding.imgSmartSwitchStart.apply {
            clearAnimation()
            setImageResource(R.drawable.drivevpn_stop_switch_img)
            startAnimation(AnimationUtils.loadAnimation(application, R.anim.drivevpn_zoom_in))
        }

        AppDriveSettings.convpnsuccesstime = System.currentTimeMillis()

        isAutoConDownTime = false
        // Starts the speed feed that the TrafficListener set in onResume formats.
        TrafficManager.start()
        driveServerConnecting = false
        if (!vpnConnecting) {
            return
        }
        LogDriveVpnUtils.e("试了几次vpn链接>>$linkVpnRetryTimes")
        // Setting linkVpnThread stops linkVpnRetry from connecting again; the pending vpnRunnable
        // and the timeout are cancelled next.
        linkVpnThread = true
        linkErrorDis = true
        linkVpnHandler?.removeCallbacks(vpnRunnable)
        vpnConnecCancel = false
        vpnConnecting = false
        myCount?.cancel()

        // onFinish runs after 500 ms; onTick is empty. It enables the button, records the first
        // free-user success, starts the minute flow loop for free users and runs conSuccessGuide.
        object : CountDownTimer(500, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                binding.drivevpnStartConnectBtn.isEnabled = true

                if (!AppDriveSettings.firstConvpnSuccess) {
                    if (AppDriveSettings.vipState != 1) {
                        AppDriveSettings.firstConvpnSuccess = true
                        AppDriveSettings.firstConvpnSuccessTime = System.currentTimeMillis()

                    }
                }

                if (AppDriveSettings.vipState == 0) {
                    rotationFlow()
                }
                conSuccessGuide()

            }
        }.start()

        // After 1 s, sends success reports with total, node-fetch and link times. For example, a
        // start at 0, the node at 1,200 and success at 3,000 give 3000, 1200 and 1800.
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                AppsflyerHelper.get().reportVPNConnectEvent(
                    "success",
                    "",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    AppDriveSettings.vipState!!
                )


                AnalyticsHelper.get().reportVPNConnectEvent(
                    "success",
                    "",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    AppDriveSettings.vipState!!
                )

                ApiReportHelper.get().conVpnSuccess(
                    "${AppDriveSettings.serverType}", AppDriveSettings.serverName,
                    AppDriveSettings.nodeport, AppDriveSettings.nodeaddress,

                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    "${AppDriveSettings.requesttime!! - AppDriveSettings.startcontime!!}",
                    AppDriveSettings.servertime!! - AppDriveSettings.requesttime!!,
                    linkVpnRetryTimes
                )
            }
        }.start()


        // Only serverType 1 sends the extra report through wireguardSuccessReport.
        when (AppDriveSettings.serverType) {
            1 -> {
                homeViewModel.wireguardSuccessReport()
            }
        }
    }


    /**
     * Plays the connected intro once and then loops the success meter, shows the traffic
     * animations, and starts the session timer from now. The same start time is stored in
     * VPNConfig so homeUIAnim can restore the timer later.
     */
    private fun startConnectSecond() {
        LogDriveVpnUtils.e("startConnectSecond ")
        var composition: LottieComposition? = null
        var compositionEnd: LottieComposition? = null
        composition = LottieComposition.Factory.fromFileSync(
            this@DriveVpnHomeActivity,
            "meter_connected_begin/meter-connected-begin.json"
        )

        compositionEnd = LottieComposition.Factory.fromFileSync(
            this@DriveVpnHomeActivity,
            "meter_connect_success/meter_connect_success.json"
        )

        binding.driveLottieMeterAnim.apply {
            cancelAnimation()
            progress = 0f
            setComposition(composition!!)
            playAnimation()
            speed = 1f
            repeatCount = 0
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    LogDriveVpnUtils.e("startConnectSecond>>onAnimationStart")
                }

                // After the intro animation, switch to the looping success animation
                override fun onAnimationEnd(animation: Animator) {
                    binding.driveLottieMeterAnim.apply {
                        cancelAnimation()
                        progress = 0f
                        setComposition(compositionEnd!!)
                        playAnimation()
                        speed = 1f
                        repeatCount = ValueAnimator.INFINITE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }

        binding.drivevpnImgUploadAnim.visibility = View.GONE
        binding.drivevpnLottieUploadAnim.visibility = View.VISIBLE
        binding.drivevpnLottieUploadAnim.imageAssetsFolder = "upload/images"
        binding.drivevpnLottieUploadAnim.setAnimation("upload/upload.json")
        binding.drivevpnLottieUploadAnim.playAnimation()

        binding.drivevpnImgDownAnim.visibility = View.GONE
        binding.drivevpnLottieDownAnim.visibility = View.VISIBLE
        binding.drivevpnLottieDownAnim.imageAssetsFolder = "down/images"
        binding.drivevpnLottieDownAnim.setAnimation("down/down.json")
        binding.drivevpnLottieDownAnim.playAnimation()

        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_success)
        VPNConfig.setStartConnectionTime(System.currentTimeMillis())
        // Same HH:mm:ss math as in homeUIAnim; for example, 7,384,000 ms gives 02:03:04.
        binding.smartHomeVpnTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(chronometer: Chronometer) {
                val ms = System.currentTimeMillis() - chronometer.base
                val hour = (ms / 3600_000).toInt()
                val minute = (ms - hour * 3600_000).toInt() / 60_000
                val second =
                    ((ms - hour * 3600_000).toInt() - minute * 60_000) / 1000

                val clockText = buildString {
                    append(if (hour < 10) "0" else "")
                    append(hour)
                    append(":")
                    append(if (minute < 10) "0" else "")
                    append(minute)
                    append(":")
                    append(if (second < 10) "0$second" else second)
                }
                binding.smartHomeVpnTime.text = clockText
            }

        }
        // The base is the wall-clock moment just stored in VPNConfig, matching the
        // currentTimeMillis subtraction in the tick.
        binding.smartHomeVpnTime.base = System.currentTimeMillis()
        binding.smartHomeVpnTime.start()
    }

    /**
     * Always stops the minute flow loop, and returns early when linkErrorDis is false. Otherwise
     * it reports the disconnect once per attempt. During a node switch it only zeroes the timer
     * and speeds. Outside a switch it clears the server types and the connecting flag; then,
     * unless the timeout already cancelled the attempt, it stops traffic, enables the button and
     * plays the disconnect animation.
     */
    override fun onDisconnect() {
        Logger.e(TAG + "onDisconnect()")
        if (handlerFlow != null) {
            runnableFlow?.let { handlerFlow!!.removeCallbacks(it) }
        }
        if (!linkErrorDis) {
            return
        }

        if (!linkVPNtimeoutdis) {
            linkVPNtimeoutdis = true
            AppsflyerHelper.get()
                .reportVPNDisConnectEvent(
                    "success",
                    "",
                    AppDriveSettings.vipState!!,mCurrentSelectServer
                )

            AnalyticsHelper.get()
                .reportVPNDisConEvent(
                    "success",
                    "",
                    AppDriveSettings.vipState!!
                )
            ApiReportHelper.get().disVpnCon()
        }

        // A node switch is in progress, so the connecting animation from switchNodeLogic stays on
        // screen.
        if (isAutoConDownTime) {
            binding.smartHomeVpnTime.stop()
            binding.smartHomeVpnTime.text = "00:00:00"
            binding.tvUpload.text = "0 Mb/s"
            binding.tvDowning.text = "0 Mb/s"
            binding.imgSmartHomeEarth.visibility = View.VISIBLE
        } else {
            if (myCount != null) {
                myCount!!.cancel()
            }
            AppDriveSettings.serverType = -1
            AppDriveSettings.serverFreeType = -1
            driveServerConnecting = false

            // After a timeout, cancelConnectAnim has already drawn the idle state, so it is left
            // as it is.
            if (!vpnConnecCancel) {
                TrafficManager.stop()
                binding.drivevpnStartConnectBtn.isEnabled = true
                disConnectAnim()
                VPNConfig.removeStartConnectionTime()
            }
        }
    }

    /**
     * Plays the disconnect meter once and then loops the idle meter from progress 0. It also swaps
     * the Lottie traffic animations back to static images and zeroes the texts.
     */
    private fun disConnectAnim() {
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
        binding.drivevpnStartBtnBg.visibility = View.VISIBLE

        val alphaAnim = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
        binding.drivevpnStartBtnBg.startAnimation(alphaAnim)

        val composition = LottieComposition.Factory
            .fromFileSync(this, METER_DISCONNECT_JSON)
        val compositionEnd = LottieComposition.Factory
            .fromFileSync(this, METER_UNCONNECT_JSON)
        binding.driveLottieMeterAnim.cancelAnimation()
        // A negative speed plays the disconnect composition backwards, from its end to its start.
        binding.driveLottieMeterAnim.speed = -1f
        binding.driveLottieMeterAnim.progress = -1f
        binding.driveLottieMeterAnim.setComposition(composition!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.repeatCount = 0
        binding.driveLottieMeterAnim
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    LogDriveVpnUtils.e("disConnectAnim>>onAnimationStart")
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.driveLottieMeterAnim.cancelAnimation()
                    binding.driveLottieMeterAnim.progress = 0f
                    binding.driveLottieMeterAnim.setComposition(compositionEnd!!)
                    binding.driveLottieMeterAnim.playAnimation()
                    binding.driveLottieMeterAnim.speed = 1f
                    binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

        binding.drivevpnImgUploadAnim.visibility = View.VISIBLE
        binding.drivevpnLottieUploadAnim.visibility = View.GONE
        binding.drivevpnLottieUploadAnim.cancelAnimation()
        binding.drivevpnLottieUploadAnim.clearAnimation()
        binding.drivevpnImgDownAnim.visibility = View.VISIBLE
        binding.drivevpnLottieDownAnim.visibility = View.GONE
        binding.drivevpnLottieDownAnim.cancelAnimation()
        binding.drivevpnLottieDownAnim.clearAnimation()
        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"
        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"
    }

    /**
     * Resets the screen to idle without the disconnect intro, then sends timeout failure reports
     * whose reason starts with "30s time out". The AppsFlyer report fixes the total time at "30";
     * the other reports measure it.
     */
    internal fun cancelConnectAnim() {
        binding.imgSmartSwitchStart.clearAnimation()
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
        binding.drivevpnStartBtnBg.visibility = View.VISIBLE

        val alphaAnim = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
        binding.drivevpnStartBtnBg.startAnimation(alphaAnim)

        val composition = LottieComposition.Factory
            .fromFileSync(this, METER_UNCONNECT_JSON)
        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(composition!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1f
        binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"
        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"

        AnalyticsHelper.get()
            .reportVPNConnectEvent(
                "failed",
                "30s time out " + AppDriveSettings.convpnfailreason,
                (System.currentTimeMillis() - AppDriveSettings.startcontime!!).toString(),
                (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                AppDriveSettings.vipState!!
            )

        AppsflyerHelper.get()
            .reportVPNConnectEvent(
                "failed",
                "30s time out " + AppDriveSettings.convpnfailreason,
                "30",
                (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                AppDriveSettings.vipState!!
            )

        //api log
        ApiReportHelper.get()
            .conVpnFail(
                "30s time out " + AppDriveSettings.convpnfailreason,
                AppDriveSettings.serverType.toString(),
                AppDriveSettings.serverName,
                AppDriveSettings.nodeport,
                AppDriveSettings.nodeaddress,
                "" + mCurrentSelectServer?.appNodeId!!,
                (System.currentTimeMillis() - AppDriveSettings.startcontime!!).toString(),
                (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!).toString(),
                (System.currentTimeMillis() - AppDriveSettings.getnodetime!!).toString(),
                (AppDriveSettings.requesttime!! - AppDriveSettings.startcontime!!).toString(),
                AppDriveSettings.servertime!! - AppDriveSettings.requesttime!!,
                linkVpnRetryTimes
            )
    }

    /**
     * 666 is the manual connect path and 999 the auto-connect path. Any other result, including a
     * cancel, calls the matching auth method again instead of connecting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            if (resultCode == RESULT_OK) {
                clickStartConVPN()
            } else {
                VPNDriveManager.connectAuth()
            }
        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                autoStartConVPN()
            } else {
                VPNDriveManager.autoConnectAuth()
            }
        }
    }

    /**
     * Picks a selection from the fast list when none is set. With entries, the first one becomes
     * the selection and a disconnected VIP may auto-connect. With no entries and a stored token,
     * the country list is requested again, and its observer picks the first node.
     */
    private fun updateSelectServer() {
        LogDriveVpnUtils.e("${TAG}节点状态===")
        homeViewModel.loadFastServerList().observe(this) { serverList ->
            if (serverList != null && serverList.isNotEmpty()) {
                if (loadingDriveDialog != null) {
                    loadingDriveDialog!!.dismiss()
                }
                serversModelList = serverList
                LogDriveVpnUtils.e("节点状态>>>>${serversModelList?.get(0)}")
                if (mCurrentSelectServer == null) {
                    updateSelectServerView(serverList[0])
                    mCurrentSelectServer = serversModelList?.get(0)
                    when (AppDriveSettings.vipState) {
                        1 -> {
                            if (!VPNDriveManager.isVPNActive()) {
                                autoLinkVpn()
                            }
                        }
                    }
                }
            } else {
                // 没有节点时，已登录则重新拉取节点列表
                if (!TextUtils.isEmpty(AppDriveSettings.accessToken)) {
                    loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
                    homeViewModel.getCountryServiceList()
                }
            }
        }
    }

    /**
     * 更新UI选中的服务器
     */
    private fun updateSelectServerView(countryModel: DrivevpnCountryNodeModel?) {
        // A null model clears only the country name; the flag, subtitle and adapter keep their
        // previous state.
        LogDriveVpnUtils.e("节点状态:${countryModel}")
        mCurrentSelectServer = countryModel
        if (countryModel != null) {
            AppDriveSettings.serverName = countryModel.title
            initNodeTitle(countryModel)
        } else {
            binding.smartHomeBottomCounyrtName.text = ""
        }
        vipOrNoVipUiStatus()
    }

    // 从assets文件夹读取图片，失败时返回null
    private fun getImageFromAssetsFile(fileName: String): Bitmap? {
        var image: Bitmap? = null
        val am = resources.assets
        try {
            val inputStream = am.open(fileName)
            // decodeStream returns null for a file it cannot decode, which initNodeTitle treats
            // like a missing asset.
            image = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * Removes what onResume, initView and the connect paths set up: the receiver, the connect
     * listener, the traffic listener, the billing listeners, the 10 s and 5 s loops and the
     * timeout. It then stops the meter animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        recvier?.let {
            unregisterReceiver(it)
        }
        VPNDriveManager.removeConnectListener()
        TrafficManager.setListener(null)
        DriveApplication.billingClient?.setSubResultMainListener(null)
        DriveApplication.billingClient?.setSubResultFailMainListener(null)
        linkVpnHandler?.removeCallbacks(vpnRunnable)
        handler?.removeCallbacks(runnable)
        if (myCount != null) {
            myCount?.cancel()
            myCount = null//最后的清理下数据
        }
        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.clearAnimation()
    }

    /**
     * 弹窗提示处理
     */
    override fun onBtnClick(code: Int) {
        when (code) {
            1 -> {
                // The pop event numbers pair up: 0 and 1 are the show and click of the success
                // dialog, 2 and 3 the show and click of the failure dialog.
                AnalyticsHelper.get().reportEventShowPop("", 1)
                if (AppDriveSettings.vipState != 1)
                    startActivity(Intent(application, DriveVpnPayProductActivity::class.java))
                guideUserRechargeDialog?.dismiss()
            }
            2 -> {
                if (AppDriveSettings.vipState != 1)
                    AnalyticsHelper.get().reportEventShowPop("", 3)
                if (AppDriveSettings.vipState != 1) {
                    startActivity(Intent(application, DriveVpnPayProductActivity::class.java))
                }
                guideUserRechargeDialog?.dismiss()
            }
            3 -> guideUserRechargeDialog?.dismiss()
        }
    }


    /**
     * 国内限制弹窗
     */
    private fun chinaDialog() {
        guideUserRechargeDialog?.show(
            resources.getString(R.string.drive_china_dialog_title),
            resources.getString(R.string.drive_china_dialog_btn), "",
            resources.getString(R.string.drive_china_dialog_content), 3
        )
    }

    /**
     * 订阅未订阅引导付费弹窗
     */
    private fun payDialogGuide(isConStatus: Boolean) {
        // The success text includes userTotalFlow, for example "700MB".
        if (isConStatus) {//连接成功
            guideUserRechargeDialog?.show(
                resources.getString(R.string.drive_guide_success_title),
                resources.getString(R.string.drive_guide_success_btn), "",
                resources.getString(R.string.drive_guide_connect_succes_one) + " " + AppDriveSettings.userTotalFlow + " " + resources.getString(
                    R.string.drive_guide_connect_succes_two
                ), 1
            )
            AnalyticsHelper.get().reportEventShowPop("", 0)
        } else {//连接失败
            guideUserRechargeDialog?.show(
                resources.getString(R.string.drive_guide_fail_title),
                resources.getString(R.string.drive_guide_fail_btn), "",
                resources.getString(R.string.drive_guide_fail_content), 2
            )
            if (AppDriveSettings.vipState == 0) {
                AnalyticsHelper.get().reportEventShowPop("", 2)
            }
        }
    }

    /**
     * Set as the billing client's notification launch callback in setupView. It reports the other
     * app's package name and starts this activity again.
     */
    override fun onLaunchApp(code: Int) {
        LogDriveVpnUtils.e("setClickNotiLaunchApp")
        ApiReportHelper.get().reportOtherAppClick(AppDriveSettings.otherapppackagename)
        startActivity(Intent(this, DriveVpnHomeActivity::class.java))
    }

    /**
     * Writes only flags, counters and the node ids; views, handlers and the selected node model
     * are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (vpnConnecting) 1 else 0)
        parcel.writeByte(if (vpnConnecCancel) 1 else 0)
        parcel.writeByte(if (reLoginNewToken) 1 else 0)
        parcel.writeByte(if (isAutoConDownTime) 1 else 0)
        parcel.writeByte(if (driveServerConnecting) 1 else 0)
        parcel.writeByte(if (linkVPNonFail) 1 else 0)
        parcel.writeByte(if (linkVPNtimeoutdis) 1 else 0)
        parcel.writeLong(timeCon)
        parcel.writeLong(reportTimeInterval)
        parcel.writeByte(if (isReportUserData) 1 else 0)
        parcel.writeLong(showPermissonTime)
        parcel.writeByte(if (linkVpnThread) 1 else 0)
        parcel.writeByte(if (linkErrorDis) 1 else 0)
        parcel.writeInt(linkVpnRetryTimes)
        parcel.writeByte(if (successOneTime) 1 else 0)
        parcel.writeInt(retry5sTime)
        parcel.writeInt(retryTimes)
        parcel.writeInt(mAppNodeId)
        parcel.writeInt(mSmartType)
    }

    /**
     * Needs six quick taps. The first sets time. The second must come within 500 ms of the first,
     * because a count of 1 does not refresh time. Each of taps three to six must come within 500
     * ms of the one before, and the sixth brings clickCounts to 5 and sets easterweegg. Any slower
     * tap restarts the count.
     */
    private fun clickStyle() {
        if (0L == time) {
            time = System.currentTimeMillis()
            clickCounts = 0
        } else if (System.currentTimeMillis() - time < 500) {
            clickCounts++
            if (clickCounts == 2) {
                time = System.currentTimeMillis()
            } else if (clickCounts == 3) {
                time = System.currentTimeMillis()
            } else if (clickCounts == 4) {
                time = System.currentTimeMillis()
            } else if (clickCounts == 5) {
                AppDriveSettings.easterweegg = true
            }
        } else {
            time = System.currentTimeMillis()
            clickCounts = 0
        }
    }

    private fun dialogSignOut(isVipStatus: Boolean) {
        if (isVipStatus) {
            logOutEmailDialog!!.show(resources.getString(R.string.drive_vipuser_logout_tip))
        } else {
            logOutEmailDialog!!.show(resources.getString(R.string.drive_novipuser_logout_tip))
        }

    }

    /**
     * Sends the sign-out request for the adid and shows loading; the emailSignOutData observer
     * dismisses the dialogs.
     */
    override fun onLogoutClick() {
        homeViewModel.emailSignOut(AppDriveSettings.adid)
        loadingDriveDialog!!.show(resources.getString(R.string.drivevpn_loading))
    }

    /**
     * Shrinks the connect button to 95% while pressed. Returning false lets the touch go on to
     * produce the click that reaches onClick.
     */
    fun viewClickPressAnim() {
        binding.drivevpnStartConnectBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    binding.drivevpnStartConnectBtn.scaleX = 0.95f
                    binding.drivevpnStartConnectBtn.scaleY = 0.95f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    binding.drivevpnStartConnectBtn.scaleX = 1f
                    binding.drivevpnStartConnectBtn.scaleY = 1f
                }
                return false
            }
        })
    }

    /**
     * Runs after a free user connects. A user with userReceiveState 1 and flow below warningFlow
     * goes to the premium flow page, and a user with state 0 goes to the sign page. Everyone else
     * sees the success dialog when all three permission checks pass, or the permission guide when
     * they do not. Any vipState other than 0 only checks the battery exemption.
     */
    private fun conSuccessGuide() {
        if (AppDriveSettings.vipState == 0) {
            /** 增加流量前置页面，没有流量则不显示开关引导 */
            if (AppDriveSettings.userReceiveState != 0) {
                if (AppDriveSettings.userReceiveState == 1 && AppDriveSettings.userRemainFlow!! < AppDriveSettings.warningFlow!!) {
                    if (!NetUtils.isActivityTop(DriveVpnFlowPremiunActivity::class.java, this)) {
                        startActivity(Intent(application, DriveVpnFlowPremiunActivity::class.java))
                    }
                    return
                }
            } else {
                if (!NetUtils.isActivityTop(DriveVpnSignFlowActivity::class.java, this)) {
                    startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                }
                return
            }
            if (Utils.appUsagePermissionCheck(this) && Utils.commonROMPermissionCheck(this) && Utils.isIgnoringBatteryOptimizations(
                    this
                )
            ) {
                payDialogGuide(true)
            } else {
                // Unlike setupView, this path opens the guide without the 24-hour and five-count
                // limits, but it still stamps the time and count that those limits read.
                AppDriveSettings.permiscount = AppDriveSettings.permiscount!! + 1
                AppDriveSettings.permisshowtime = System.currentTimeMillis()//目的是记录某个时间点引导三种权限页面，用时间分隔
                startActivity(Intent(application, DrivePermissionGuidleActivity::class.java))
            }
        } else {
            if (!Utils.isIgnoringBatteryOptimizations(this)) {
                AppDriveSettings.permiscount = AppDriveSettings.permiscount!! + 1
                AppDriveSettings.permisshowtime =
                    System.currentTimeMillis()//目的是记录某个时间点引导三种权限页面，用时间分隔
                startActivity(Intent(application, DrivePermissionGuidleActivity::class.java))
            }
        }
    }

    /**
     * The 30 s connect timeout. Each tick keeps the button disabled and the connecting flag set.
     * When it finishes, it marks the attempt cancelled, resets the UI through cancelConnectAnim,
     * guides free users to purchase or shows VIPs a toast, and disconnects.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            //按钮不可点击
            binding.drivevpnStartConnectBtn.setEnabled(false)
            driveServerConnecting = true
            // For example, 29,400 ms left shows as 29.
            timeCon = millisUntilFinished / 1000
            LogDriveVpnUtils.e("倒计时===" + timeCon)

        }

        override fun onFinish() {

            binding.smartConingDot.setVisibility(View.GONE)
            valueAnimator?.cancel()
            AppDriveSettings.disvpntype = "link_timeout_30_dis"
            Toast.makeText(
                this@DriveVpnHomeActivity,
                resources.getString(R.string.drive_node_connect_timeout),
                Toast.LENGTH_LONG
            ).show()

            // Set before the disconnect call at the end, so onDisconnect leaves the idle UI from
            // cancelConnectAnim in place.
            vpnConnecCancel = true
            //按钮可以点击
            binding.drivevpnStartConnectBtn.setEnabled(true)

            cancelConnectAnim()
            driveServerConnecting = false
            if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 0) {
                payDialogGuide(false)
            } else if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 1) {
                Toast.makeText(
                    this@DriveVpnHomeActivity,
                    resources.getString(R.string.drive_vip_convpn_fail),
                    Toast.LENGTH_LONG
                ).show()

            }

            VPNDriveManager.disconnect()
        }
    }
    /**
     * Shows a countdown banner to non-VIPs whose discounted purchase failed, as long as
     * notVerifiedOrder is false; the banner lasts seven days from premiumFailTime. VIPs get the
     * banner hidden.
     */
    private fun newUserDownTime(){
        if(AppDriveSettings.vipState != null && AppDriveSettings.vipState== 1){
            binding.drivevpnRelativeNewuser.visibility=View.GONE
        }else{
            if(!notVerifiedOrder && !TextUtils.isEmpty(AppDriveSettings.premiumResult) && AppDriveSettings.premiumResult.equals("discount_pay_fail",false)){
                // For example, a failure 2 days ago leaves 604,800,000 - 172,800,000 = 432,000,000
                // ms, so the banner shows 5 days. With 1 s or less left, no banner or timer is
                // started.
                countDownTimeLeft = System.currentTimeMillis() - AppDriveSettings.premiumFailTime!!
                LogDriveVpnUtils.e("过去多少毫秒>>>$countDownTimeLeft")
                // 七天的毫秒数减去已过去的时间
                countDownTimeLeft = DateUtils.WEEK_IN_MILLIS - countDownTimeLeft
                LogDriveVpnUtils.e("剩余毫秒时间>>>$countDownTimeLeft")
                if (countDownTimeLeft > 1000) {
                    binding.drivevpnRelativeNewuser.visibility=View.VISIBLE
                    countDownTimer = object : CountDownTimer(countDownTimeLeft, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            DescCountTime.liveDescCountTime(
                                millisUntilFinished, binding.tvDriveDay,
                                binding.tvDriveHour,
                                binding.tvDriveMins,
                                binding.tvDriveSec
                            )
                            // A day field of "00" switches the banner from the day layout to the
                            // seconds layout.
                            if (binding.tvDriveDay.text.toString() == "00") {
                                binding.drivevpnLinDay.visibility = View.GONE
                                binding.drivevpnLinSec.visibility = View.VISIBLE
                            } else {
                                binding.drivevpnLinDay.visibility = View.VISIBLE
                                binding.drivevpnLinSec.visibility = View.GONE
                            }
                        }
                        override fun onFinish() {
                            binding.drivevpnRelativeNewuser.visibility=View.GONE
                        }
                    }
                    countDownTimer?.start()
                }
                // A click reports the remaining time as day:hour:min:sec text to three trackers
                // and opens the new-user page.
                binding.drivevpnRelativeNewuser.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ApiReportHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString()+":"+
                                binding.tvDriveHour.text.toString()+":"
                                +binding.tvDriveMins.text.toString()+":"+
                                binding.tvDriveSec.text.toString())
                        AnalyticsHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString()+":"+
                                binding.tvDriveHour.text.toString()+":"
                                +binding.tvDriveMins.text.toString()+":"+
                                binding.tvDriveSec.text.toString())
                        AppsflyerHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString()+":"+
                                binding.tvDriveHour.text.toString()+":"
                                +binding.tvDriveMins.text.toString()+":"+
                                binding.tvDriveSec.text.toString())
                        val jump = Intent(application, DriveVpnNewUserActivity::class.java)
                        startActivity(jump)
                    }
                })
            }
        }
    }

    /**
     * Only the first purchase decides. An unacknowledged auto-renewing order marks an unverified
     * order. An acknowledged auto-renewing one counts as verified only when no orderid is stored
     * or saveOrder is set. A non-renewing first purchase runs newUserDownTime with the flag
     * unchanged. An empty list or a failed query clears the flag and runs newUserDownTime.
     */
    override fun onSubMainResult(code: Int, purchase: MutableList<Purchase>?, type: String?) {
        LogDriveVpnUtils.e("GP账号下订单信息：\$code>>>\$purchase<<<"+AppDriveSettings.gpSubResult)
        if(code == BillingClient.BillingResponseCode.OK){
            if(purchase!!.size!=0){
                LogDriveVpnUtils.e("GP账号下订单信息：\$purchase"+purchase)
                if(!purchase[0].isAcknowledged && purchase[0].isAutoRenewing){
                    //未验证订单
                    notVerifiedOrder=true
                }else if(purchase[0].isAcknowledged && purchase[0].isAutoRenewing){
                    //已验证订单
                    if(TextUtils.isEmpty(AppDriveSettings.orderid) || AppDriveSettings.saveOrder){
                        notVerifiedOrder = false
                        newUserDownTime()
                    }else{
                        notVerifiedOrder=true
                    }
                }else{
                    newUserDownTime()
                }
            }else{
                notVerifiedOrder = false
                newUserDownTime()
            }
        }else{
            notVerifiedOrder = false
            newUserDownTime()
        }
    }

    /**
     * 0: no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.drivevpn_home_page
    }

    override fun onItemLongClick(view: View?, position: Int) {
    }
    /**
     * A failed purchase query still runs newUserDownTime with the current notVerifiedOrder value.
     */
    override fun onSubMainResultFail() {
        LogDriveVpnUtils.e("onSubMainResultFail")
        newUserDownTime()
    }
}
