/*
 * Handles the result of the email-login token request for the home screen, working on fields of
 * the given DriveVpnHomeActivity and on shared AppDriveSettings. On success with an access token,
 * it first settles whether a language switch is pending. Only when no switch is pending does it
 * store the session data, start the follow-up requests, update the sidebar, resend a pending
 * node-info request and upload buffered behaviour data. Errors go to three reporting calls and to
 * DriveApplication.setAppManage.
 */
package com.alvania.vpn.activity

import android.view.View
import androidx.lifecycle.Observer

import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.http.Resource
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.vpn.R
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.TimeUtils
import com.google.firebase.messaging.FirebaseMessaging

class GetTokenObserver(val activity: DriveVpnHomeActivity) : Observer<Resource<EmailLoginDrivevpnModel>> {

    override fun onChanged(resource: Resource<EmailLoginDrivevpnModel>) {
        if (resource.isSuccessful) {
            if (resource.data?.getAccessToken() != null) {
                // The language flag is recomputed only when a phone language is recorded and the
                // VPN is not active; otherwise its previous value is kept. It becomes true when
                // the app's current language differs from the phone language.
                if (!AppDriveSettings.currentPhoneLanguage.equals("") && !VPNDriveManager.isVPNActive()
                ) {
                    if (!AppDriveSettings.getCurrentLanguage(activity.getApplication()).equals(AppDriveSettings.currentPhoneLanguage!!)
                    ) {
                        AppDriveSettings.toggleLanguage = true
                    } else {
                        AppDriveSettings.toggleLanguage = false
                    }
                }

                // While a language switch is pending, nothing from the response is stored and no
                // request is started.
                if (!AppDriveSettings.toggleLanguage) {
                    AppDriveSettings.accessToken = resource.data?.getAccessToken()
                    AppDriveSettings.vipState = resource.data?.getVipStatus()
                    AppDriveSettings.nick = resource.data?.getNickname()
                    activity.homeViewModel.getCountryServiceList()


                    activity.homeViewModel.getPayProductList()
                    activity.homeViewModel.flowDetail()

                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(FcmTokenListener(this))

                    // VIP state 1 shows the expiry date from vipTime; any other value, null
                    // included, shows the go-VIP prompt.
                    if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 1) {
                        activity.driveSidrbarVipData?.setText(activity.resources.getString(R.string.drive_side_bar_vip_date) + TimeUtils.getDateToString(AppDriveSettings.vipTime!!))
                        activity.driveSidebarGovip?.setVisibility(View.GONE)
                    } else {
                        activity.driveSidrbarVipData!!.setText(activity.resources.getString(R.string.drive_side_bar_vip_info))
                        activity.driveSidebarGovip?.setVisibility(View.VISIBLE)
                    }

                    // When reLoginNewToken is set, that flag and the retry counters are cleared
                    // before the node-info request is sent again for the currently selected
                    // server.
                    if (activity.reLoginNewToken) {
                        activity.reLoginNewToken = false
                        activity.successOneTime = false
                        activity.retryTimes = 0
                        activity.retry5sTime = 0
                        //补发5s请求
                        activity.getNodeInfo5sRetry(activity.mCurrentSelectServer?.appNodeId!!, activity.mCurrentSelectServer?.smartType!!)
                    }

                    // Seconds since the stored report time; for example, 25 000 ms elapsed gives
                    // 25.
                    activity.reportTimeInterval = (System.currentTimeMillis() - AppDriveSettings.reporttime!!) / 1000
                    LogDriveVpnUtils.d("相差时间：${activity.reportTimeInterval}>>${AppDriveSettings.appcoldstart}>>>${AppDriveSettings.datalist!!.size}")
                    // On a cold start, buffered data is uploaded at once; otherwise it is uploaded
                    // only after more than 10 s. In both cases isReportUserData blocks a second
                    // upload, and the stored list is copied into reportList and deleted before the
                    // request.
                    if (AppDriveSettings.appcoldstart) {
                        AppDriveSettings.appcoldstart = false
                        if (!activity.isReportUserData && AppDriveSettings.datalist!!.size > 0) {
                            activity.isReportUserData = true
                            activity.reportList.addAll(AppDriveSettings.datalist!!)
                            AppDriveSettings.deleteDataList()
                            activity.homeViewModel.userBehaviorDataReport(activity.reportList)
                        }
                    } else {
                        if (!activity.isReportUserData && AppDriveSettings.datalist!!.size > 0) {
                            if (activity.reportTimeInterval > 10) {
                                activity.isReportUserData = true
                                activity.reportList.addAll(AppDriveSettings.datalist!!)
                                AppDriveSettings.deleteDataList()
                                activity.homeViewModel.userBehaviorDataReport(activity.reportList)
                            }
                        }
                    }
                    // 这里做vip 或没有vip的页面处理
                    activity.vipOrNoVipUiStatus()
                }
            }
        } else if (resource.isError) {
            // All error reports use the "code>>message" form for the same login path.
            ApiReportHelper.get().reportDomainFail("${resource.code}>>${resource.message}", "/api/CVQ/JrM")
            DriveApplication.setAppManage()
            AnalyticsHelper.get().reportApiFail("${resource.code}>>${resource.message}", "/api/CVQ/JrM")
            ApiReportHelper.get().reportApiErrorFail("${resource.code}>>${resource.message}", "/api/CVQ/JrM", "start_page", "main_page")
        }
    }
}
