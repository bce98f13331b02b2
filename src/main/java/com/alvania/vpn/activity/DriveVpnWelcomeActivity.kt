/*
 * Decides where the app goes at launch, based on the Google Play subscription result and stored
 * settings. setupView registers this activity as the subscription result listener and saves any
 * push "action" extra, and setupData starts the purchase query. onSubResult then picks either
 * init, which reports launch events and opens the home screen, or initGuidePage, which may open a
 * guide page first. Nothing here moves to another screen until onSubResult is called, and
 * onDestroy clears the listener.
 */
package com.alvania.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.vpn.R
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.ActivityDrivevpnWelcomeBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils

class DriveVpnWelcomeActivity : BaseDriveActivity<ActivityDrivevpnWelcomeBinding>(),
    GooglePlayHelper.SubResultListener {

    /**
     * Push action from the launch intent's "action" extra, also stored in AppDriveSettings; it
     * stays empty when the extra is absent.
     */
    private var pushAction: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_drivevpn_welcome
    }

    override fun onDestroy() {
        super.onDestroy()
        DriveApplication.billingClient?.setSubResultListener(null)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Registered here and cleared in onDestroy; onSubResult is the only path that leads on to
        // another screen.
        DriveApplication.billingClient?.setSubResultListener(this)
        if (intent.extras != null) {
            // Every extra is logged. The "action" value is stored through toString, so a null
            // value becomes the text "null".
            for (key in intent.extras!!.keySet()) {
                LogDriveVpnUtils.e("yoyo Extras: " + key + " => " + intent.extras!![key]
                    .toString() + ">>>" + intent.extras!![key]
                )
                if (key == "action") {
                    pushAction = intent.extras!!["action"].toString()
                    // 将推送跳转参数存起来
                    AppDriveSettings.setAction(pushAction)
                    LogDriveVpnUtils.e(">>>>" + pushAction + ">>>AppWevpnSettings>>" + AppDriveSettings.action)
                }
            }
        }
    }

    /**
     * Starts the Google Play purchase query; the screen stays until onSubResult receives a result.
     */
    override fun setupData() {
        //先进入页面后请求订阅信息
        GooglePlayHelper.getQueryPurchases()

    }

    private fun init() {
        // Setting firstLaunch makes later calls to initGuidePage skip the first guide page.
        AppDriveSettings.firstLaunch = true
        AppsflyerHelper.get().reportEvent("launch_app")
        AnalyticsHelper.get().reportLaunchEvent()
        ApiReportHelper.get().launchApp()

        //没网的时候要给提示
        if (!NetUtils.isNetworkConnected(this)) {
            // Without a network the user only gets a toast, and the home screen still opens.
            Toast.makeText(this, getString(R.string.drive_no_network), Toast.LENGTH_LONG).show()
        }


        startActivity(Intent(this, DriveVpnHomeActivity::class.java))
        finish()
    }

    private fun initGuidePage() {

        // While firstLaunch is false, the launch goes to DriveFirstGuidePage and the flag is set.
        // The incoming intent is reused with its class changed, so its extras, such as the push
        // action, go along with it.
        if (!AppDriveSettings.firstLaunch) {
            AppDriveSettings.firstLaunch = true
            intent.setClass(this, DriveFirstGuidePage::class.java)
            startActivity(intent)
            finish()
        } else {

            // Logs the values the checks below use, with the gaps from now in minutes and hours.
            LogDriveVpnUtils.e("引导页vip状态："+ AppDriveSettings.vipState+">>冷启动："+ AppDriveSettings.appcoldstart+">>安装后的首次冷启动false是："+ AppDriveSettings.firstLaunch +">>>上次进入启动页时间：" + AppDriveSettings.enterGuidePageTime+">>>距离上次时间差 分钟："+(System.currentTimeMillis()-AppDriveSettings.enterGuidePageTime!!)/1000/60+
                    ">>>超过  24小时时间 小时:"+(System.currentTimeMillis()-AppDriveSettings.firstEnterGuideTime)/1000/60/60+">>>已显示次数："+ AppDriveSettings.showguidepagecount+">>>是否连接过："+
                    AppDriveSettings.firstConvpnSuccess + ">>>距离首次连接成功时间 小时："+(System.currentTimeMillis()- AppDriveSettings.firstConvpnSuccessTime!!)/1000/60/60)

            // The second guide page is considered only when vipState is not 1, on a cold start,
            // with firstConvpnSuccess set and more than 24 hours (86,400,000 ms) since
            // firstConvpnSuccessTime. Any case that opens no page falls through to init.
            if (AppDriveSettings.vipState != 1) {
                //未购买，true 是冷启动，
                if (AppDriveSettings.appcoldstart) {
                    //首次连接成功后，开启广告引流
                    if (AppDriveSettings.firstConvpnSuccess) {
                        //如果超过一天后就显示引导页
                        if (System.currentTimeMillis() - AppDriveSettings.firstConvpnSuccessTime!! > 24 * 60 * 60 * 1000) {

                            LogDriveVpnUtils.e("是否第一次进启动页："+ AppDriveSettings.firstEnterGuide)
                            // The first showing starts a 24-hour window at now, increments the
                            // count and clears firstEnterGuide, with no one-hour spacing check.
                            if (AppDriveSettings.firstEnterGuide) {
                                //第一次显示引导页
                                AppDriveSettings.firstEnterGuideTime = System.currentTimeMillis()
                                AppDriveSettings.showguidepagecount = AppDriveSettings.showguidepagecount!! + 1
                                AppDriveSettings.firstEnterGuide = false
                                val intent = Intent()
                                intent.setClass(this, DriveVpnSecondGuidePage::class.java)
                                startActivity(intent)
                                finish()
                                return

                            } else {

                                //已过第一次引导页的时间 超过24小时
                                if (System.currentTimeMillis() - AppDriveSettings.firstEnterGuideTime > 24 * 60 * 60 * 1000) {
                                    //判断上次进入时间，间隔时间需要大于1个小时
                                    if (System.currentTimeMillis() - AppDriveSettings.enterGuidePageTime!! > 1 * 60 * 60 * 1000) {
                                        //超过1小时 显示引导页 过了一天，可以重新跨天，不限制次数
                                        AppDriveSettings.firstEnterGuideTime = System.currentTimeMillis()
                                        // After the window has expired and more than an hour
                                        // (3,600,000 ms) has passed since enterGuidePageTime, a
                                        // new window starts now and this showing counts as 1.
                                        AppDriveSettings.showguidepagecount = 1
                                        val intent = Intent()
                                        intent.setClass(this, DriveVpnSecondGuidePage::class.java)
                                        startActivity(intent)
                                        finish()
                                        return
                                    }
                                } else {
                                    //24小时之内，次数小于3且距上次进入超过1小时才显示
                                    if (AppDriveSettings.showguidepagecount!! < 3) {
                                        // Inside the window, at most three showings are allowed,
                                        // each more than an hour after enterGuidePageTime. For
                                        // example, with a count of 2 and the last entry 90 minutes
                                        // ago, the page shows and the count becomes 3; the next
                                        // launch in that window goes to init.
                                        if (System.currentTimeMillis() - AppDriveSettings.enterGuidePageTime!! > 1 * 60 * 60 * 1000) {
                                            //次数+1 全局变量存起来
                                            AppDriveSettings.showguidepagecount = AppDriveSettings.showguidepagecount!! + 1
                                            val intent = Intent()
                                            intent.setClass(this, DriveVpnSecondGuidePage::class.java)
                                            startActivity(intent)
                                            finish()
                                            return
                                        }

                                    }

                                }

                            }
                        }
                    }

                }
            }

            // Reached when no guide page was opened, so the user goes to the home screen.
            init()
        }
    }

    /**
     * Only the first purchase in the list is examined. An unacknowledged auto-renewing purchase
     * goes straight to init. So does an acknowledged auto-renewing one when an orderid is stored
     * and saveOrder is false. Every other purchase goes through initGuidePage.
     */
    override fun onSubResult(code: Int, purchase: List<Purchase>?, type: String?) {
        LogDriveVpnUtils.e("GP账号下订单信息："+code + ">>>" + purchase+"<<<"+ AppDriveSettings.gpSubResult)
        if (code == BillingClient.BillingResponseCode.OK) {
            //有Google订阅的数据
            if (purchase!!.size != 0) {
                LogDriveVpnUtils.e("GP账号下订单信息："+purchase)
                //购买订单,未确认
                if (!purchase[0].isAcknowledged && purchase[0].isAutoRenewing) {
                    init()
                } else {
                    if (purchase[0].isAcknowledged && purchase[0].isAutoRenewing) {
                        if (!TextUtils.isEmpty(AppDriveSettings.orderid)) {
                            if (!AppDriveSettings.saveOrder) {
                                init()
                            } else {
                                initGuidePage()
                            }
                        } else {
                            initGuidePage()
                        }
                    } else {
                        initGuidePage()
                    }
                }

            } else {
                // An OK result with no purchases is handled like a failed query. An empty stored
                // gpSubResult leads to initGuidePage, and any other value leads to init.
                if (TextUtils.isEmpty(AppDriveSettings.gpSubResult)) {
                    initGuidePage()
                } else {
                    init()
                }
            }
        } else {
            if (TextUtils.isEmpty(AppDriveSettings.gpSubResult)) {
                initGuidePage()
            } else {
                init()
            }
        }

    }
}
