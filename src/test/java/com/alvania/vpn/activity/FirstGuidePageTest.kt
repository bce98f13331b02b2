/*
 * Robolectric tests for the first guide page. They cover its paged intro and price text, a Play
 * purchase that makes the user VIP, a failed purchase, and each way out to Home or to sign-in.
 * ShadowPaidPlay is installed as a shadow for the billing client, and its static paid flag decides
 * whether billing succeeds. The @After hook resets that flag because it outlives each test.
 * Results are read from AppDriveSettings, from the test server's account record and from the
 * Firebase Analytics events the page logs.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class FirstGuidePageTest {
    @After
    fun paidOff() {
        ShadowPaidPlay.paid = false
    }

    private fun open() = Robolectric.buildActivity(DriveFirstGuidePage::class.java).setup().get()

    /**
     * Class name of the next activity the page started. It throws if none was started.
     */
    private fun next(page: Activity) = shadowOf(page).nextStartedActivity.component!!.className

    @Test
    fun pagesPriceAndPaidPurchaseMakeTheUserVipAndGoHome() {
        ShadowPaidPlay.paid = true
        val page = open()
        val b = page.binding
        // The price text is set later than the layout, so the test waits until it is filled in.
        waitUntil { b.drivevpnFirstGuidePayInfo.text.isNotEmpty() }
        // The pay info string is formatted with the price as currency code plus amount.
        assertEquals(page.getString(R.string.drive_first_guide_pay_info, "USD11.99"), b.drivevpnFirstGuidePayInfo.text.toString())
        assertEquals(4, b.viewpager.adapter!!.count)
        // On the last of the four pages, the last indicator dot is enabled and the first is not.
        // The basic text shows, while the indicator row and the close button are hidden.
        b.viewpager.currentItem = 3
        assertTrue(b.ll.getChildAt(3).isEnabled)
        assertFalse(b.ll.getChildAt(0).isEnabled)
        assertEquals(View.VISIBLE, b.tvBasic.visibility)
        assertEquals(View.GONE, b.ll.visibility)
        assertEquals(View.GONE, b.drivevpnGuideClose.visibility)
        // The close button appears only after three seconds, which are advanced here on the main
        // looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, b.drivevpnGuideClose.visibility)

        b.drivevpnGuidePayBtn.performClick()  // no token yet: token → order → SKU → billing → acknowledge → pay result
        waitUntil { page.isFinishing }
        assertEquals(DriveVpnHomeActivity::class.java.name, next(page))
        // After a successful purchase vipState is 1, the order id is cleared, and vipTime equals
        // the expiry the server stored, which lies in the future.
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals("", AppDriveSettings.orderid)
        val vipExpire = TestDriveApplication.server!!.account(AppDriveSettings.userId)!!.get("vipExpire").asLong
        assertTrue(vipExpire > System.currentTimeMillis())
        assertEquals(vipExpire, AppDriveSettings.vipTime)
        waitUntil {  // the Play purchase is acknowledged
            FirebaseAnalytics.getInstance(page).loggedEvents.any {
                it.getString("event_name") == "sure_purchase_result" && it.getString("user_id") == AppDriveSettings.userId && it.getString("result") == "success"
            }
        }
    }

    @Test
    fun unpaidBillingCancelsTheOrderAndStaysOnThePage() {
        val page = open()
        val analytics = FirebaseAnalytics.getInstance(page)
        // Only events logged after this point count, because the Analytics log keeps events from
        // earlier actions.
        val logged = analytics.loggedEvents.size
        page.binding.drivevpnGuidePayBtn.performClick()
        val purchaseResult = { analytics.loggedEvents.drop(logged).lastOrNull { it.getString("event_name") == "purchase_result" } }
        waitUntil { purchaseResult() != null }
        val failed = purchaseResult()!!
        // With paid false, billing fails. The purchase_result event carries failed>1 together with
        // the order id the page saved, and the page closes its dialog and stays open.
        assertEquals("failed>1", failed.getString("result"))
        assertEquals(AppDriveSettings.orderid, failed.getString("api_order_id"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(page.isFinishing)
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals(0, AppDriveSettings.vipState)

        // no token, and the server refuses a new one (no device id): the dialog closes as well
        AppDriveSettings.accessToken = ""
        AppDriveSettings.adid = ""
        page.binding.drivevpnGuidePayBtn.performClick()
        // The dialog opens at once, then closes after the refused token request, and the page
        // stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(page.isFinishing)
    }

    @Test
    fun signInLinkOnlyWithoutEmailAndEveryExitGoesOn() {
        val signIn = open()
        // The sign-in link shows only while no email is saved. It opens sign-in with
        // first_guide_page as the referrer.
        assertEquals(View.VISIBLE, signIn.binding.drivevpnGuideVipSignbtn.visibility)
        signIn.binding.drivevpnGuideVipSignbtn.performClick()
        val intent = shadowOf(signIn).nextStartedActivity
        assertEquals(DriveVpnEmailSignInActivity::class.java.name, intent.component!!.className)
        assertEquals("first_guide_page", intent.getStringExtra("referrer"))

        // Once an email is saved the link is hidden. The basic text, the close button and the back
        // key each finish the page and start Home.
        AppDriveSettings.email = "guide@mail.example"
        val skip = open()
        assertEquals(View.GONE, skip.binding.drivevpnGuideVipSignbtn.visibility)
        skip.binding.tvBasic.performClick()
        val close = open()
        close.binding.drivevpnGuideClose.performClick()
        val back = open()
        back.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        listOf(skip, close, back).forEach {
            assertTrue(it.isFinishing)
            assertEquals(DriveVpnHomeActivity::class.java.name, next(it))
        }
    }
}
