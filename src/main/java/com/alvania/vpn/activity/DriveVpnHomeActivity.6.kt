package com.alvania.vpn.activity

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.appsflyer.AppsFlyerLib
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.http.Resource
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.model.FlowF1CardModel
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {

    /**
     * This must be created before flow can reach 0, because the run-out branch dismisses it with
     * !!.
     */
    private var guideUserRechargeDialog: DriveGuideRechargeDialog? = null
    var loadingDriveDialog: DriveLoadingDialog? = null
    /**
     * This must be created before a sign-out result arrives, because both paths dismiss it with
     * !!.
     */
    private var logOutEmailDialog: DriveLogOuttEmailDialog? = null

    private var mAdapter: DriveVpnNodeAdapter? = null
    private var mRecyclerView: RecyclerViewReal? = null
    var mCurrentSelectServer: DrivevpnCountryNodeModel? = null
    /**
     * This must be assigned before a user-behavior result arrives, because both outcomes read it.
     */
    lateinit var reportList: MutableList<DrivevpnReportUserBehaviorModel>
    private val flowCardModelList: MutableList<FlowF1CardModel> = mutableListOf()
    var isReportUserData: Boolean = false

    private var handlerFlow: Handler? = null

    private var errorImg: ImageView? = null
    private var errorTipText: TextView? = null
    private var btnTryAgain: TextView? = null

    private var sidebarHeader: ImageView? = null
    private var driveSidrbarSignin: TextView? = null
    private var driveSidebarLogout: TextView? = null
    var driveSidrbarVipData: TextView? = null
    var driveSidebarGovip: TextView? = null


    /**
     * Every observer is bound to this activity's lifecycle, so callbacks stop once it is
     * destroyed.
     */
    override fun setupData() {
        // A missing network only shows a toast. All observers are still registered.
        if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, resources.getString(R.string.drive_no_network), Toast.LENGTH_LONG).show()
        }
// 获取用户流量详情数据
        homeViewModel?.getFlowDetailData()?.observe(this, object : Observer<Resource<FlowDetailListModel>> {
            override fun onChanged(t: Resource<FlowDetailListModel>) {
                if (t != null && t.isSuccessful) {
                    flowCardModelList.clear()
                    // signFlowList must hold at least cardnum entries, or indexing it throws. A
                    // cardnum of 0 leaves the list empty, and the flow table is then emptied.
                    val cardNum = t.data!!.cardnum!!
                    for (i in 0 until cardNum) {
                        var flowCardModel: FlowF1CardModel
                        // Card 0 is the only one that carries sign, initflow and signflow. Its
                        // state is false when sign is 1 and true otherwise, and every later card
                        // has state false. For example, cardnum 3 with sign 1 gives three cards
                        // with state false.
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
                        // The list was cleared above and i rises from 0, so add(i, ...) appends in
                        // order.
                        flowCardModelList.add(i, flowCardModel)
                    }
                    Room.db.serverDao.deleteFlow()
                    Room.db.serverDao.insertFlow(flowCardModelList)
                    AppDriveSettings.userFlow = t.data!!.flow
                    binding.driveHomeUserFlow.text = "${AppDriveSettings.userFlow} MB"
                    AppDriveSettings.userReceiveState = t.data!!.sign
                    // The total is initflow plus signflow with no space before the unit. For
                    // example, 500 and 100 give "600MB", while the home label uses "600 MB".
                    AppDriveSettings.userTotalFlow = "${t.data!!.initflow!! + t.data!!.signflow!!}MB"
                    AppDriveSettings.userRemainFlow = t.data!!.flow
                    AppDriveSettings.warningFlow = t.data!!.warningflow
                    // A forced disconnect needs all three: an active tunnel, flow exactly 0, and
                    // vipState 0. A VIP user with 0 flow stays connected.
                    if (VPNDriveManager.isVPNActive() && t.data?.flow != null && t.data?.flow == 0
                        && AppDriveSettings.vipState != null && AppDriveSettings.vipState == 0
                    ) {
                        VPNDriveManager.disconnect()
                    }
                }
            }
        })
// 获取用户流量剩余数据
        homeViewModel?.getUserFlowRemainData()?.observe(this, object : Observer<Resource<FlowRemainModel>> {
            override fun onChanged(value: Resource<FlowRemainModel>?) {
                if (value != null && value.isSuccessful && value.data != null) {
                    if (value.data?.flow == null || value.data?.flow != 0) {
                        if (value.data!!.flow!! < AppDriveSettings.warningFlow!!) {
                            // A userReceiveState other than 0 opens the premium page, unless it
                            // was closed or is already on top. A state of 0 opens the sign-flow
                            // page instead.
                            if (AppDriveSettings.userReceiveState == null || AppDriveSettings.userReceiveState != 0) {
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
                        // Queued runnableFlow posts are removed before disconnecting, so none run
                        // after the run-out is handled.
                        handlerFlow?.removeCallbacks(runnableFlow)
                        VPNDriveManager.disconnect()
                        AppDriveSettings.disvpntype = "flow_run_out"
                        Toast.makeText(
                            this@DriveVpnHomeActivity,
                            resources.getString(R.string.drive_flow_runout),
                            Toast.LENGTH_LONG
                        ).show()
                        if (AppDriveSettings.userReceiveState == null || AppDriveSettings.userReceiveState != 0) {
                            // guideUserRechargeDialog must already be created when flow reaches 0.
                            // Both branches dismiss it with !!.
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

                    // This runs after both branches, so a run-out also stores 0 as the current and
                    // remaining flow.
                    AppDriveSettings.userFlow = value.data!!.flow
                    binding.driveHomeUserFlow.text = "${AppDriveSettings.userFlow} MB"
                    AppDriveSettings.userRemainFlow = value.data!!.flow
                }
            }
        })
// 获取用户token
        homeViewModel?.getGetTokenData()?.observe(this, GetTokenObserver(this))
// 获取国家服务节点列表
        homeViewModel?.getCountryServiceData()?.observe(this, object : Observer<Resource<List<DrivevpnCountryNodeModel>>> {
            override fun onChanged(t: Resource<List<DrivevpnCountryNodeModel>>) {
                if (t.isSuccessful) {
                    loadingDriveDialog?.dismiss()
                    // Only a non-null empty list shows the empty-data view. Try-again is hidden
                    // here and is shown only for a request error while a network is present.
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
                        // The first node is preselected only when nothing is selected yet, so an
                        // existing selection survives a list refresh.
                        if (mCurrentSelectServer == null) {
                            LogDriveVpnUtils.e("节点状态>>>>" + t.data?.get(0))
                            updateSelectServerView(t.data?.get(0))
                        }

                        val newList = t.data!!
                        // 每组第一个节点显示分组标题
                        var freecount = 0
                        var premountcount = 0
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
                    // 400113 and 400114 mean the token is invalid. Without an email, a new token
                    // is fetched silently. With an email, the user is signed out locally and sent
                    // to email sign-in.
                    if (t.code == 400113 || t.code == 400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
// 获取用户的登录信息（token）
                            homeViewModel?.getTokenInfo(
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

                        // The error image and the try-again button depend on connectivity. A toast
                        // is shown in both cases.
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
                    // The loading dialog is dismissed on every error path, including the
                    // token-invalid one.
                    loadingDriveDialog?.dismiss()
                }
            }
        })
// 获取Google product 商品信息
        homeViewModel?.getGetPayProductData()?.observe(this, object : Observer<Resource<List<GoogleProductDrivevpnModel>>> {
            override fun onChanged(t: Resource<List<GoogleProductDrivevpnModel>>?) {
                if (t != null && t.isSuccessful) {
                    loadingDriveDialog?.dismiss()
                    if (t.data == null || t.data!!.size == 0) {
                        return
                    }
                    // costPrice is split at the index from findFirstIndexNumberOfStr into danwei,
                    // costPrice and point. For example, "US$4.99" split at index 3 gives "US$",
                    // "4" and ".99".
                    for (i in 0 until t.data?.size!!) {
                        val costPrice = t.data?.get(i)?.costPrice!!
                        val point = NetUtils.findFirstIndexNumberOfStr(costPrice)
                        var zhifu = ""
                        var dianqian = ""
                        var dianqianhou = ""
                        LogDriveVpnUtils.e("数字位置：${point}")
                        // When point is 0 or less, nothing is split, so danwei, costPrice and
                        // point are all stored as empty strings.
                        if (point > 0){
                            zhifu = costPrice.substring(0, point)
                            LogDriveVpnUtils.e("符号：${zhifu }")
                            dianqian = costPrice.substring(point)
                            LogDriveVpnUtils.e("价钱：${dianqian}")
                        }
                        val pointindex: Int = dianqian.indexOf(".")
                        LogDriveVpnUtils.e("价钱中.位置：${pointindex}")
                        // The fraction is split off only if a "." follows at least one character.
                        // point keeps the dot, and costPrice keeps only the whole part.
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
                    // The product table is cleared and refilled with the reformatted prices.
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
        homeViewModel?.getGetAddressData()?.observe(this, GetAddressObserver)
// 获取用户行为数据
        homeViewModel?.getReportUserBehaviorData()?.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            override fun onChanged(it: Resource<BlankDriveVpnModel>) {
                if (it.isSuccessful) {
                    // Only a successful report drops the pending records and stamps reporttime.
                    // isReportUserData is reset on both outcomes, so the next report can be sent.
                    reportList.clear()
                    AppDriveSettings.reporttime = System.currentTimeMillis()
                    isReportUserData = false
                } else if (it.isError) {
                    isReportUserData = false
                    // On failure the pending records are appended to datalist, and nothing is kept
                    // if datalist is null. reportList itself is not cleared.
                    val datalist = AppDriveSettings.datalist
                    datalist?.addAll(reportList)
                    ApiReportHelper.get().reportApiError("${it.code}>>${it.message}")
                    ApiReportHelper.get().reportApiErrorFail("${it.code}>>${it.message}", "api/DOC/DKKR/KIEJFIE", "start_page", "main_page")
                }
            }

        })
// 获取用户状态--更改会员状态
        homeViewModel?.getUserinfoData()?.observe(this, object : Observer<Resource<DrivevpnUserInfoModel>> {
            override fun onChanged(value: Resource<DrivevpnUserInfoModel>?) {
                if (value != null && value.isSuccessful) {
                    AppDriveSettings.vipState = value.data?.vipStatus
                    AppDriveSettings.vipTime = value.data?.expiryTimeMillis
                    // A successful user-info result must carry a userId, or the !! throws.
                    AppDriveSettings.userId = value.data?.userId!!
                } else if (value != null && value.isError) {
                    if (value.code == 400113 || value.code == 400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            homeViewModel?.getTokenInfo(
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
                        // The code and message are reported first as a domain failure and then as
                        // an API failure, with setAppManage called between the two.
                        ApiReportHelper.get().reportDomainFail("${value!!.code}>>${value!!.message}", "api/v1/D-XC/xRsP_")
                        DriveApplication.setAppManage()
                        ApiReportHelper.get().reportApiErrorFail("${value!!.code}>>${value!!.message}", "api/v1/D-XC/xRsP_", "start_page", "main_page")
                    }
                }
            }
        })

// 获取节点状态
        homeViewModel?.getConnectServiceNodeData()?.observe(this, ConnectServiceNodeObserver(this))

// 断开连接返回结果
        homeViewModel?.getDisConnectData()?.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            override fun onChanged(t: Resource<BlankDriveVpnModel>?) {
                if (t != null && t.isSuccessful) {
                    ApiReportHelper.get().reportApiSuccess("/api/v1/cY-Gb/zgG4a", "start_page", "main_page", 1, 1)
                } else if (t != null && t.isError) {
                    if (t.code == 400113 || t.code == 400114) {
                        if (TextUtils.isEmpty(AppDriveSettings.email)) {
                            homeViewModel?.getTokenInfo(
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
        homeViewModel?.getWgConSuccessData()?.observe(this, WgConSuccessObserver)
// 退出登录后的数据返回
        homeViewModel?.getEmailSignOutData()?.observe(this, object : Observer<Resource<BlankDriveVpnModel>> {
            override fun onChanged(t: Resource<BlankDriveVpnModel>?) {
                if (t != null && t.isSuccessful) {
                    // toggleLanguage is recomputed only when the phone language is known and the
                    // tunnel is inactive. Otherwise the earlier value stays in effect.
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
                        homeViewModel?.getTokenInfo(
                            AppDriveSettings.adid,
                            AppsFlyerLib.getInstance().getAppsFlyerUID(this@DriveVpnHomeActivity.application)
                        )
                        logOutEmailDialog!!.dismiss()
                    }

                }
                // The error path dismisses both dialogs first. Token-invalid codes are then
                // handled as a completed sign-out, and other codes only report and show a toast.
                if (t != null && t.isError) {
                    loadingDriveDialog?.dismiss()
                    logOutEmailDialog!!.dismiss()
                    // This repeats the success-path reset: clear the email, restore the sidebar,
                    // disconnect, and fetch a new token.
                    if (t.code == 400113 || t.code == 400114) {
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
                        homeViewModel?.getTokenInfo(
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

}
