package com.alvania.vpn.activity

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import com.airbnb.lottie.LottieDrawable
import com.alvania.base.VPNDriveManager
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.utils.VPNConfig
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.GooglePlayHelper

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(), VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {


    var handlerFlow: Handler? = null

    /**
     * This must be assigned before rotationFlow() runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var runnableFlow: Runnable


    private fun homeUIAnim() {
        if (VPNDriveManager.isVPNActive()) {
            // The timer is stopped before its listener and base are replaced, and restarted only
            // once the new base is set.
            binding.smartHomeVpnTime.stop()
            // Shows the time since the connection started as HH:mm:ss
            binding.smartHomeVpnTime.onChronometerTickListener =
                object : Chronometer.OnChronometerTickListener {
                    override fun onChronometerTick(chronometer: Chronometer?) {
                        val time: Long = System.currentTimeMillis() - chronometer!!.base
                        // Example: 3,725,000 ms gives h = 1, m = 2, s = 5, shown as "01:02:05".
                        val h = (time / 3600000).toInt()
                        val m = (time - h * 3600000).toInt() / 60000
                        val s = (time - h * 3600000 - m * 60000).toInt() / 1000
                        // Values below 10 get a leading zero; hours of 100 or more show all their
                        // digits.
                        var hh = if (h < 10) "0$h" else h.toString() + ""
                        var mm = if (m < 10) "0$m" else m.toString() + ""
                        var ss = if (s < 10) "0$s" else s.toString() + ""
                        val str = "$hh:$mm:$ss"
                        binding.smartHomeVpnTime.text = str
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

            // Both branches cancel and clear the meter before loading a new file, so the previous
            // animation does not keep running underneath.
            binding.driveLottieMeterAnim.cancelAnimation()
            binding.driveLottieMeterAnim.clearAnimation()
            binding.driveLottieMeterAnim.setAnimation("meter_connect_success/meter_connect_success.json")
            binding.driveLottieMeterAnim.playAnimation()
            binding.driveLottieMeterAnim.speed = 1f
            // The meter loops until the other branch cancels it.
            binding.driveLottieMeterAnim.repeatCount = LottieDrawable.INFINITE

        } else {
            binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
            binding.drivevpnStartBtnBg.visibility = View.VISIBLE
            val roate = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
            binding.drivevpnStartBtnBg.startAnimation(roate)
            binding.smartBottomVpnconState.text =
                getString(R.string.drive_connection_status_no)
            // The disconnected state resets the time and both speeds to zero.
            binding.smartHomeVpnTime.text = "00:00:00"
            binding.tvUpload.text = "0 Mb/s"
            binding.tvDowning.text = "0 Mb/s"
            binding.driveLottieMeterAnim.cancelAnimation()
            binding.driveLottieMeterAnim.clearAnimation()
            binding.driveLottieMeterAnim.setAnimation("meter_unconnect/meter_unconnect.json")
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
        // Any other value, including an empty one, opens nothing and stays stored.
        when (AppDriveSettings.action) {
            "show_flow_premium" -> {
                startActivity(Intent(application, DriveVpnFlowPremiunActivity::class.java))
                AppDriveSettings.action = ""
            }

            "show_sign_alert" -> {
                startActivity(Intent(application, DriveVpnSignFlowActivity::class.java))
                AppDriveSettings.action = ""
            }
        }
    }


    private fun autoLinkVpn() {
        LogDriveVpnUtils.d("自动连接：getAppColdStart==${AppDriveSettings.getAppAutoColdStart()}==getAutoVpn==${AppDriveSettings.swtichauto}")
        // The cold-start flag is cleared in every path, so auto-connect is tried at most once per
        // flag set. It also needs vip state 1 and autoConnectAuth() to return true.
        if (AppDriveSettings.getAppAutoColdStart() && AppDriveSettings.swtichauto) {
            AppDriveSettings.setAppAutoColdStart(false)
            val vipState = AppDriveSettings.getVipState()
            if (vipState == 1) {
                if (VPNDriveManager.autoConnectAuth()) {
                    autoStartConVPN()
                }
            }

        } else {
            AppDriveSettings.setAppAutoColdStart(false)
        }
    }

    // Refreshes the remaining flow and schedules runnableFlow one minute later
    private fun rotationFlow() {
        homeViewModel.userFlowRemain()

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. Each call replaces the stored handler.
        handlerFlow = Handler()
        // 60 * 1000 ms is 60,000 ms, one minute.
        handlerFlow?.postDelayed(runnableFlow, 60*1000L)
    }


}
