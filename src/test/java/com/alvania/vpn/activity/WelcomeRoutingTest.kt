/*
 * Robolectric tests of where the welcome activity sends the user at start. Each check launches
 * DriveVpnWelcomeActivity, waits for it to finish, and reads the simple class name of the activity
 * it started. Between launches the tests set AppDriveSettings fields that steer the choice. Those
 * values carry from launch to launch, so each block restores what it changed. Purchases come from
 * BillingClient with ShadowPaidPlay switched to paid (buy, then acknowledge). paidOff switches it
 * off after each test, which also empties the account's purchases.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.waitUntil
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ShadowPaidPlay
import com.android.billingclient.api.SkuDetails
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class WelcomeRoutingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds (60 × 60 × 1000). Timestamps below are set as now minus multiples
     * of it, so 25 * hour lies past a one-day mark and 23 * hour falls short of it.
     */
    private val hour = 3_600_000L

    @After
    fun paidOff() {
        ShadowPaidPlay.paid = false
    }

    /**
     * The extras lambda runs on the intent before the activity is built. setup drives the activity
     * through create, start and resume, and the wait on isFinishing comes before callers read the
     * activity it started.
     */
    private fun launch(extras: Intent.() -> Unit = {}): DriveVpnWelcomeActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, DriveVpnWelcomeActivity::class.java).apply(extras)
        val welcome = Robolectric.buildActivity(DriveVpnWelcomeActivity::class.java, intent).setup().get()
        waitUntil { welcome.isFinishing }
        return welcome
    }

    /**
     * Takes the oldest started intent off the shadow's queue, so each call reads a new one, and
     * keeps the text after the last dot: com.alvania.vpn.activity.DriveVpnHomeActivity gives
     * DriveVpnHomeActivity. If no activity was started, the !! fails.
     */
    private fun next(welcome: DriveVpnWelcomeActivity): String =
        shadowOf(welcome).nextStartedActivity.component!!.className.substringAfterLast('.')

    private fun route() = next(launch())

    @Test
    fun firstLaunchOpensFirstGuideThenReturningUserGoesHomeWithOfflineToast() {
        val guide = shadowOf(launch { putExtra("action", "flow") }).nextStartedActivity
        assertEquals(DriveFirstGuidePage::class.java.name, guide.component!!.className)
        assertEquals("flow", guide.getStringExtra("action"))
        assertEquals("flow", AppDriveSettings.action)
        assertTrue(AppDriveSettings.firstLaunch)

        // Counted before the second launch, so that drop(logged) at the end looks only at events
        // logged by that launch.
        val logged = AppsFlyerLib.getInstance().loggedEvents.size
        // With no active network, the returning user is expected to go Home and see the no-network
        // toast.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals("DriveVpnHomeActivity", route())
        assertEquals(app.getString(com.alvania.vpn.R.string.drive_no_network), ShadowToast.getTextOfLatestToast())
        assertTrue(AppsFlyerLib.getInstance().loggedEvents.drop(logged).any { it.toString().contains("launch_app") })
    }

    @Test
    fun secondGuidePageShowsToNonVipColdStartsADayAfterFirstConnectionWithinCaps() {
        val now = System.currentTimeMillis()
        AppDriveSettings.firstLaunch = true
        AppDriveSettings.firstConvpnSuccess = true
        AppDriveSettings.firstConvpnSuccessTime = now - 25 * hour
        assertTrue(AppDriveSettings.appcoldstart)

        // gates: VIP, warm start, never connected, first connection under a day ago
        AppDriveSettings.vipState = 1
        assertEquals("DriveVpnHomeActivity", route())
        AppDriveSettings.vipState = 0
        AppDriveSettings.appcoldstart = false
        assertEquals("DriveVpnHomeActivity", route())
        AppDriveSettings.appcoldstart = true
        AppDriveSettings.firstConvpnSuccess = false
        assertEquals("DriveVpnHomeActivity", route())
        AppDriveSettings.firstConvpnSuccess = true
        AppDriveSettings.firstConvpnSuccessTime = now - 23 * hour
        assertEquals("DriveVpnHomeActivity", route())
        AppDriveSettings.firstConvpnSuccessTime = now - 25 * hour

        // first showing opens the 24 h window
        assertEquals("DriveVpnSecondGuidePage", route())
        assertFalse(AppDriveSettings.firstEnterGuide)
        assertEquals(1, AppDriveSettings.showguidepagecount)
        // within the window: 1 h apart, at most 3
        AppDriveSettings.enterGuidePageTime = now - hour / 2
        assertEquals("DriveVpnHomeActivity", route())
        // Two hours back passes the gap each time, raising the count to 2 and then 3. After the
        // third showing the cap sends the next launch Home even though the gap is met.
        for (count in 2..3) {
            AppDriveSettings.enterGuidePageTime = now - 2 * hour
            assertEquals("DriveVpnSecondGuidePage", route())
            assertEquals(count, AppDriveSettings.showguidepagecount)
        }
        assertEquals("DriveVpnHomeActivity", route())
        // after the window: a new one starts, still 1 h apart
        AppDriveSettings.firstEnterGuideTime = now - 25 * hour
        AppDriveSettings.enterGuidePageTime = now - hour / 2
        assertEquals("DriveVpnHomeActivity", route())
        AppDriveSettings.enterGuidePageTime = now - 2 * hour
        assertEquals("DriveVpnSecondGuidePage", route())
        assertEquals(1, AppDriveSettings.showguidepagecount)
    }

    @Test
    fun purchaseQueryRoutesHomeOrThroughGuideRules() {
        val purchase = buy()
        // unacknowledged subscription → Home
        assertEquals("DriveVpnHomeActivity", route())
        assertTrue(AppDriveSettings.firstLaunch)

        // From here on the purchase is acknowledged, so the backend order id and its saved flag
        // decide. A missing or already saved order gives the first guide page, and one not yet
        // saved gives Home.
        acknowledge(purchase)
        AppDriveSettings.firstLaunch = false
        assertEquals("DriveFirstGuidePage", route())  // no backend order id
        AppDriveSettings.orderid = "AO1"
        AppDriveSettings.saveOrder = true
        AppDriveSettings.firstLaunch = false
        assertEquals("DriveFirstGuidePage", route())  // order already saved
        AppDriveSettings.saveOrder = false
        assertEquals("DriveVpnHomeActivity", route())  // order not yet saved

        // no purchases, or the query failed: a pending Play order id goes Home, else guide rules
        ShadowPaidPlay.paid = false
        AppDriveSettings.gpSubResult = "GPA.1"
        assertEquals("DriveVpnHomeActivity", route())
        // This launch's own started activity is read and dropped first, so the next call to next
        // sees only what onSubResult starts.
        val welcome = launch()
        next(welcome)
        welcome.onSubResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, null, "PAYMENT")
        assertEquals("DriveVpnHomeActivity", next(welcome))
        AppDriveSettings.gpSubResult = ""
        AppDriveSettings.firstLaunch = false
        welcome.onSubResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, null, "PAYMENT")
        assertEquals("DriveFirstGuidePage", next(welcome))
    }

    /**
     * The listener keeps the first purchase of each update. On a cancelled launch the list is null
     * and bought stays null.
     */
    private val client = BillingClient.newBuilder(app).setListener { _, list -> bought = list?.get(0) }.build()
    private var bought: Purchase? = null

    /** A subscription bought on the Play account (billing switched to paid). */
    private fun buy(): Purchase {
        ShadowPaidPlay.paid = true
        // The stub marks the client connected inside startConnection, and ShadowPaidPlay checks
        // that flag. The purchase can therefore be launched at once, without waiting for the empty
        // setup callbacks.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // Built straight from Play's product JSON rather than queried. 9990000 micros is 9.99 USD.
        val sku = SkuDetails("""{"productId":"drive_month","type":"subs","price_amount_micros":9990000,"price_currency_code":"USD"}""")
        client.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).setup().get(),
            BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        // The purchase reaches the listener through a message posted to the main looper, so the
        // test waits for it.
        waitUntil { bought != null }
        return bought!!
    }

    private fun acknowledge(purchase: Purchase) {
        // The stub sets the flag on the held Purchase object, which is the same one the listener
        // handed to bought, so the wait can watch it.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        waitUntil { purchase.isAcknowledged }
    }
}
