package com.alvania.vpn.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.DescCountTime
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.viewmodel.HomeDriveViewModel
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(),
    VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener, GooglePlayHelper.ClickNotiLaunchApp , Parcelable,RecyclerViewReal.OnItemClickListener,GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {
    internal var driveServerConnecting = false
    private var timeCon: Long = 0
    private var vpnConnecCancel = false
    private val homeViewModelDelegate = lazy {
        // Created on first access of homeViewModel, when the activity already exists for
        // ViewModelProvider.
        ViewModelProvider(this).get(HomeDriveViewModel::class.java)
    }
    internal val homeViewModel: HomeDriveViewModel by homeViewModelDelegate
    //新用户定时器
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimeLeft: Long = 0
    private var notVerifiedOrder: Boolean = false
    private var valueAnimator: ValueAnimator? = null
    /**
     * Connection timeout timer. While it ticks, the connect button stays disabled and
     * driveServerConnecting stays true.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            //按钮不可点击
            binding.drivevpnStartConnectBtn.setEnabled(false)
            driveServerConnecting = true
            // Whole seconds left, e.g. 29500 ms gives 29.
            timeCon = millisUntilFinished / 1000
            LogDriveVpnUtils.e("倒计时===" + timeCon)

        }

        override fun onFinish() {

            binding.smartConingDot.setVisibility(View.GONE)
            getValueAnimator()?.cancel()
            AppDriveSettings.disvpntype = "link_timeout_30_dis"
            Toast.makeText(
                this@DriveVpnHomeActivity,
                resources.getString(R.string.drive_node_connect_timeout),
                Toast.LENGTH_LONG
            ).show()

            vpnConnecCancel = true
            //按钮可以点击
            binding.drivevpnStartConnectBtn.setEnabled(true)

            cancelConnectAnim()
            driveServerConnecting = false
            // vipState 0 offers the payment guide and 1 shows a failure toast. Null or any other
            // value shows neither.
            if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 0) {
                payDialogGuide(false)
            } else if (AppDriveSettings.vipState != null && AppDriveSettings.vipState == 1) {
                Toast.makeText(
                    this@DriveVpnHomeActivity,
                    resources.getString(R.string.drive_vip_convpn_fail),
                    Toast.LENGTH_LONG
                ).show()

            }

            // The disconnect always runs, whatever the VIP state.
            VPNDriveManager.disconnect()
        }
    }
    private fun newUserDownTime(){
        // VIP users never see the new-user banner. A null or non-1 state falls through to the
        // discount check.
        if(AppDriveSettings.vipState != null && AppDriveSettings.vipState== 1){
            binding.drivevpnRelativeNewuser.visibility=View.GONE
        }else{
            if(!notVerifiedOrder && !TextUtils.isEmpty(AppDriveSettings.premiumResult) && AppDriveSettings.premiumResult.equals("discount_pay_fail",false)){
                // premiumFailTime must be set whenever premiumResult is "discount_pay_fail"; the
                // non-null assertion throws otherwise.
                countDownTimeLeft = System.currentTimeMillis() - AppDriveSettings.premiumFailTime!!
                LogDriveVpnUtils.e("过去多少毫秒>>>$countDownTimeLeft")
                // 七天的毫秒数减去已过去的时间
                countDownTimeLeft = 604800000 - countDownTimeLeft
                LogDriveVpnUtils.e("剩余毫秒时间>>>$countDownTimeLeft")
                // The banner is shown and the timer started only with more than one second left.
                // Below that the banner's visibility is left as it was, but the click listener
                // below is still installed.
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
                            // This relies on DescCountTime writing the day as two digits. On the
                            // last day the seconds group replaces the day group.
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
                binding.drivevpnRelativeNewuser.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ApiReportHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString().toString()+":"+
                                binding.tvDriveHour.text.toString()+":"
                                +binding.tvDriveMins.text.toString()+":"+
                                binding.tvDriveSec.text.toString())
                        AnalyticsHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString().toString()+":"+
                                binding.tvDriveHour.text.toString()+":"
                                +binding.tvDriveMins.text.toString()+":"+
                                binding.tvDriveSec.text.toString())
                        AppsflyerHelper.get().reportEventNewUserEnterClick(binding.tvDriveDay.text.toString().toString()+":"+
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
     * Code 0 is the Billing library's OK response. Only the first purchase is examined. An
     * unacknowledged auto-renewing order, or an acknowledged one whose order id is stored but not
     * yet saved, sets notVerifiedOrder and never sets up the discount banner.
     */
    override fun onSubMainResult(code: Int, purchase: MutableList<Purchase>?, type: String?) {
        LogDriveVpnUtils.e("GP账号下订单信息：\$code>>>\$purchase<<<"+AppDriveSettings.gpSubResult)
        if(code == 0){
            // On a 0 code the purchase list is taken to be non-null.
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
                    // A purchase that is not auto-renewing goes to the banner logic without
                    // resetting notVerifiedOrder, so an earlier true value still blocks it.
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

    override fun describeContents(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.drivevpn_home_page
    }

    companion object CREATOR : Parcelable.Creator<DriveVpnHomeActivity> {
        override fun createFromParcel(parcel: Parcel): DriveVpnHomeActivity {
            return DriveVpnHomeActivity(parcel)
        }

        override fun newArray(size: Int): Array<DriveVpnHomeActivity?> {
            return arrayOfNulls(size)
        }
    }
    override fun onItemLongClick(view: View?, position: Int) {
    }
    /**
     * A failed query still runs the banner logic, using whatever notVerifiedOrder was before.
     */
    override fun onSubMainResultFail() {
        LogDriveVpnUtils.e("onSubMainResultFail")
        newUserDownTime()
    }
}
