/*
 * Robolectric tests drive the new-user offer screen against the test server and a shadowed billing
 * client. The static ShadowPaidPlay.paid flag decides whether a purchase succeeds. Each test signs
 * in its own user and opens the screen through the OpenedScreens rule. It waits until the page has
 * stored an order id in AppDriveSettings before clicking buy. It then compares the account's
 * vipExpire on the test server with the VIP fields kept in settings. The @After hook puts paid
 * back to false, since the flag is shared by every test in the run.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.view.View
import com.alvania.OpenedScreens
import com.alvania.signIn
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The new-user offer page sells drive_first_month. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class NewUserOfferTest {
    @get:Rule
    val screens = OpenedScreens()

    @After
    fun close() {
        ShadowPaidPlay.paid = false
    }

    /**
     * The rule builds the activity and get() hands back the live instance, so helpers can click
     * views and read its shadow.
     */
    private fun open() = screens.open(DriveVpnNewUserActivity::class.java).get()

    private fun buy(page: Activity) = page.findViewById<View>(R.id.drivevpn_newuser_btn).performClick()

    /**
     * Fails the test unless the next activity the page started is the home screen. The `!!` makes
     * a missing component an error rather than a null comparison.
     */
    private fun startedHome(page: Activity) =
        assertEquals(DriveVpnHomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

    @Test
    fun buyingTheFirstMonthMakesTheUserVipAndGoesHome() {
        val user = signIn("newuser-offer-1").userId
        ShadowPaidPlay.paid = true
        val page = open()
        // The page creates its order on its own after opening, so the buy click is held back until
        // an order id exists and the purchase runs on it.
        waitUntil { AppDriveSettings.orderid.isNotEmpty() }
        buy(page)
        waitUntil { page.isFinishing }

        val expire = TestDriveApplication.server!!.account(user).get("vipExpire").asLong
        // 30 × 86,400,000 ms is 30 days, so the server must have moved the expiry past a full
        // month from now.
        assertTrue(expire > System.currentTimeMillis() + 30 * 86_400_000L)
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals(expire, AppDriveSettings.vipTime)
        // A verified purchase empties the stored order id, so a later purchase cannot reuse it.
        assertEquals("", AppDriveSettings.orderid)
        assertTrue(AppDriveSettings.saveOrder)
        // the price reported with the purchase keeps whole units only: $4.99 -> "4"
        assertEquals("4", AppDriveSettings.gpprice)
        assertEquals("USD", AppDriveSettings.pricecode)
        startedHome(page)
    }

    @Test
    fun closingRecordsTheRefusedDiscountOnceAndACancelledPurchaseKeepsThePageForAnotherTry() {
        val user = signIn("newuser-offer-2").userId
        val first = open()
        first.findViewById<View>(R.id.drivevpn_newuser_close).performClick()
        assertTrue(first.isFinishing)
        // Closing only finishes the page; no other screen is started.
        assertNull(shadowOf(first).nextStartedActivity)
        assertEquals("discount_pay_fail", AppDriveSettings.premiumResult)
        // The failure time is saved here so the cancelled purchase below can be shown not to
        // overwrite it; `!!` fails if closing stored none.
        val failTime = AppDriveSettings.premiumFailTime!!
        assertTrue(AppDriveSettings.firstEnterNewUser)

        // billing answers unpaid: the purchase ends cancelled by the user
        val second = open()
        waitUntil { AppDriveSettings.orderid.isNotEmpty() }
        buy(second)
        // The dialog shown right after the click is the loading dialog, and its hiding marks the
        // end of the cancelled purchase.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil { !loading.isShowing }
        assertFalse(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
        // A cancelled purchase leaves the earlier refusal record untouched.
        assertEquals(failTime, AppDriveSettings.premiumFailTime)
        assertNotEquals(1, AppDriveSettings.vipState)

        // the next try buys on the same (cancelled) order
        ShadowPaidPlay.paid = true
        buy(second)
        waitUntil { second.isFinishing }
        assertEquals(1, AppDriveSettings.vipState)
        assertTrue(TestDriveApplication.server!!.account(user).get("vipExpire").asLong > System.currentTimeMillis())
        startedHome(second)
    }

    @Test
    fun aVerificationTheServerRefusesLeavesForHomeWithoutVip() {
        val user = signIn("newuser-offer-3").userId
        // Because orderid is already non-empty, the test does not wait for the page's own order,
        // and the purchase carries this id, which the server does not know.
        AppDriveSettings.orderid = "AO-unknown-order"
        ShadowPaidPlay.paid = true
        val page = open()
        buy(page)
        waitUntil { page.isFinishing }

        // Zero means the server never extended the account, although billing reported the purchase
        // as paid.
        assertEquals(0L, TestDriveApplication.server!!.account(user).get("vipExpire").asLong)
        assertNotEquals(1, AppDriveSettings.vipState)
        assertFalse(AppDriveSettings.saveOrder)
        assertEquals("discount_pay_fail", AppDriveSettings.premiumResult)
        startedHome(page)
    }
}
