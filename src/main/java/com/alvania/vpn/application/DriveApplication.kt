/*
 * Prepares process-wide state when the app process starts: the network setup, the start flags, a
 * persistent device id, the VPN manager, the reporting helpers and a billing helper kept in a
 * companion field. The companion can also rerun the same network setup later and open the app's
 * store page.
 */
package com.alvania.vpn.application

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alvania.base.AppDriveEnv
import com.alvania.base.VPNDriveManager
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.http.DriveAppManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.util.AnalyticsHelper
import com.alvania.vpn.util.GooglePlayHelper
import com.android.support.SupportApplication
import java.util.UUID

open class DriveApplication : SupportApplication() {

    override fun onCreate() {
        super.onCreate()
        // setAppManage repeats this exact call with the same two environment flags.
        DriveAppManager.instance.init(this, AppDriveEnv.DEVELOP, AppDriveEnv.OPEN_LOG)
        // A process start is a cold start; the device id stays once made.
        AppDriveSettings.appcoldstart = true
        AppDriveSettings.appAutoColdStart = true
        // Only an empty id is replaced, so any stored value, whatever its form, is kept as it is.
        if (AppDriveSettings.adid.isEmpty()) AppDriveSettings.adid = UUID.randomUUID().toString()
        VPNDriveManager.init()
        AppsflyerHelper.get().init(this)
        AnalyticsHelper.get().init(this)
        // Callers of the companion field see the instance made here for the life of this process.
        billingClient = GooglePlayHelper()
    }

    companion object {
        /**
         * Null until onCreate assigns it.
         */
        var billingClient: GooglePlayHelper? = null

        // The domain and address settings may have changed: the network is set up again from them.
        fun setAppManage() {
            DriveAppManager.instance.init(SupportApplication.getApplication(), AppDriveEnv.DEVELOP, AppDriveEnv.OPEN_LOG)
        }

        fun toGooglePlay() {
            val app = SupportApplication.getApplication()
            // FLAG_ACTIVITY_NEW_TASK is required because the Application context has no task of
            // its own to start the activity into.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                app.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If no app handles the market scheme, the same intent and flag are reused with
                // the store's web address instead.
                app.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)))
            }
        }
    }
}
