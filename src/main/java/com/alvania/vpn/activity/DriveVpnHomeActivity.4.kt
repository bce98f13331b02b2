package com.alvania.vpn.activity

import android.content.IntentFilter
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.net.TrafficListener
import com.alvania.base.net.TrafficManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.DisconnectRecevier
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(),
    VPNDriveManager.ConnectListener, DriveGuideRechargeDialog.OnBtnClickListener,
    DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener, GooglePlayHelper.ClickNotiLaunchApp,
    Parcelable, RecyclerViewReal.OnItemClickListener, GooglePlayHelper.SubResultMainListener,
    GooglePlayHelper.SubResultFailMainListener {

    private var mAdapter: DriveVpnNodeAdapter? = null
    private var mCurrentSelectServer: DrivevpnCountryNodeModel? = null
    private var recvier: DisconnectRecevier? = null
    private val TAG = "DriveVpnHomeActivity"
    private val NOTIFICATION_BUTTON1_CLICK = "NOTIFICATION_BUTTON1_CLICK"
    private val NOTIFICATION_BUTTON2_CLICK = "NOTIFICATION_BUTTON2_CLICK"
    private val NOTIFICATION = "NOTIFICATION"
    private val NOTIFICATION_CLICK = "NOTIFICATION_CLICK"
    private val reportList: MutableList<DrivevpnReportUserBehaviorModel> = ArrayList()

    /**
     * 节点列表
     */
    private var mServerModelList: List<DrivevpnCountryNodeModel>? = null

    private var driveServerConnecting = false //服务是否在连接过程中
    private var reportTimeInterval: Long = 0 //距上次上报的时间间隔（秒）
    private var isReportUserData = false

    override fun onResume() {
        super.onResume()
        getHomeViewModel().getAddressInfo()
        AppDriveSettings.openhometime = System.currentTimeMillis()
        initNavView()
        mAdapter?.refresh(mServerModelList)
        mAdapter?.notifyDataSetChanged()
        GooglePlayHelper.getQueryMainPurchases()
        if (!TextUtils.isEmpty(AppDriveSettings.action)) {
            linkToPage(true)
        }
        LogDriveVpnUtils.e("$TAG===onResume()====" + AppDriveSettings.selectserverid)
        Utils.getGmailPackageNmaeList(this)
        // A connection attempt is never treated as still in progress after the activity resumes.
        driveServerConnecting = false
        vipOrNoVipUiStatus()
        if (!TextUtils.isEmpty(AppDriveSettings.pushshow)) {
            AnalyticsHelper.get().reportEvent("show_local_push")
            // The flag is cleared after reporting, so each push is counted once.
            AppDriveSettings.pushshow = ""
        }
        if (!TextUtils.isEmpty(AppDriveSettings.pushclick)) {
            AnalyticsHelper.get().reportEvent("click_local_push")
            AppDriveSettings.pushclick = ""
        }
        if (!TextUtils.isEmpty(AppDriveSettings.accessToken)) {
            getHomeViewModel().userInfo()
            getHomeViewModel().flowDetail()
            val instance = FirebaseMessaging.getInstance()
            // The token is sent only for a logged-in user, and only when the task succeeds.
            // Failures are dropped.
            instance.token.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        LogDriveVpnUtils.e("fcm token" + task.result)
                        getHomeViewModel().updateFcmToken(task.result)
                    }
                }
            )
        }
        // This comparison is case-sensitive, and the animation runs only when the stored language
        // differs from the current one.
        if (!AppDriveSettings.currentPhoneLanguage.equals(
                AppDriveSettings.getCurrentLanguage(
                    this
                ), false
            )
        ) {
            homeUIAnim()
        }
        LogDriveVpnUtils.e("链接状态：" + VPNDriveManager.isVPNActive())
        if (mCurrentSelectServer == null) {
            val selectedServer =
                getHomeViewModel().getSelectServer(AppDriveSettings.selectserverid!!)
            if (selectedServer != null) {
                selectedServer.observe(
                    this
                ) { countryNodeBean ->
                    if (countryNodeBean != null) {
                        // This check runs on every emission, so later emissions do nothing once a
                        // server is set.
                        if (mCurrentSelectServer == null) {
                            LogDriveVpnUtils.e("节点状态>>>>$countryNodeBean")
                            updateSelectServerView(countryNodeBean)
                            // Auto-connect happens only when vipState is 1 and no VPN is already
                            // active.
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
            if (AppDriveSettings.vipState == 1 && !VPNDriveManager.isVPNActive()) {
                autoLinkVpn()
            }
            LogDriveVpnUtils.d(
                "节点状态>>>" + mCurrentSelectServer?.listType + ">>>" + AppDriveSettings.vipshowfaster
            )
            if (AppDriveSettings.vipState == 1 && !VPNDriveManager.isVPNActive()) {
                if (AppDriveSettings.vipshowfaster) {
                    if (mCurrentSelectServer?.listType == 0) {
                        getHomeViewModel().loadFastServerList()
                            .observe(
                                this
                            ) { countryNodeBeans ->
                                if (countryNodeBeans.isNotEmpty()) {
                                    // The flag is checked again and cleared inside the observer,
                                    // so the switch happens at most once. The first node with
                                    // listType 1 and smartType 2 wins. If there is none, the
                                    // previous server stays selected.
                                    if (AppDriveSettings.vipshowfaster) {
                                        AppDriveSettings.vipshowfaster = false
                                        for (j in countryNodeBeans.indices) {
                                            if (countryNodeBeans[j].listType == 1 && countryNodeBeans[j].smartType == 2) {
                                                mCurrentSelectServer = countryNodeBeans[j]
                                                break
                                            }
                                        }
                                        // The !! throws if the chosen node has no appNodeId.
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
        // Elapsed time since the last report, in whole seconds because integer division truncates.
        // For example, 25,900 ms gives 25.
        val reportintervaltime = System.currentTimeMillis() - AppDriveSettings.reporttime!!
        reportTimeInterval = reportintervaltime / 1000
        LogDriveVpnUtils.d("相差时间：" + reportTimeInterval + ">>" + AppDriveSettings.appcoldstart)
        // On a cold start the 10-second gap is not required. The flag is cleared only when a token
        // is present, so a logged-out cold start still counts as cold on a later resume.
        if (AppDriveSettings.appcoldstart && !TextUtils.isEmpty(AppDriveSettings.accessToken)) {
            AppDriveSettings.appcoldstart = false
            if (!isReportUserData && AppDriveSettings.datalist!!.size > 0) {
                isReportUserData = true
                // The queued entries are copied into reportList before the stored list is deleted,
                // so the report still contains them.
                reportList.addAll(AppDriveSettings.datalist!!)
                AppDriveSettings.deleteDataList()
                getHomeViewModel().userBehaviorDataReport(reportList)
            }
        } else {
            // Outside a cold start, a report needs queued data, a login token, and more than 10
            // seconds since reporttime. isReportUserData limits this to one report per activity
            // instance.
            if (!isReportUserData && AppDriveSettings.datalist!!.size > 0 && reportTimeInterval > 10 && !TextUtils.isEmpty(
                    AppDriveSettings.accessToken
                )
            ) {
                isReportUserData = true
                reportList.addAll(AppDriveSettings.datalist!!)
                AppDriveSettings.deleteDataList()
                // When a push click is pending, its events are sent first and the flag is cleared.
                // The thread then waits 1000 ms before the behaviour report.
                if (AppDriveSettings.apipushclick) {
                    AppsflyerHelper.get().reportEvent("click_local_push")
                    ApiReportHelper.get().pusHClick()
                    AppDriveSettings.apipushclick = false
                    Thread.sleep(1000)
                    getHomeViewModel().userBehaviorDataReport(reportList)
                } else {
                    getHomeViewModel().userBehaviorDataReport(reportList)
                }
            }
        }
        TrafficManager.setListener(object : TrafficListener {
            override fun onSpeed(rxByte: Long, rxSpeed: String, txByte: Long, txSpeed: String) {
                // Sizes use integer division with strict thresholds above 1024. For example,
                // 3,000,000 gives 2 MB/s, 1,048,576 gives 1024 KB/s, and 1024 gives 1024 B/s.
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
                // These are saved after both labels are set, so they hold exactly the strings
                // shown on screen.
                AppDriveSettings.download = binding.tvDowning.text.toString()
                AppDriveSettings.upload = binding.tvUpload.text.toString()
            }
        })

        // These actions match the notification constants defined above.
        val intentFilter = IntentFilter()
        intentFilter.addAction(NOTIFICATION_BUTTON1_CLICK)
        intentFilter.addAction(NOTIFICATION_BUTTON2_CLICK)
        intentFilter.addAction(NOTIFICATION)
        intentFilter.addAction(NOTIFICATION_CLICK)
        registerReceiver(recvier, intentFilter)
    }
}
