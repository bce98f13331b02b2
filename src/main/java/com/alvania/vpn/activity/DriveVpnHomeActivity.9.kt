package com.alvania.vpn.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import com.airbnb.lottie.LottieComposition
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.dialog.DriveLogOuttEmailDialog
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

class DriveVpnHomeActivity : BaseDriveActivity<DrivevpnHomePageBinding>(),
    VPNDriveManager.ConnectListener,
    DriveGuideRechargeDialog.OnBtnClickListener,
    DriveLogOuttEmailDialog.OnLogOutListener,
    View.OnClickListener,
    GooglePlayHelper.ClickNotiLaunchApp, Parcelable, RecyclerViewReal.OnItemClickListener,
    GooglePlayHelper.SubResultMainListener, GooglePlayHelper.SubResultFailMainListener {

    private val TAG = DriveVpnHomeActivity::class.java.simpleName + ":"

    var linkErrorDis: Boolean = false
    private var linkVpnHandler: Handler? = null
    private var vpnRunnable: Runnable? = null

    var myCount: MyCount? = null

    private var valueAnimator: ValueAnimator? = null

    var linkVpnThread: Boolean = false

    var linkVpnRetryTimes: Int = 0

    private var vpnConnecting: Boolean = false

    private var vpnConnecCancel: Boolean = false

    private var isAutoConDownTime: Boolean = false

    var driveServerConnecting: Boolean = false

    /**
     * vpn连接成功
     */
    override fun onConnected() {
        LogDriveVpnUtils.e("${TAG}onConnected: vpn连接成功${vpnConnecting}")
        binding.smartConingDot.visibility = View.GONE
        valueAnimator?.cancel()

        // Runs before the vpnConnecting check, so the connected display is shown even for
        // connections this screen did not start.
        startConnectSecond()

        binding.imgSmartSwitchStart.apply {
            clearAnimation()
            setImageResource(R.drawable.drivevpn_stop_switch_img)
            startAnimation(AnimationUtils.loadAnimation(application, R.anim.drivevpn_zoom_in))
        }

        // Stored before the timers start, because the reported durations subtract from this value.
        AppDriveSettings.convpnsuccesstime = System.currentTimeMillis()

        isAutoConDownTime = false
        TrafficManager.start()
        driveServerConnecting = false
        // Everything above runs on every connect callback; the retry cleanup, delayed guide and
        // event reports below run only when this screen started the attempt, so a callback with
        // vpnConnecting false reports nothing.
        if (!vpnConnecting) {
            return
        }
        LogDriveVpnUtils.e("试了几次vpn链接>>$linkVpnRetryTimes")
        linkVpnThread = true
        linkErrorDis = true
        // Drops the pending connect runnable so it cannot fire after success.
        linkVpnHandler?.removeCallbacks(vpnRunnable)
        vpnConnecCancel = false
        vpnConnecting = false
        myCount?.cancel()

        // The interval is longer than the total, so this only waits 500 ms and then runs onFinish
        // once.
        object : CountDownTimer(500, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                binding.drivevpnStartConnectBtn.isEnabled = true

                // Records the first success once, and only for users whose VIP state is not 1.
                if (!AppDriveSettings.getFirstConvpnSuccess()) {
                    if (AppDriveSettings.getVipState() != 1) {
                        AppDriveSettings.setFirstConvpnSuccess(true)
                        AppDriveSettings.setFirstConvpnSuccessTime(System.currentTimeMillis())

                    }
                }

                if (AppDriveSettings.getVipState() == 0) {
                    rotationFlow()
                }
                conSuccessGuide()

            }
        }.start()

        // Acts as a one-second delay; onTick is empty, so only onFinish matters.
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // The `!!` here require startcontime and getnodetime to be set before this fires,
                // or the timer throws. Example: start 1000, node 1400, success 2600 reports total
                // 1600, node fetch 400 and tunnel 1200 ms.
                AppsflyerHelper.get().reportVPNConnectEvent(
                    "success",
                    "",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    AppDriveSettings.getVipState()!!
                )


                AnalyticsHelper.get().reportVPNConnectEvent(
                    "success",
                    "",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    AppDriveSettings.getVipState()!!
                )

                // requesttime and servertime must also be set; the last figure passed is the
                // server round trip, servertime minus requesttime.
                ApiReportHelper.get().conVpnSuccess(
                    "${AppDriveSettings.serverType}", AppDriveSettings.serverName,
                    AppDriveSettings.pooo, AppDriveSettings.nodeaddress,

                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.getnodetime!! - AppDriveSettings.startcontime!!}",
                    "${AppDriveSettings.convpnsuccesstime!! - AppDriveSettings.getnodetime!!}",
                    "${AppDriveSettings.requesttime!! - AppDriveSettings.startcontime!!}",
                    AppDriveSettings.servertime!! - AppDriveSettings.requesttime!!,
                    linkVpnRetryTimes
                )
            }
        }.start()


        // Only server type 1 sends the WireGuard success report.
        when (AppDriveSettings.serverType) {
            1 -> {
                homeViewModel.wireguardSuccessReport()
            }
        }
    }


    private fun startConnectSecond() {
        LogDriveVpnUtils.e("startConnectSecond ")
        var composition: LottieComposition? = null
        var compositionEnd: LottieComposition? = null
        // Both animation files load synchronously on the calling thread. A null result makes the
        // `!!` below throw.
        composition = LottieComposition.Factory.fromFileSync(
            this@DriveVpnHomeActivity,
            "meter_connected_begin/meter-connected-begin.json"
        )

        compositionEnd = LottieComposition.Factory.fromFileSync(
            this@DriveVpnHomeActivity,
            "meter_connect_success/meter_connect_success.json"
        )

        binding.driveLottieMeterAnim.apply {
            cancelAnimation()
            progress = 0f
            setComposition(composition!!)
            playAnimation()
            speed = 1f
            // With no repeats the intro ends once, which triggers the switch in onAnimationEnd.
            repeatCount = 0
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    LogDriveVpnUtils.e("startConnectSecond>>onAnimationStart")
                }

                // After the intro animation, switch to the looping success animation
                override fun onAnimationEnd(animation: Animator) {
                    binding.driveLottieMeterAnim.apply {
                        cancelAnimation()
                        progress = 0f
                        setComposition(compositionEnd!!)
                        playAnimation()
                        speed = 1f
                        // Loops until the next cancelAnimation.
                        repeatCount = -1
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }

        binding.drivevpnImgUploadAnim.visibility = View.GONE
        binding.drivevpnLottieUploadAnim.visibility = View.VISIBLE
        binding.drivevpnLottieUploadAnim.imageAssetsFolder = "upload/images"
        binding.drivevpnLottieUploadAnim.setAnimation("upload/upload.json")
        binding.drivevpnLottieUploadAnim.playAnimation()

        binding.drivevpnImgDownAnim.visibility = View.GONE
        binding.drivevpnLottieDownAnim.visibility = View.VISIBLE
        binding.drivevpnLottieDownAnim.imageAssetsFolder = "down/images"
        binding.drivevpnLottieDownAnim.setAnimation("down/down.json")
        binding.drivevpnLottieDownAnim.playAnimation()

        binding.smartBottomVpnconState.text = getString(R.string.drive_connection_status_success)
        VPNConfig.setStartConnectionTime(System.currentTimeMillis())
        binding.smartHomeVpnTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(chronometer: Chronometer) {
                val time = System.currentTimeMillis()
                // Base is set from wall-clock time, not elapsedRealtime, so this must subtract
                // from currentTimeMillis too. Example: 3,725,000 ms gives 1 h, 2 min, 5 s and
                // shows "01:02:05".
                val ms = time - chronometer.base
                val hour = (ms / 3600_000).toInt()
                val minute = (ms - hour * 3600_000).toInt() / 60_000
                val second =
                    ((ms - hour * 3600_000).toInt() - minute * 60_000) / 1000

                val clockText = buildString {
                    // Hours get no upper cap, so 100 hours and more show three digits.
                    append(if (hour < 10) "0" else "")
                    append(hour)
                    append(":")
                    append(if (minute < 10) "0" else "")
                    append(minute)
                    append(":")
                    append(if (second < 10) "0$second" else second)
                }
                binding.smartHomeVpnTime.text = clockText
            }

        }
        // The listener is set first so the first tick after start already uses this format instead
        // of the default text.
        binding.smartHomeVpnTime.base = System.currentTimeMillis()
        binding.smartHomeVpnTime.start()
    }

}
