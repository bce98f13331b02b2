package com.alvania.vpn.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.net.TrafficManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.DisconnectRecevier
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils
import com.alvania.vpn.util.Utils
import java.io.IOException

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener,
    DriveLogOuttEmailDialog.OnLogOutListener,
    View.OnClickListener, GooglePlayHelper.ClickNotiLaunchApp, Parcelable,
    RecyclerViewReal.OnItemClickListener, GooglePlayHelper.SubResultMainListener,
    GooglePlayHelper.SubResultFailMainListener {

    private val TAG = this.javaClass.simpleName
    internal var mCurrentSelectServer: DrivevpnCountryNodeModel? = null//当前用户选中的国家节点
    private var serversModelList: MutableList<DrivevpnCountryNodeModel>? = null

    private var logOutEmailDialog: DriveLogOuttEmailDialog? = null//退出登录
    private var guideUserRechargeDialog: DriveGuideRechargeDialog? = null
    internal var loadingDriveDialog: DriveLoadingDialog? = null //loading显示对话框

    internal var myCount: MyCount? = null
    private var linkVpnHandler: Handler? = null

    internal var linkErrorDis = false                       //链接网络错误弹窗
    private var vpnRunnable: Runnable? = null

    private var vpnConnecting = false  // 是否正在连接中状态
    private var vpnConnecCancel = false//VPN连接成功后 点链接则为取消连接
    internal var reLoginNewToken = false//防止用户如果重复点击用户重新获取Token
    private var isAutoConDownTime = false

    internal var driveServerConnecting = false // 是否正在连接服务器中状态，针对每次点击VPN按钮操作
    private var linkVPNonFail = false
    private var linkVPNtimeoutdis = false

    private var recvier: DisconnectRecevier? = null

    private var timeCon: Long = 0
    internal var reportTimeInterval: Long = 0//上报的计时
    internal var isReportUserData = false//只需上报一次
    private var showPermissonTime: Long = 0

    private var clickCounts: Int = 0
    private var time: Long = 0

    internal var linkVpnThread = false
    internal var linkVpnRetryTimes = 0
    internal var successOneTime = false                  //链接阻塞后点击停止按钮状态重置

    /**
     * 最终连接标志，代表用户连接间隔时间，在链接阻塞时点击停止需要回到置空的状态
     */
    internal var retry5sTime = 0
    internal var retryTimes = 0

    internal var mAppNodeId = 0     //选服列表用id标记
    internal var mSmartType = 0     //特殊模式节点类型，0是普通智能，1是专家
    private var handler: Handler? = null

    private var runnable: Runnable? = null
    /**
     * A result code of -1 is Activity.RESULT_OK. 666 is the manual connect path and 999 the
     * auto-connect path. Any other result, including a cancel, calls the matching auth method
     * again instead of connecting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            if (resultCode == -1) {
                clickStartConVPN()
            } else {
                VPNDriveManager.connectAuth()
            }
        } else if (requestCode == 999) {
            if (resultCode == -1) {
                autoStartConVPN()
            } else {
                VPNDriveManager.autoConnectAuth()
            }
        }
    }

    private fun updateSelectServer() {
        LogDriveVpnUtils.e("$TAG节点状态===")
        // This observer runs on every emission. Once a server is selected, later lists only
        // replace serversModelList and never change the selection.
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
                    // Auto-connect happens only for vipState 1, and only when no VPN is already
                    // active.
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
        LogDriveVpnUtils.e("节点状态:${countryModel}")
        mCurrentSelectServer = countryModel
        // A null node clears the name label, and the VIP UI state is still refreshed.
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
            val `is` = am.open(fileName)
            image = BitmapFactory.decodeStream(`is`)
            `is`.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only if one was created. Listeners are cleared on the
        // managers so they stop calling back into this destroyed activity.
        recvier?.let {
            unregisterReceiver(it)
        }
        VPNDriveManager.removeConnectListener()
        TrafficManager.setListener(null)
        linkVpnHandler?.removeCallbacks(vpnRunnable)
        handler?.removeCallbacks(runnable!!)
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
        // Codes match the dialogs shown: 1 is the connect success guide, 2 the connect failure
        // guide, and 3 the China notice. The pay screen opens only when vipState is not 1.
        when (code) {
            1 -> {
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
            // The failure pop-up is reported only for vipState 0, while the success pop-up is
            // always reported.
            if (AppDriveSettings.vipState == 0) {
                AnalyticsHelper.get().reportEventShowPop("", 2)
            }
        }
    }

    override fun onLaunchApp(code: Int) {
        LogDriveVpnUtils.e("setClickNotiLaunchApp")
        ApiReportHelper.get().reportOtherAppClick(AppDriveSettings.otherapppackagename)
        startActivity(Intent(this, DriveVpnHomeActivity::class.java))
    }

    /**
     * Any reader of this parcel must read the same types in this exact order: seven flags as
     * bytes, two longs, a byte, a long, two bytes, an int, a byte, then four ints. The selected
     * server, the server list, dialogs and handlers are not written.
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
     * The flag is set on the sixth quick tap. With taps at 0, 200, 400, 700, 900 and 1100 ms the
     * count reaches 5. The count of 1 does not move the reference time, so the third tap is timed
     * from the first. A gap of 500 ms or more resets the count and restarts timing from that tap.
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

    override fun onLogoutClick() {
        homeViewModel.emailSignOut(AppDriveSettings.adid)
        // The sign-out request is sent first, and the loading dialog then covers the wait for its
        // result.
        loadingDriveDialog!!.show(resources.getString(R.string.drivevpn_loading))
    }

    fun viewClickPressAnim() {
        binding.drivevpnStartConnectBtn.setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the click listener still receive the touch. Only DOWN and UP
            // change the scale.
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

    private fun conSuccessGuide() {
        // Any vipState other than 0 takes the else branch, which checks only battery optimization.
        if (AppDriveSettings.vipState == 0) {
            /** 增加流量前置页面，没有流量则不显示开关引导 */
            if (AppDriveSettings.userReceiveState != 0) {
                if (AppDriveSettings.userReceiveState == 1 && AppDriveSettings.userRemainFlow!! < AppDriveSettings.warningFlow!!) {
                    // The top-activity check keeps a second copy of the page from being started.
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
            // The pay guide appears only when all three permissions are granted. Otherwise the
            // guide count goes up and the time is recorded before the permission page opens.
            if (Utils.appUsagePermissionCheck(this) && Utils.commonROMPermissionCheck(this) && Utils.isIgnoringBatteryOptimizations(
                    this
                )
            ) {
                payDialogGuide(true)
            } else {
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
}
