package com.alvania.vpn.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.GetAddressHost
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.vpn.util.NetUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener,
    DriveLogOuttEmailDialog.OnLogOutListener,
    View.OnClickListener, GooglePlayHelper.ClickNotiLaunchApp, Parcelable,
    RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {
    //列表View
    private var mRecyclerView: RecyclerViewReal?=null

    private var mAdapter: DriveVpnNodeAdapter? = null
    private var mServerModelList: List<DrivevpnCountryNodeModel>?=null
    private var vpnConnecting: Boolean=false

    private var isAutoConDownTime = false

    var driveServerConnecting = false

    var mCurrentSelectServer: DrivevpnCountryNodeModel? = null

    private var linkVPNonFail = false

    private var linkVPNtimeoutdis = false
    var successOneTime = false
    var retry5sTime = 0
    var retryTimes = 0

    var loadingDriveDialog: DriveLoadingDialog? = null

    private var mBehavior: BottomSheetBehavior<RelativeLayout>? = null

    @SuppressLint("ResourceType", "WrongConstant")
    private fun switchNodeLogic(selectServerNode: DrivevpnCountryNodeModel?) {
        linkVPNonFail = false
        linkVPNtimeoutdis = false
        // Node ids are compared as strings, so two null ids both become "null" and count as the
        // same node. A switch happens only when the node differs and a tunnel is up. Otherwise the
        // selection is just recorded below.
        if (mCurrentSelectServer?.appNodeId.toString() != selectServerNode?.appNodeId.toString()
            && VPNDriveManager.isVPNActive()
        ) {
            isAutoConDownTime = true
            AppDriveSettings.disvpntype = "check_out_node_dis"
            // The disconnect is reported with the stored address, port and credentials before the
            // tunnel is torn down on the next line.
            homeViewModel.disConnect(
                AppDriveSettings.nick,
                AppDriveSettings.convpnadress,
                AppDriveSettings.convpnport,
                AppDriveSettings.pw
            )
            VPNDriveManager.disconnect()
            AppDriveSettings.usercontype = "change_node_con"
            if (AppDriveSettings.vipState != 1) {
                // A non-VIP user picking a node whose listType is not 0 is sent to the purchase
                // screen. The old tunnel has already been dropped by then and no new connection
                // starts.
                if (selectServerNode?.listType != 0) {
                    isAutoConDownTime = false
                    startActivity(Intent(this, DriveVpnPayProductActivity::class.java))
                } else {
                    binding.drivevpnStartConnectBtn.isEnabled = false
                    vpnConnecting = true
                    AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application)
                    // The 500 ms tick does nothing. Only onFinish matters, about 1 s later, when
                    // it resets the retry counters and fetches node info. startConnectFirst runs
                    // right away, before that fetch.
                    object : CountDownTimer(1000L, 500L) {
                        override fun onTick(millisUntilFinished: Long) {

                        }

                        override fun onFinish() {
                            successOneTime = false
                            retryTimes = 0
                            retry5sTime = 0
                            // Both a null appNodeId and a null smartType throw inside the timer
                            // callback.
                            getNodeInfo5sRetry(
                                selectServerNode?.appNodeId!!,
                                selectServerNode.smartType!!
                            )
                        }

                    }.start()
                    startConnectFirst()
                }
            } else {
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
                        // Unlike the non-VIP branch, a null node here skips the fetch instead of
                        // throwing.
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
        // A null node throws here. Every caller must pass a non-null node, even when no switch
        // happens.
        AppDriveSettings.selectserverid = selectServerNode?.appNodeId!!
        updateSelectServerView(selectServerNode)
    }

    /**
     * Returns true only when no connection is in progress and a server is selected. On that path
     * it also reports a change-server event: "on" with the current speed texts, or "off" with
     * empty speeds.
     */
    private fun nodeConnecting(): Boolean {
        if (!driveServerConnecting) {
            if (mCurrentSelectServer == null) {
                // With network present, a missing server means the list failed to load, so a retry
                // is suggested. Otherwise the no-network message is shown.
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

    private var btnTryAgain: TextView? = null
    private var errorImg: ImageView? = null
    private var errorTipText: TextView? = null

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

    private fun initRecycleView() {
        mAdapter = DriveVpnNodeAdapter(this)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        errorImg = binding.includeError.findViewById(R.id.smart_error_img)
        errorTipText = binding.includeError.findViewById(R.id.smart_error_text)
        btnTryAgain = binding.includeError.findViewById(R.id.btn_try_again)
        btnTryAgain?.setOnClickListener {
            loadingDriveDialog?.show(resources.getString(R.string.drivevpn_loading))
            // Retrying shows the loading dialog and requests the country list again.
            homeViewModel.getCountryServiceList()
        }

        mRecyclerView?.layoutManager = LinearLayoutManager(this)

        mRecyclerView?.adapter = mAdapter

        mAdapter?.refresh(mServerModelList)

        mRecyclerView?.setOnItemClickListener(this)

        // Posted so the sheet has been laid out and its height is real. It needs mBehavior, so
        // setBottomSheetState must already have run. Padding equals sheet height minus peek
        // height, e.g. 1600 - 400 = 1200 px, so the last rows are not hidden behind the collapsed
        // sheet.
        binding.smartHomeLocationNode.post {
            val smartHomeLocationHeight: Int = binding.smartHomeLocationNode.height
            mPaddingBottomValue = smartHomeLocationHeight - mBehavior!!.peekHeight;
            mRecyclerView?.setPadding(0, 0, 0, mPaddingBottomValue)
        }

        initNodeTitle(mCurrentSelectServer)
    }

    private var mPaddingBottomValue = 0
    private fun initNodeTitle(server: DrivevpnCountryNodeModel?) {
        binding.smartHomeBottomCounyrtName.text = server?.title
        if (TextUtils.isEmpty(server?.subtitle)) {
            binding.smartHomeBottomNodeName.visibility = View.GONE
        } else {
            binding.smartHomeBottomNodeName.visibility = View.VISIBLE
            binding.smartHomeBottomNodeName.text = server?.subtitle
        }
        // The bundled flag asset is used when present; otherwise the flag loads from the CDN by
        // country code. A null server looks up "null.png".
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
        // The adapter marks the selected server, and every row is redrawn to move the highlight.
        mAdapter?.setSelectServer(server)
        mAdapter?.notifyDataSetChanged()
    }


    private var paramsBottom: ViewGroup.LayoutParams? = null

    private fun setBottomSheetState() {
        paramsBottom = binding.smartHomeLocationNode.layoutParams

        // Integer division runs first. For example, 2340 / 5 * 4 = 468 * 4 = 1872 px.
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
                mRecyclerView?.setPadding(
                    0, 0, 0, newPaddingBottomValue.toInt()
                )
                LogDriveVpnUtils.d("sxt   newPaddingBottomValue = $newPaddingBottomValue")
            }

        })

    }

}
