package com.alvania.vpn.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieComposition
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.net.TrafficManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.utils.VPNConfig
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>()
    , VPNDriveManager.ConnectListener, DriveGuideRechargeDialog.OnBtnClickListener, DriveLogOuttEmailDialog.OnLogOutListener
    , View.OnClickListener, GooglePlayHelper.ClickNotiLaunchApp,
        Parcelable, RecyclerViewReal.OnItemClickListener
    , GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {
    private val TAG = ""

    private var handlerFlow: Handler? = null
    private var runnableFlow: Runnable? = null

    internal var mCurrentSelectServer: DrivevpnCountryNodeModel? = null

    internal var myCount: MyCount? = null
    internal var linkErrorDis = false
    private var vpnConnecCancel = false
    private var isAutoConDownTime = false
    internal var driveServerConnecting = false
    private var linkVPNtimeoutdis = false
    internal var linkVpnRetryTimes = 0

    // Any pending flow callback is removed first, even when the early return below skips the rest
    // of the handling.
    override fun onDisconnect() {
        com.android.support.Logger.e(TAG + "onDisconnect()")
        if (handlerFlow != null) {
            runnableFlow?.let { handlerFlow!!.removeCallbacks(it) }
        }
        // Unless linkErrorDis is set, a disconnect changes nothing else here: no reports and no UI
        // or state reset.
        if (!linkErrorDis) {
            return
        }

        // This flag makes the three disconnect reports fire at most once until something clears
        // it.
        if (!linkVPNtimeoutdis) {
            linkVPNtimeoutdis = true
            AppsflyerHelper.get()
                .reportVPNDisConnectEvent(
                    "success",
                    "",
                    AppDriveSettings.getVipState()!!,mCurrentSelectServer
                )

            AnalyticsHelper.get()
                .reportVPNDisConEvent(
                    "success",
                    "",
                    AppDriveSettings.getVipState()!!
                )
            ApiReportHelper.get().disVpnCon()
        }

        // In the auto countdown case only the timer, speed labels and globe are reset. Server
        // types, the countdown and the connecting flag stay as they are.
        if (isAutoConDownTime) {
            binding.smartHomeVpnTime.stop()
            binding.smartHomeVpnTime.text = "00:00:00"
            binding.tvUpload.text = "0 Mb/s"
            binding.tvDowning.text = "0 Mb/s"
            binding.imgSmartHomeEarth.visibility = View.VISIBLE
        } else {
            if (myCount != null) {
                myCount!!.cancel()
            }
            // -1 marks that no server type is selected.
            AppDriveSettings.serverType = -1
            AppDriveSettings.serverFreeType = -1
            driveServerConnecting = false

            // While vpnConnecCancel is set, traffic polling, the start button, the animation and
            // the stored start time are left untouched.
            if (!vpnConnecCancel) {
                TrafficManager.stop()
                binding.drivevpnStartConnectBtn.isEnabled = true
                disConnectAnim()
                VPNConfig.removeStartConnectionTime()
            }
        }
    }

    // Plays the disconnect meter once in reverse, then switches to the idle meter on loop. Both
    // compositions are read from assets on the calling thread.
    private fun disConnectAnim() {
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
        binding.drivevpnStartBtnBg.visibility = View.VISIBLE

        val alphaAnim = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
        binding.drivevpnStartBtnBg.startAnimation(alphaAnim)

        val composition = LottieComposition.Factory
            .fromFileSync(this, METER_DISCONNECT_JSON)
        val compositionEnd = LottieComposition.Factory
            .fromFileSync(this, METER_UNCONNECT_JSON)
        binding.driveLottieMeterAnim.cancelAnimation()
        // A negative speed runs the disconnect composition backwards.
        binding.driveLottieMeterAnim.speed = -1f
        binding.driveLottieMeterAnim.progress = -1f
        binding.driveLottieMeterAnim.setComposition(composition!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.repeatCount = 0
        binding.driveLottieMeterAnim
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    LogDriveVpnUtils.e("disConnectAnim>>onAnimationStart")
                }

                // After the single reverse run, progress is reset to 0 so the looping idle meter
                // starts from its first frame.
                override fun onAnimationEnd(animation: Animator) {
                    binding.driveLottieMeterAnim.cancelAnimation()
                    binding.driveLottieMeterAnim.progress = 0f
                    binding.driveLottieMeterAnim.setComposition(compositionEnd!!)
                    binding.driveLottieMeterAnim.playAnimation()
                    binding.driveLottieMeterAnim.speed = 1f
                    binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

        binding.drivevpnImgUploadAnim.visibility = View.VISIBLE
        binding.drivevpnLottieUploadAnim.visibility = View.GONE
        binding.drivevpnLottieUploadAnim.cancelAnimation()
        binding.drivevpnLottieUploadAnim.clearAnimation()
        binding.drivevpnImgDownAnim.visibility = View.VISIBLE
        binding.drivevpnLottieDownAnim.visibility = View.GONE
        binding.drivevpnLottieDownAnim.cancelAnimation()
        binding.drivevpnLottieDownAnim.clearAnimation()
        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"
        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"
    }

    // Resets the screen to idle and reports a failed connect as a 30s timeout. Every timestamp
    // read with !! here must already be stored, and mCurrentSelectServer and its appNodeId must be
    // non-null, or this throws.
    internal fun cancelConnectAnim() {
        binding.imgSmartSwitchStart.clearAnimation()
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)
        binding.drivevpnStartBtnBg.visibility = View.VISIBLE

        val alphaAnim = AnimationUtils.loadAnimation(application, R.anim.drivevpn_alpha_anim)
        binding.drivevpnStartBtnBg.startAnimation(alphaAnim)

        val composition = LottieComposition.Factory
            .fromFileSync(this, METER_UNCONNECT_JSON)
        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(composition!!)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1f
        binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"
        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"

        // The timings are millisecond differences. With start 1000, node fetched at 4000 and now
        // 31000, the values sent are "30000" total, "3000" to get the node, and "27000" since
        // then.
        AnalyticsHelper.get()
            .reportVPNConnectEvent(
                "failed",
                "30s time out " + AppDriveSettings.getConvpnfailreason(),
                (System.currentTimeMillis() - AppDriveSettings.getStartcontime()!!).toString() + "",
                (AppDriveSettings.getGetnodetime()!! - AppDriveSettings.getStartcontime()!!).toString() + "",
                (System.currentTimeMillis() - AppDriveSettings.getGetnodetime()!!).toString() + "",
                AppDriveSettings.getVipState()!!
            )

        // This report sends the literal "30" as the total instead of the measured elapsed time.
        AppsflyerHelper.get()
            .reportVPNConnectEvent(
                "failed",
                "30s time out " + AppDriveSettings.getConvpnfailreason(),
                "30",
                (AppDriveSettings.getGetnodetime()!! - AppDriveSettings.getStartcontime()!!).toString() + "",
                (System.currentTimeMillis() - AppDriveSettings.getGetnodetime()!!).toString() + "",
                AppDriveSettings.getVipState()!!
            )

        //api log
        ApiReportHelper.get()
            .conVpnFail(
                "30s time out " + AppDriveSettings.getConvpnfailreason(),
                AppDriveSettings.serverType.toString() + "",
                AppDriveSettings.getServerName(),
                AppDriveSettings.getPooo(),
                AppDriveSettings.getNodeaddress(),
                "" + mCurrentSelectServer?.appNodeId!!,
                (System.currentTimeMillis() - AppDriveSettings.getStartcontime()!!).toString() + "",
                (AppDriveSettings.getGetnodetime()!! - AppDriveSettings.getStartcontime()!!).toString() + "",
                (System.currentTimeMillis() - AppDriveSettings.getGetnodetime()!!).toString() + "",
                (AppDriveSettings.getRequesttime()!! - AppDriveSettings.getStartcontime()!!).toString() + "",
                AppDriveSettings.getServertime()!! - AppDriveSettings.getRequesttime()!!,
                linkVpnRetryTimes
            )
    }

    // Asset paths for the Lottie meter compositions.
    companion object {
        private const val METER_DISCONNECT_JSON = "meter_disconnect/meter_disconnect.json"
        private const val METER_UNCONNECT_JSON = "meter_unconnect/meter_unconnect.json"
    }
}
