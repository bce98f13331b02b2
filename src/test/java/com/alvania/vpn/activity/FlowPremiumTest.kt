/*
 * Robolectric test for the flow premium paywall. It shows the user's total data, fetches products
 * into Room when none are kept, lists them with monthly prices and buys the chosen product through
 * ShadowPaidPlay. The test signs in with the shared signIn helper. It keeps the controller in a
 * field so that @After can pause, stop and destroy the activity and reset the paid flag, even when
 * an assertion fails.
 */
package com.alvania.vpn.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvania.first
import com.alvania.signIn
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The flow premium paywall, opened from Home when the free data runs out. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class FlowPremiumTest {
    private var controller: ActivityController<DriveVpnFlowPremiunActivity>? = null

    @After
    fun close() {
        ShadowPaidPlay.paid = false
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun showsTheTotalFlowAndBuysTheChosenProductThenGoesHome() {
        val login = signIn("flow-premium-1")
        AppDriveSettings.userTotalFlow = "300MB"
        // Empties the product table so the page has to fetch the list from the server.
        Room.db.serverDao.deleteAllProduct()
        ShadowPaidPlay.paid = true
        controller = Robolectric.buildActivity(DriveVpnFlowPremiunActivity::class.java).setup()
        val page = controller!!.get()
        assertEquals("300MB", page.findViewById<TextView>(R.id.flow_total).text.toString())

        // nothing kept yet: the list comes from the server and is kept split
        val kept = Room.db.serverDao.faseProductList().first { it.isNotEmpty() }
        val quarter = kept.first { it.thirdPartyId == "drive_quarter" }
        // The price is kept split into unit, whole part and fraction, so $8.33 is stored as "$",
        // "8" and ".33".
        assertEquals(listOf("$", "8", ".33"), listOf(quarter.danwei, quarter.costPrice, quarter.point))

        val grid = page.findViewById<RecyclerView>(R.id.drive_flow_premium_recycler_view)
        // Measures and lays out the grid at a fixed 1080 by 1920 on each call, so cards exist to
        // read, and returns the cards in order.
        val cards = {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            (0 until grid.childCount).map { grid.getChildAt(it) }
        }
        // Three cards in list order. The second shows 8.33, the same price as drive_quarter's kept
        // parts.
        waitUntil { cards().map { it.findViewById<TextView>(R.id.drive_price_bottom).text.toString() } == listOf("USD9.99/month", "USD8.33/month", "USD4.99/month") }
        // Selects the second card, then pays.
        cards()[1].findViewById<View>(R.id.re_root).performClick()
        page.findViewById<View>(R.id.drive_flow_premium_paybtn).performClick()
        waitUntil { page.isFinishing }

        val expire = TestDriveApplication.server!!.account(login.userId).get("vipExpire").asLong
        // The purchase is expected to extend VIP by 91 to 92 days from now, counting 86,400,000 ms
        // per day.
        assertTrue(expire in System.currentTimeMillis() + 91 * 86_400_000L..System.currentTimeMillis() + 92 * 86_400_000L)
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals(expire, AppDriveSettings.vipTime)
        assertEquals(DriveVpnHomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
