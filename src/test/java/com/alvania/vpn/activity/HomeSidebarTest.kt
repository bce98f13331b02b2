/*
 * Robolectric tests of home's side drawer and of the new-user countdown banner. The first test
 * opens the drawer and starts each header and menu entry in turn, checking the page and extras
 * through assertStarted, which reads the next started intent. It ends with the taps on the version
 * label that turn on the easter egg. The second test backdates a failed discount to exercise the
 * week-long countdown: mid-week, on its last day and just after it ends.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alvania.base.appsflyerutil.EventDriveName
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.OpenedScreens
import com.alvania.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeSidebarTest {
    @get:Rule
    val screens = OpenedScreens()

    private fun open() = screens.open(DriveVpnHomeActivity::class.java)

    @Test
    fun sidebarOpensEachPageAndTheVersionTapsTurnOnTheEasterEgg() {
        val home = open().get()
        // Drains intents started while opening, so each assertStarted reads the page its own tap
        // started.
        started(home)
        home.binding.smartLeftMore.performClick()
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(1))
        // The drawer counts as open only after a frame drawn once the slide has run, so the looper
        // idles around this call.
        home.binding.drawer.computeScroll() // a frame drawn after the slide
        shadowOf(home.mainLooper).idle()
        assertTrue(home.binding.drawer.isDrawerOpen(Gravity.START))

        val header = home.binding.navView.getHeaderView(0)
        val signIn = header.findViewById<TextView>(R.id.smart_sidrbar_signin)
        assertEquals(home.getString(R.string.drive_register_login), signIn.text)
        signIn.performClick()
        assertStarted(home, DriveVpnEmailRegisterActivity::class.java, "referrer" to "side_bar")
        header.findViewById<View>(R.id.smart_sidebar_recharge).performClick()
        assertStarted(home, DriveVpnPayProductActivity::class.java, "referrer" to "sidebar")

        val menu = home.binding.navView.menu
        menu.performIdentifierAction(R.id.nav_share, 0)
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", text.type)
        assertEquals("Try this fast VPN: https://share-link.example/invite", text.getStringExtra(Intent.EXTRA_TEXT))
        menu.performIdentifierAction(R.id.nav_rate, 0)
        assertEquals("market://details?id=" + home.packageName, shadowOf(home).nextStartedActivity.dataString)
        menu.performIdentifierAction(R.id.nav_setting, 0)
        assertStarted(home, DriveVpnProtocalSettingActivity::class.java)
        // Help, terms and privacy each open the web view with a URL built from the page name.
        for ((item, page) in listOf(R.id.nav_help to "help", R.id.nav_terms_service to "terms", R.id.nav_privacy_policy to "policy")) {
            menu.performIdentifierAction(item, 0)
            assertStarted(home, DriveVpnWebViewActivity::class.java, "url" to "https://app-site.example/$page.html")
        }

        val version = home.binding.navView.findViewById<TextView>(R.id.tv_version)
        assertEquals("Version 1.0.4", version.text.toString())
        // Five taps leave the easter egg off; the sixth turns it on.
        repeat(5) { version.performClick() }
        assertFalse(AppDriveSettings.easterweegg)
        version.performClick()
        assertTrue(AppDriveSettings.easterweegg)
    }

    @Test
    fun newUserBannerCountsDownTheWeekAfterAFailedDiscountAndOpensTheOffer() {
        AppDriveSettings.premiumResult = "discount_pay_fail"
        // The discount failed a day ago, so six days of the week are left.
        AppDriveSettings.premiumFailTime = System.currentTimeMillis() - DAY
        val home = open().get()
        waitUntil { home.binding.drivevpnRelativeNewuser.visibility == View.VISIBLE }
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(2))
        val b = home.binding
        // About 2 s after opening, 6 days minus a few seconds show as 05:23:59:xx; substring(0, 8)
        // drops the seconds, which vary.
        val left = listOf(b.tvDriveDay, b.tvDriveHour, b.tvDriveMins, b.tvDriveSec).joinToString(":") { it.text }
        assertEquals("05:23:59", left.substring(0, 8))
        assertEquals(View.VISIBLE, b.drivevpnLinDay.visibility)
        assertEquals(View.GONE, b.drivevpnLinSec.visibility)
        started(home)
        b.drivevpnRelativeNewuser.performClick()
        assertStarted(home, DriveVpnNewUserActivity::class.java)
        // The reported event carries the countdown shown at the tap.
        assertTrue(AppDriveSettings.datalist!!.any { it.event == EventDriveName.NEWUSERCLICKHOMEENTER && it.data.contains(left) })

        // the last day shows seconds instead of days; a week after the failure the banner ends
        AppDriveSettings.premiumFailTime = System.currentTimeMillis() - 7 * DAY + 5000
        // The failure is dated 7 days minus 5 s ago, so 5 s are left: the day shows 00 and the
        // seconds row appears.
        val lastDay = open().get()
        waitUntil { lastDay.binding.drivevpnRelativeNewuser.visibility == View.VISIBLE }
        shadowOf(lastDay.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals("00", lastDay.binding.tvDriveDay.text)
        assertEquals(View.VISIBLE, lastDay.binding.drivevpnLinSec.visibility)
        // After 6 s in all the week is over and the banner hides.
        shadowOf(lastDay.mainLooper).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, lastDay.binding.drivevpnRelativeNewuser.visibility)
    }

    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()

    private fun assertStarted(activity: Activity, page: Class<*>, vararg extras: Pair<String, String>) {
        // Reads the next started intent, then checks its class and each given string extra.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(page.name, intent.component!!.className)
        for ((key, value) in extras) assertEquals(value, intent.getStringExtra(key))
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 milliseconds.
         */
        const val DAY = 86_400_000L
    }
}
