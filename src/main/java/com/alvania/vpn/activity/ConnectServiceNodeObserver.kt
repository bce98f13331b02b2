/*
 * Handles the result of a node-assignment request for the home activity. On success it stores the
 * returned node details in AppDriveSettings, copies them onto the selected server, starts a
 * NodeConnectRunnable thread and starts the VPN link retry and 60 second timer. On error it counts
 * failures and, from the fourth one on, resets the connect UI, reports the failure and branches on
 * the error code. The observer keeps no state of its own: it reads and writes counters, flags, the
 * handler and the runnable on the wrapped activity, so the activity must set these up before a
 * resource is delivered.
 */
package com.alvania.vpn.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.appsflyer.AppsFlyerLib
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.http.DriveErrorCode
import com.alvania.base.http.Resource
import com.alvania.base.model.NodeDataDrivevpnModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.vpn.R
import com.alvania.vpn.util.AnalyticsHelper

/**
 * Works only through the public fields and methods of the activity it holds, changing that
 * activity's state directly.
 */
class ConnectServiceNodeObserver(
    var activity: DriveVpnHomeActivity
) : Observer<Resource<NodeDataDrivevpnModel?>> {
    /**
     * A resource with neither isSuccessful nor isError set does nothing.
     */
    override fun onChanged(resource: Resource<NodeDataDrivevpnModel?>) {
        if (resource.isSuccessful) {
            //获取node接口成功处理

            //先处理是否切换到用户当前手机的语言界面
            if (!AppDriveSettings.currentPhoneLanguage.equals("") && !VPNDriveManager.isVPNActive()
            ) {
                // toggleLanguage is recomputed only when a phone language is recorded and no VPN
                // is active; otherwise its earlier value stays, and a leftover true still blocks
                // the success path below.
                if (!AppDriveSettings.getCurrentLanguage(activity.application)
                        .equals(AppDriveSettings.currentPhoneLanguage!!)
                ) {
                    AppDriveSettings.toggleLanguage = true
                } else {
                    AppDriveSettings.toggleLanguage = false
                }

            }
            // While toggleLanguage is true, the node data in this resource is dropped: nothing is
            // stored and no connection starts.
            if (!AppDriveSettings.toggleLanguage) {
                activity.run {

                    // Removes the activity's pending runnable from the handler before acting on
                    // the result, and only when both are non-null.
                    if (handler != null && runnable != null) handler!!.removeCallbacks(runnable)
                    // successOneTime lets this block run at most once until the activity clears
                    // the flag, so LiveData redelivering the same value does not start a second
                    // connection.
                    if (!successOneTime) {
                        successOneTime = true
                        driveServerConnecting = true

                        AppDriveSettings.pw = resource.data?.remotePassword
                        AppDriveSettings.freeTimes = resource.data?.freeTrialCnt
                        AppDriveSettings.vipTime = resource.data?.expiryTimeMillis
                        AppDriveSettings.vipState = resource.data?.vipStatus
                        // From here on, !! throws NullPointerException if data or any of psk,
                        // remoteHost, remotePort, publicIp, channelType or protocol is null. The
                        // nullable fields above, such as password, trial count, expiry and VIP
                        // status, are stored even when they are null.
                        AppDriveSettings.wevpnpsk = resource.data?.psk!!
                        AppDriveSettings.nodeaddress = resource.data?.remoteHost!!
                        AppDriveSettings.nodeport = resource.data?.remotePort!!
                        AppDriveSettings.waiaddress = resource.data?.publicIp!!
                        AppDriveSettings.serverType = resource.data?.channelType!!
                        AppDriveSettings.servertime = resource.data?.servertime
                        AppDriveSettings.requesttime = resource.data?.requesttime
                        // getnodetime records when the node arrived; the error path subtracts
                        // startcontime from it to report elapsed time.
                        AppDriveSettings.getnodetime = System.currentTimeMillis()
                        // The same host, port and channel type are also stored under the convpn
                        // keys, separate from nodeaddress, nodeport and serverType.
                        AppDriveSettings.convpnadress = resource.data?.remoteHost!!
                        AppDriveSettings.convpnport = resource.data?.remotePort!!
                        AppDriveSettings.convpntype = resource.data?.channelType!!
                        AppDriveSettings.opencontype = resource.data?.protocol!!

                        // Host, port and channel type are copied onto the selected server before
                        // the ping runnable starts, so the thread sees the new node.
                        if (mCurrentSelectServer != null) {
                            mCurrentSelectServer!!.channelType = resource.data?.channelType!!
                            mCurrentSelectServer!!.host = resource.data?.remoteHost!!
                            mCurrentSelectServer!!.port = resource.data?.remotePort!!
                            //把vpn数据与选中的vpn节点绑定 需要增加channelType remoteHost remotePort
                            Thread(NodeConnectRunnable(this@ConnectServiceNodeObserver)).start()
                        }
                        // The link starts only when no VPN is up; the retry flags and counter are
                        // reset first, so linkVpnRetry and downtime60 begin from zero.
                        if (!VPNDriveManager.isVPNActive()) {
                            AppDriveSettings.serverName = mCurrentSelectServer?.title
                            //开始启动vpn连接
                            linkVpnThread = false
                            linkErrorDis = false
                            linkVpnRetryTimes = 0
                            //设置下次启动时间
                            linkVpnRetry()
                            //开始60S 无响应开关
                            downtime60()
                        }

                        //判断免费还是VIP界面样式  设置断开样式
                        vipOrNoVipUiStatus()
                        // retryTimes is capped at 4 before reporting, so a value of 7 is reported
                        // and kept as 4.
                        if (retryTimes >= 5) {
                            retryTimes = 4
                        }
                        // Reports both the activity's retry count and the retryCount carried in
                        // the data; data!! again requires a non-null payload.
                        ApiReportHelper.get().reportApiSuccess(
                            "/api/v1/9x8d/5Ass",
                            "start_page",
                            "main_page",
                            retryTimes,
                            resource.data!!.retryCount
                        )
                    }

                }
            }
        } else if (resource.isError) {
            // Each error adds one to retry5sTime. Only the fourth and later failures (values 4, 5,
            // and so on) tear down the connecting state; errors 1 to 3 go straight to the retry
            // checks at the bottom.
            activity.apply {
                //服务器分配节点失败
                retry5sTime++
                if (retry5sTime >= 4) {
                    // handler is dereferenced with !! here, so it must be set by the time the
                    // fourth failure arrives.
                    handler!!.removeCallbacks(runnable)
                    //服务器繁忙 服务器错误
                    binding.drivevpnStartConnectBtn.isEnabled = true
                    driveServerConnecting = false
                    binding.smartConingDot.visibility = View.GONE
                    valueAnimator?.cancel()
                    cancelConnectAnim()
                    binding.smartBottomVpnconState.text =
                        getString(R.string.drive_connection_status_no)
                    if (myCount != null) {
                        myCount!!.cancel()
                    }
                    // The six codes given their own handling below skip failure reporting. Every
                    // other code is reported to three channels and resets retry5sTime to 0.
                    if (resource.code != DriveErrorCode.CODE_400112 && resource.code != DriveErrorCode.CODE_400113 && resource.code != DriveErrorCode.CODE_400114 && resource.code != DriveErrorCode.CODE_700014 && resource.code != DriveErrorCode.CODE_810100 && resource.code != DriveErrorCode.CODE_810101) {
                        AppDriveSettings.getnodetime = System.currentTimeMillis()

                        // Receives retry5sTime before it is reset, so the report carries the
                        // failure count (4 or more).
                        ApiReportHelper.get().reportApiFailHaveTimes(
                            "${resource.code}>>${resource.message}",
                            "/api/v1/9x8d/5Ass",
                            "start_page",
                            "main_page",
                            retry5sTime
                        )
                        // Because the counter returns to 0, the retry check at the bottom can fire
                        // again. For the six excluded codes it stays at 4 or more, so no automatic
                        // retry follows.
                        retry5sTime = 0

                        // Elapsed time is getnodetime, set just above, minus startcontime: a start
                        // at 1000 ms and a failure at 4500 ms gives "3500". startcontime and
                        // vipState must be non-null.
                        AppsflyerHelper.get().reportVPNConnectEvent(
                            "failed",
                            "api error${resource.code}>>${resource.message}",
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "0",
                            AppDriveSettings.vipState!!
                        )
                        AnalyticsHelper.get().reportVPNConnectEvent(
                            "failed",
                            "api error${resource.code}>>${resource.message}",
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "0",
                            AppDriveSettings.vipState!!
                        )
                        // appNodeId is forced with !!, so a null selected server or node id throws
                        // here.
                        ApiReportHelper.get().conVpnFail(
                            "api error${resource.code}>>${resource.message}",
                            "",
                            AppDriveSettings.serverName,
                            "",
                            "",
                            "" + mCurrentSelectServer?.appNodeId!!,
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "" + (AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!),
                            "0",
                            "0",
                            0,
                            linkVpnRetryTimes

                        )

                    }

                    // This branch and the CODE_400114 branch behave the same way. With no stored
                    // email, the activity sets reLoginNewToken and requests a new token. Otherwise
                    // the email is cleared, a timeout toast is shown and the email sign-in screen
                    // opens with referrer main_page.
                    if (resource.code == DriveErrorCode.CODE_400112 || resource.code == DriveErrorCode.CODE_400113) {
                        //跳去登陆页
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            reLoginNewToken = true
                            homeViewModel.getTokenInfo(
                                AppDriveSettings.adid,
                                AppsFlyerLib.getInstance().getAppsFlyerUID(this)
                            )
                        } else {
                            // Clearing the email first means a later error with one of these codes
                            // takes the token branch instead of opening sign-in again.
                            AppDriveSettings.email = ""
                            Toast.makeText(
                                application,
                                resources.getString(R.string.drive_token_timeout_tip),
                                Toast.LENGTH_LONG
                            ).show()

                            val emailLogin =
                                Intent(this@ConnectServiceNodeObserver.activity, DriveVpnEmailSignInActivity::class.java)
                            emailLogin.putExtra("referrer", "main_page")
                            startActivity(emailLogin)
                        }
                    } else if (resource.code == DriveErrorCode.CODE_400114) {
                        //临时判断接口超时和token失效
                        //跳去登陆页
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            reLoginNewToken = true
                            homeViewModel.getTokenInfo(
                                AppDriveSettings.adid,
                                AppsFlyerLib.getInstance().getAppsFlyerUID(this)
                            )
                        } else {
                            AppDriveSettings.email = ""
                            Toast.makeText(
                                application,
                                resources.getString(R.string.drive_token_timeout_tip),
                                Toast.LENGTH_LONG
                            ).show()
                            val emailLogin =
                                Intent(this@ConnectServiceNodeObserver.activity, DriveVpnEmailSignInActivity::class.java)
                            emailLogin.putExtra("referrer", "main_page")
                            startActivity(emailLogin)
                        }
                    } else if (resource.code == DriveErrorCode.CODE_700014) {
                        //无流量限制的错误处理 700014
                        startActivity(
                            Intent(
                                application,
                                DriveVpnPayProductActivity::class.java
                            )
                        )
                    } else if (resource.code == DriveErrorCode.CODE_810100) {

                        // Shows the loading dialog, if one exists, while the country server list
                        // is requested again.
                        loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
                        homeViewModel.getCountryServiceList()
                        Toast.makeText(
                            application,
                            resources.getString(R.string.drive_server_node_offline),
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (resource.code == DriveErrorCode.CODE_810101) {

                        //服务器节点连接数达到上限
                        Toast.makeText(
                            application,
                            resources.getString(R.string.drive_server_limmit_tip),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            // Runs for every error, including those that did not reach the teardown. With fewer
            // than four failures and retryTimes above 4, it only cancels the pending runnable and
            // sends no new request.
            if (activity.retry5sTime < 4 && activity.retryTimes > 4) {
                if (activity.handler != null && activity.runnable != null) {
                    activity.handler!!.removeCallbacks(activity.runnable)
                }
            }

            // Retry path: for example, retry5sTime 2 and retryTimes 1 cancels the pending runnable
            // and calls getNodeInfo5sRetry with the same node id and smart type. It happens only
            // when the handler and runnable are both set.
            if (activity.retry5sTime < 4 && activity.retryTimes < 4) {
                LogDriveVpnUtils.e("失败发送>>" + activity.retry5sTime + ">>" + activity.retryTimes)
                if (activity.handler != null && activity.runnable != null) {
                    activity.handler!!.removeCallbacks(activity.runnable)
                    activity.getNodeInfo5sRetry(activity.mAppNodeId, activity.mSmartType)
                }
            }
        }
    }
}
