package com.alvania.vpn.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.os.CountDownTimer
import android.provider.Settings
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import com.alvania.vpn.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONArray

/**
 * Remote-config app lists and texts for the floating window, the foreground-app watch that shows
 * it, and the three permission checks the permission guide asks for.
 */
object Utils {
    private const val SHOW_TIME = 5000L
    // The window comes back for the same app only after a day.
    private const val SHOW_AGAIN = 24 * 60 * 60 * 1000L

    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    var mContext: Context? = null
    var jsonArrayGame: JSONArray? = null
    var jsonArrayVideo: JSONArray? = null
    var jsonArrayStream: JSONArray? = null
    var jsonArrayBrowser: JSONArray? = null
    var jsonArrayPrivacy: JSONArray? = null
    var jsonArrayConnected: JSONArray? = null
    var jsonArrayNotConnect: JSONArray? = null
    private val handler = Handler(Looper.getMainLooper())

    // Each step's listener starts the next one: game, video, streaming, browser, privacy, then the
    // connected and not-connected texts.
    fun getGamePackageNmaeList(activity: Activity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.drive_defautls)
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
        )
        fetch(UtilsGamePackageListener(activity))
    }

    fun getVideoPackageNmaeList(activity: Activity) = fetch(VideoPackageListCompleteListener(activity))

    fun getStreamingPackageNmaeList(activity: Activity) = fetch(UtilsStreamingPackageListener(activity))

    fun getBrowserPackageNmaeList(activity: Activity) = fetch(UtilsBrowserPackageListener(activity))

    fun getPrivacyPackageNmaeList(activity: Activity) = fetch(UtilsPrivacyPackageListener(activity))

    fun getConnectedVpnText(activity: Activity) = fetch(UtilsConnectedVpnTextListener(activity))

    fun getNotConnectedVpnText(activity: Activity) = fetch(UtilsNotConnectedVpnTextListener)

    private fun fetch(listener: OnCompleteListener<Boolean?>) {
        mFirebaseRemoteConfig!!.fetchAndActivate().addOnCompleteListener(listener)
    }

    /**
     * Starts watching which app is in front, if usage access is granted.
     */
    fun startSelectOther(context: Context) {
        handler.removeCallbacks(UtilsAppUserRunnable)
        if (appUsagePermissionCheck(context)) {
            getShowDialogApp(context.applicationContext)
        }
    }

    // Looks up the app used last and checks again after 2 seconds.
    fun getShowDialogApp(context: Context) {
        mContext = context
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val time = System.currentTimeMillis()
        val appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 2000, time)
        if (appList != null && appList.isNotEmpty()) {
            val topPackageName = appList.maxByOrNull { it.lastTimeStamp }!!.packageName
            LogDriveVpnUtils.e("topPackageName >>>$topPackageName")
            showOtherApp(topPackageName, time)
        }
        handler.postDelayed(UtilsAppUserRunnable, 2000)
    }

    // A listed app in front shows the floating window for SHOW_TIME, once a day per app.
    private fun showOtherApp(packageName: String, time: Long) {
        if (ViewModleMain.isShowSuspendWindow.value == true) return
        val found = otherAppTimer(packageName) ?: return
        if (AppDriveSettings.getOtherOnce(packageName) == true
            && time - AppDriveSettings.getOtherAppShowTime(packageName + "_time")!! < SHOW_AGAIN
        ) return
        AppDriveSettings.setOtherOnce(packageName, true)
        AppDriveSettings.setOtherAppShowTime(packageName + "_time", time)
        AppDriveSettings.otherapppackagename = packageName
        AppDriveSettings.otherapptype = found.first
        ViewModleMain.isShowSuspendWindow.value = true
        found.second.start()
    }

    private fun otherAppTimer(packageName: String): Pair<String, CountDownTimer>? {
        var i = indexOf(jsonArrayGame, packageName)
        if (i >= 0) return Pair("game", UtilsShowDialogGameTimer(i, SHOW_TIME, 1000))
        i = indexOf(jsonArrayVideo, packageName)
        if (i >= 0) return Pair("video", UtilsShowDialogVideoTimer(i, SHOW_TIME, 1000))
        i = indexOf(jsonArrayStream, packageName)
        if (i >= 0) return Pair("stream", UtilsShowDialogStreamTimer(i, SHOW_TIME, 1000))
        i = indexOf(jsonArrayBrowser, packageName)
        if (i >= 0) return Pair("browser", UtilsShowDialogBrowserTimer(i, SHOW_TIME, 1000))
        i = indexOf(jsonArrayPrivacy, packageName)
        if (i >= 0) return Pair("privacy", UtilsShowDialogPrivacyTimer(i, SHOW_TIME, 1000))
        return null
    }

    private fun indexOf(list: JSONArray?, packageName: String): Int {
        if (list != null) {
            for (i in 0 until list.length()) {
                if (list.optString(i) == packageName) return i
            }
        }
        return -1
    }

    // Usage access
    fun appUsagePermissionCheck(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    // Display over other apps
    fun commonROMPermissionCheck(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
