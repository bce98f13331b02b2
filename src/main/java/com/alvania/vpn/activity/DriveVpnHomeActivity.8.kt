package com.alvania.vpn.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast

import com.airbnb.lottie.LottieComposition
import com.android.support.Logger
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.base.utils.VPNConfig
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.DrivevpnHomePageBinding
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(),
    VPNDriveManager.ConnectListener, DriveGuideRechargeDialog.OnBtnClickListener,
    DriveLogOuttEmailDialog.OnLogOutListener, View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable,
    RecyclerViewReal.OnItemClickListener, GooglePlayHelper.SubResultMainListener,
    GooglePlayHelper.SubResultFailMainListener {
    private lateinit var TAG: String


    private lateinit var scoreText: Array<String>
    private var valueAnimator: ValueAnimator? = null


    internal var driveServerConnecting: Boolean = false


    private fun startConnectFirst() {
        // The button stays disabled and the flag stays set until onFailed resets both, so taps are
        // ignored while a connection is in progress.
        binding.drivevpnStartConnectBtn.isEnabled = false
        driveServerConnecting = true

        // Both compositions load synchronously on the calling thread before anything plays, so the
        // end animation is ready when the begin animation finishes.
        val beginAnimation =
            LottieComposition.Factory.fromFileSync(this, "meter_connecting_begin/meter_connecting_begin.json")
        val completeAnimation =
            LottieComposition.Factory.fromFileSync(this, "meter_connecting_end/meter_connecting_end.json")

        // Cancelling and zeroing progress before swapping compositions makes the new one start
        // from its first frame.
        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(beginAnimation)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1.0f
        binding.driveLottieMeterAnim.repeatCount =0

        // The begin animation plays once, then this listener replaces it with the end animation
        // looping indefinitely.
        binding.driveLottieMeterAnim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                LogDriveVpnUtils.e("startConnectFirst>>onAnimationStart")
            }

            override fun onAnimationEnd(animator: Animator) {
                binding.driveLottieMeterAnim.cancelAnimation()
                binding.driveLottieMeterAnim.progress = 0f
                binding.driveLottieMeterAnim.setComposition(completeAnimation)
                binding.driveLottieMeterAnim.playAnimation()
                binding.driveLottieMeterAnim.speed = 1.0f
                binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        // The idle pulse background is hidden while connecting, and onFailed shows it again.
        binding.drivevpnStartBtnBg.visibility = View.GONE
        binding.drivevpnStartBtnBg.clearAnimation()

        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_connecting_switch_img)
        val animation1 = AnimationUtils.loadAnimation(
            application,
            R.anim.drivevpn_rotate_anim
        )
        val lin1 = LinearInterpolator()
        animation1.interpolator = lin1
        binding.imgSmartSwitchStart.startAnimation(animation1)

        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_ing)
        binding.smartConingDot.visibility = View.VISIBLE
        // This cycles 0..4 every second, and the modulo maps the value into scoreText. For
        // example, with 3 entries, value 4 shows index 1. scoreText must not be empty, or the
        // modulo throws.
        valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000)
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Int
                binding.smartConingDot.text = scoreText[value % scoreText.size]
            }
        })
        valueAnimator?.start()
    }



    internal var myCount: MyCount? = null
    internal fun downtime60() {
        LogDriveVpnUtils.e("$TAG===连接中 30秒超时 取消链接")
        // This runs 30 000 ms in total with a 1 000 ms tick. The reference is kept so onFailed can
        // cancel it.
        myCount = MyCount((1000 * 30).toLong(), 1000)
        myCount!!.start()
    }


    override fun onFailed() {
        Logger.e(TAG + "onFailed()")
        AppDriveSettings.disvpntype = "node_error_dis"

        binding.smartConingDot.visibility = View.GONE
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }

        binding.imgSmartSwitchStart.clearAnimation()
        binding.imgSmartSwitchStart.setImageResource(R.drawable.drivevpn_start_switch_img)

        binding.drivevpnStartBtnBg.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(
            application,
            R.anim.drivevpn_alpha_anim
        )
        binding.drivevpnStartBtnBg.startAnimation(animation)


        val lottieAnimationView =
            LottieComposition.Factory.fromFileSync(this, "meter_unconnect/meter_unconnect.json")

        binding.driveLottieMeterAnim.cancelAnimation()
        binding.driveLottieMeterAnim.progress = 0f
        binding.driveLottieMeterAnim.setComposition(lottieAnimationView)
        binding.driveLottieMeterAnim.playAnimation()
        binding.driveLottieMeterAnim.speed = 1.0f
        binding.driveLottieMeterAnim.repeatCount = ValueAnimator.INFINITE


        binding.smartSwitchPink.visibility = View.VISIBLE
        binding.imgSmartHomeEarth.visibility = View.VISIBLE


        // When linkVpnThread is false, this returns early for another retry. The button stays
        // disabled, the connecting flag stays set and the countdown keeps running.
        if (!linkVpnThread) {

            LogDriveVpnUtils.e("节点链接失败，进行下次重试:" + linkVpnRetryTimes)
            return
        } else {
            if (null != linkVpnHandler) {
                // This drops the pending retry so it cannot fire after the failure is handled.
                linkVpnHandler!!.removeCallbacks(vpnRunnable)
            }
            // The flag is set before reporting, so further onFailed calls send nothing until it is
            // cleared.
            if (!linkVPNonFail) {
                linkVPNonFail = true
                // The three durations are total, node fetch and time since node. For example, with
                // start 1000, node 1400 and now 2600, they are "1600", "400" and "1200".
                AppsflyerHelper.get().reportVPNConnectEvent(
                    "failed",
                    AppDriveSettings.convpnfailreason,
                    (System.currentTimeMillis() - AppDriveSettings.startcontime as Long).toString() + "",
                    (AppDriveSettings.getnodetime as Long - AppDriveSettings.startcontime as Long).toString() + "",
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime as Long).toString() + "",
                    AppDriveSettings.vipState as Int
                )

                AnalyticsHelper.get().reportVPNConnectEvent(
                    "failed",
                    AppDriveSettings.convpnfailreason,
                    (System.currentTimeMillis() - AppDriveSettings.startcontime as Long).toString() + "",
                    (AppDriveSettings.getnodetime as Long - AppDriveSettings.startcontime as Long).toString() + "",
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime as Long).toString() + "",
                    AppDriveSettings.vipState as Int
                )
                // A selected server with a non-null appNodeId is required here, or the !! throws.
                ApiReportHelper.get().conVpnFail(
                    AppDriveSettings.convpnfailreason,
                    AppDriveSettings.serverType.toString() + "",
                    AppDriveSettings.serverName,
                    AppDriveSettings.pooo,
                    AppDriveSettings.nodeaddress,
                    mCurrentSelectServer?.appNodeId!!.toInt().toString() + "",
                    (System.currentTimeMillis() - AppDriveSettings.startcontime as Long).toString() + "",
                    (AppDriveSettings.getnodetime as Long - AppDriveSettings.startcontime as Long).toString() + "",
                    (System.currentTimeMillis() - AppDriveSettings.getnodetime as Long).toString() + "",
                    (AppDriveSettings.requesttime as Long - AppDriveSettings.startcontime as Long).toString() + "",
                    (AppDriveSettings.servertime as Long - AppDriveSettings.requesttime as Long),
                    linkVpnRetryTimes
                )
            }
        }

        driveServerConnecting = false
        binding.drivevpnStartConnectBtn.isEnabled = true
        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_no)

        // These steps reset the connected timer and rate labels to their idle values.
        VPNConfig.removeStartConnectionTime()
        binding.smartHomeVpnTime.stop()
        binding.smartHomeVpnTime.text = "00:00:00"

        binding.tvUpload.text = "0 Mb/s"
        binding.tvDowning.text = "0 Mb/s"
        // Cancelling the countdown stops it from firing after the failure has already been
        // handled.
        if (null != myCount) {
            myCount!!.cancel()
        }
        /**初始引导Vip弹窗*/
        if (AppDriveSettings.vipState == 0) {
            // A vipState of 0 opens the recharge guide and 1 shows a toast. Any other value shows
            // nothing.
            payDialogGuide(false)
        } else if (AppDriveSettings.vipState == 1) {
            Toast.makeText(this, resources.getString(R.string.drive_vip_convpn_fail), Toast.LENGTH_LONG).show()
        }

    }
    override fun onPause() {
        super.onPause()

        // The current language is stored on every pause.
        AppDriveSettings.setCurrentPhoneLanguage(
            AppDriveSettings.getCurrentLanguage(
                application
            )
        )

    }




    internal var linkVpnThread: Boolean = false
    internal var linkVpnRetryTimes = 0
    private var linkVPNonFail = false
    private var vpnRunnable: Runnable? = null
    private var linkVpnHandler: Handler? = null
    internal var mCurrentSelectServer: DrivevpnCountryNodeModel? = null


}
