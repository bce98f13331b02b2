package com.alvania.vpn.activity

import android.content.Intent
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.android.support.Logger
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.GetAddressHost
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils
import com.alvania.vpn.util.TimeUtils

/**
 * Home screen. It handles the connect button, the flow card, the VIP entry and the drawer, and
 * drives two retry loops: node info every 5 s and the VPN link every 10 s.
 */
class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable ,RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener  {

    private val TAG = ""

    var loadingDriveDialog: DriveLoadingDialog? = null   //网络请求dialog

    var mCurrentSelectServer: DrivevpnCountryNodeModel? = null    //服务器数据

    var reportList: MutableList<DrivevpnReportUserBehaviorModel> = ArrayList() //上报数据埋点集合

    //10s防重发VPN
    var vpnRunnable: Runnable = Runnable { linkVpnRetry() }

    //runnable实现5s防冲
    var runnable: Runnable? = null

    private var vpnConnecting = false
    private var vpnConnecCancel = false
    var reLoginNewToken = false //是否Token过期重新登录

    private var isAutoConDownTime = false

    var driveServerConnecting = false

    private var linkVPNonFail = false
    private var linkVPNtimeoutdis = false //连接超时：断开vpn
    private var timeCon: Long = 0L
    var reportTimeInterval: Long = 0L //app启动 ～ 连接vpn的间隔
    var isReportUserData = false //是否上报数据
    private var showPermissonTime: Long = 0 //展示系统授权弹窗时间

    var linkVpnThread = false

    var linkVpnHandler: Handler? = null

    var linkErrorDis =
        false //VPN 是否因为链接不上提示 ： 连接服务器失败,触发此次VPN断开

    var linkVpnRetryTimes = 0 //记录链接重试次数
    var successOneTime = false
    var retry5sTime = 0
    var retryTimes = 0
    var mAppNodeId = 0
    var mSmartType = 0
    var handler: Handler? = null

    /**
     * Fields are read back in exactly this order and with these types, so whatever writes the
     * parcel must match it. Dialogs, handlers, the selected server and the report list are not
     * restored.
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

    fun linkVpnRetry() {
        // The counter never passes 3. On the third call it drops back to 2, so every later call
        // lands in the else branch again.
        linkVpnRetryTimes++
        if (linkVpnRetryTimes <= 2) { //间隔10s
            LogDriveVpnUtils.e("链接次数：" + linkVpnRetryTimes)
            // Calls 1 and 2 connect only while linkVpnThread is still false. Once it is set,
            // nothing here clears it.
            if (!linkVpnThread) {
                VPNDriveManager.connect(mCurrentSelectServer!!)
            }
        } else {
            // Needs runnable to be assigned already, or the !! throws. linkVpnHandler is non-null
            // by now because earlier calls set it.
            linkVpnHandler!!.removeCallbacks(runnable!!)
            linkVpnThread = true
            if (linkVpnRetryTimes == 3) {
                linkVpnRetryTimes--
            }
        }
        // The task is rescheduled every 10 s on every path. Handler() needs a Looper on the
        // calling thread.
        linkVpnHandler = Handler()
        linkVpnHandler!!.postDelayed(vpnRunnable, 10000) //10秒后执行
    }

    fun getNodeInfo5sRetry(appNodeId: Int, smartType: Int) {
        driveServerConnecting = true
        mAppNodeId = appNodeId
        mSmartType = smartType
        // Only the first attempt clears the failure-report fields and stamps the start time.
        // Callers reset retryTimes to 0 before calling.
        if (retryTimes == 0) {
            AppDriveSettings.convpnfailreason = ""
            AppDriveSettings.serverType = -1
            AppDriveSettings.pooo = ""
            AppDriveSettings.nodeaddress = ""
            AppDriveSettings.startcontime = System.currentTimeMillis()
        }
        retryTimes++
        LogDriveVpnUtils.e("conn次数：" + retryTimes)
        if (retryTimes <= 4) {
            AppDriveSettings.currentPhoneLanguage = AppDriveSettings.getCurrentLanguage(application)
            // The server receives a zero-based attempt index: attempts 1..4 send 0..3.
            getHomeViewModel().connectServiceNode(appNodeId, smartType, retryTimes - 1)
        } else {
            // From the fifth call on, no request is sent, but runnable is still reposted every 5 s
            // below. runnable must be non-null, or the !! throws.
            handler!!.removeCallbacks(runnable!!)
        }
        handler = Handler()
        handler!!.postDelayed(runnable!!, 5000) //5秒后执行
    }

    fun vipOrNoVipUiStatus() {
        // A null vipState or any value other than 1 counts as non-VIP.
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

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.drive_home_lin_flow -> { //流量卡片
                ApiReportHelper.get().reportEventClickMainFlow()
                AnalyticsHelper.get().reportEventClickMainFlow()
                AppsflyerHelper.get().reportEventClickMainFlow()
                // Both values must be non-null. Remaining flow at or above the warning level opens
                // the sign page, anything below opens the premium page.
                if (AppDriveSettings.userRemainFlow!! >= AppDriveSettings.warningFlow!!) { //免费的流量
                    startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                } else { //不足流量
                    startActivity(Intent(application,DriveVpnFlowPremiunActivity ::class.java))
                }
            }
            R.id.drivevpn_start_connect_btn -> {//主页连接VPN
                LogDriveVpnUtils.e("mCurrentSelectServer>>>$mCurrentSelectServer")
                // With no server selected, the list is reloaded and the click ends. No behaviour
                // report is sent on this path.
                if (mCurrentSelectServer == null) {
                    loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
                    getHomeViewModel().getCountryServiceList()
                    Toast.makeText(
                        this,
                        resources.getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (VPNDriveManager.isVPNActive()) {
                    getHomeViewModel()
                        .disConnect(
                            AppDriveSettings.nick,
                            AppDriveSettings.convpnadress,
                            AppDriveSettings.convpnport,
                            AppDriveSettings.pw
                        )
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    binding.smartBottomVpnconState.text =getString(R.string.drive_connection_status_success)
                    // The disconnect type is recorded before VPNDriveManager.disconnect() is
                    // called.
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
                    // Any non-null easterweegg bypass skips the China dialog.
                    if (!AppDriveSettings.easterweegg&&AppDriveSettings.country!=null&&AppDriveSettings.country=="China") {
                        chinaDialog()
                        return
                    }
                    // If connectAuth() returns false, no connection is started here.
                    if (VPNDriveManager.connectAuth()) {
                        clickStartConVPN()
                    }
                }
                val time = System.currentTimeMillis()
                // Seconds since reporttime, e.g. a gap of 25,000 ms gives 25. This is reached
                // after either branch, but not after the early returns above.
                reportTimeInterval =
                    (time - AppDriveSettings.reporttime!!) / 1000
                LogDriveVpnUtils.d("相差时间：$reportTimeInterval>>${AppDriveSettings.appcoldstart}")
                // Upload happens at most once per activity instance, only with more than 10 s
                // elapsed and a non-empty list. A null datalist throws here.
                if (!isReportUserData && (AppDriveSettings.datalist?.size!! > 0) && reportTimeInterval > 10) {
                    isReportUserData = true
                    reportList.addAll(AppDriveSettings.datalist!!)
                    // The stored list is cleared before uploading so that later clicks do not send
                    // the same entries again.
                    AppDriveSettings.deleteDataList()
                    getHomeViewModel().userBehaviorDataReport(reportList)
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

    private fun clickStartConVPN() {
        LogDriveVpnUtils.e("mCurrentSelectServer>>>$mCurrentSelectServer")
        AppDriveSettings.usercontype = "user_click_con"
        linkVPNonFail = false
        linkVPNtimeoutdis = false
        if (AppDriveSettings.vipState == null || AppDriveSettings.vipState != 1) {//非正式用户
            // listType 0 is a free node. Any other value sends a non-VIP user to the purchase
            // page.
            if (mCurrentSelectServer?.listType == 0) {//免费节点
                // Only exactly 0 counts as out of flow. A null value still connects.
                if (AppDriveSettings.userRemainFlow == null || AppDriveSettings.userRemainFlow != 0) {//剩余流量!= 0 正常连接
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    vpnConnecting = true
                    AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application) //获取网关
                    successOneTime = false
                    // These counters must be zeroed before getNodeInfo5sRetry, which resets state
                    // when retryTimes is 0.
                    retryTimes = 0
                    retry5sTime = 0
                    // Throws if mCurrentSelectServer, its appNodeId or its smartType is null.
                    getNodeInfo5sRetry(
                        mCurrentSelectServer?.appNodeId!!,
                        mCurrentSelectServer?.smartType!!
                    )
                    isAutoConDownTime = false
                    startConnectFirst()
                } else {//如果没有剩余流量，出提示后，去套餐
                    // A null or non-zero receive state shows the run-out toast and the premium
                    // page. Only 0 opens the sign page.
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
            // VIP users connect to any node without a flow check.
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

    private fun autoStartConVPN() {
        // The automatic path skips the VIP, node-type and flow checks of clickStartConVPN.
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

    override fun onConnecting() {
        driveServerConnecting = true
        Logger.e("$TAG" + "onConnecting()")
    }
}
