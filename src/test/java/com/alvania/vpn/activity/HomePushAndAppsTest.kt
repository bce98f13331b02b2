/*
 * Robolectric tests of how the home screen handles a stored push action and the floating window it
 * shows over listed apps. The first test stores an action and the push show/click flags before
 * opening home. It checks the page started, the local-push analytics events, the cleared settings,
 * and the FCM token reaching the server account. The second test grants the overlay permission,
 * feeds a usage-stats entry for a video app and drives the floating window through its watch, a
 * tap on it and the once-a-day limit.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.alvania.base.appsflyerutil.EventDriveName
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.vpn.util.SuspendwindowService
import com.alvania.vpn.util.Utils
import com.alvania.vpn.util.ViewModleMain
import com.alvania.OpenedScreens
import com.alvania.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class HomePushAndAppsTest {
    @get:Rule
    val screens = OpenedScreens()

    private fun open() = screens.open(DriveVpnHomeActivity::class.java)

    @Test
    fun pushActionOpensItsPageCountsTheLocalPushAndTheFcmTokenReachesTheServer() {
        // Set before opening, because home reads the action and the flags as it starts.
        AppDriveSettings.setAction("show_flow_premium")
        AppDriveSettings.pushshow = "1"
        AppDriveSettings.pushclick = "1"
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        // The count is taken first, so drop(logged) compares only events logged by this opening.
        val logged = analytics.loggedEvents.size
        val controller = open()
        val home = controller.get()
        assertEquals(listOf(DriveVpnFlowPremiunActivity::class.java.name), started(home))
        assertEquals("", AppDriveSettings.action)
        assertEquals(listOf("show_local_push", "click_local_push"),
            analytics.loggedEvents.drop(logged).map { it.getString("event_name") }.filter { it!!.endsWith("_local_push") })
        // Home clears both flags after logging them; joined, they give the empty string.
        assertEquals("", AppDriveSettings.pushshow + AppDriveSettings.pushclick)

        waitUntil { AppDriveSettings.accessToken!!.isNotEmpty() }
        AppDriveSettings.setAction("show_sign_alert")
        // A pause and resume make home read the newly stored action.
        controller.pause().resume()
        assertEquals(DriveVpnSignFlowActivity::class.java.name, started(home).single())
        waitUntil { AppDriveSettings.userId.isNotEmpty() }
        val token = FirebaseMessaging.getInstance().token.result
        // The server keeps a JSON element, whose toString wraps a string in quotes; hence the
        // escaped quotes.
        waitUntil { TestDriveApplication.server!!.account(AppDriveSettings.userId)["fcmToken"].toString() == "\"$token\"" }
    }

    @Test
    fun listedAppInFrontShowsTheFloatingWindowOnceADayAndItsTapOpensTheApp() {
        // Without the overlay permission the service could not add its window.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val home = open().get()
        waitUntil { Utils.jsonArrayNotConnect != null }
        assertEquals("com.google.android.youtube", Utils.jsonArrayVideo!!.getString(0))
        assertTrue(AppDriveSettings.datalist!!.count { it.event == EventDriveName.FIREBASERESULT } >= 7)
        // Robolectric only records a started service, so the test then builds and starts its own
        // instance.
        assertEquals(SuspendwindowService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val service = Robolectric.buildService(SuspendwindowService::class.java).create().startCommand(0, 1)
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // The floating window is any window-manager view other than home's decor view.
        val floating = { windowManager.views.filter { it !== home.window.decorView } }

        // YouTube comes to the front: within the 2 s watch the window shows one of the not-connected texts
        val now = System.currentTimeMillis()
        // The last time stamp lies an hour ahead, so the video app stays the latest in front for
        // the whole watch.
        shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).addUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.google.android.youtube")
                .setFirstTimeStamp(now - 60_000).setLastTimeStamp(now + 3_600_000).build()
        )
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(2))
        assertEquals("com.google.android.youtube", AppDriveSettings.otherapppackagename)
        assertEquals("video", AppDriveSettings.otherapptype)
        val window = floating().single() as ViewGroup
        val text = (window.getChildAt(0) as TextView).text.toString()
        // Which not-connected text is picked is not fixed, so any entry of the list is accepted.
        assertTrue((0 until Utils.jsonArrayNotConnect!!.length()).any { Utils.jsonArrayNotConnect!!.getString(it) == text })

        // a tap closes it and opens the app
        started(home)
        window.performClick()
        shadowOf(home.mainLooper).idle()
        // The tap removes the window and starts home, with the tapped app's package in the
        // reported event.
        assertEquals(0, floating().size)
        assertEquals(DriveVpnHomeActivity::class.java.name, started(home).single())
        assertTrue(AppDriveSettings.datalist!!.any {
            it.event == EventDriveName.CLICK_TOAST_ON_OTHERAPP && it.data.contains("com.google.android.youtube")
        })

        // the same app stays in front: not shown again that day
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(10))
        assertEquals(0, floating().size)
        // The shared flag also says no window is showing after the second watch.
        assertEquals(false, ViewModleMain.isShowSuspendWindow.value)
        // Destroying the service ends its watch, so it cannot outlive the test.
        service.destroy()
    }

    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
}
