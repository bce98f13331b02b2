/*
 * Robolectric tests for the second guide page check the price line filled in from billing, and a
 * paid purchase that makes a returning user VIP and goes home. They also cover a refused order,
 * which keeps the page open with a toast, the sign-in button, and the close and back exits, which
 * both lead home. The first test signs in with the device's adid and stores both token and user id
 * so the server can match the purchase to the account. ShadowPaidPlay.paid is reset after each
 * test.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.alvania.await
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class SecondGuidePageTest {
    @After
    fun paidOff() {
        ShadowPaidPlay.paid = false
    }

    private fun open() = Robolectric.buildActivity(DriveVpnSecondGuidePage::class.java).setup().get()

    private fun next(page: Activity) = shadowOf(page).nextStartedActivity.component!!.className

    @Test
    fun priceAndPaidPurchaseMakeTheReturningUserVipAndGoHome() {
        // The token request uses the advertising id kept in settings, and await blocks until it
        // ends.
        val session = RequrstDriveRepository.instant.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!
        AppDriveSettings.accessToken = session.accessToken
        AppDriveSettings.userId = session.userId
        ShadowPaidPlay.paid = true
        val page = open()
        val info = page.binding.driveSecondGuidePayInfo
        waitUntil { info.text.isNotEmpty() }
        // The price from billing is put into the drive_second_guide_pay_info format string.
        assertEquals(page.getString(R.string.drive_second_guide_pay_info, "USD79.99"), info.text.toString())
        // Opening the page records the time it was entered, which must be less than 60 s ago.
        assertTrue(System.currentTimeMillis() - AppDriveSettings.enterGuidePageTime!! < 60_000)

        page.binding.driveSecondGuidePayBtn.performClick()  // order → SKU → billing → acknowledge → pay result
        waitUntil { page.isFinishing }
        assertEquals(DriveVpnHomeActivity::class.java.name, next(page))
        assertEquals(1, AppDriveSettings.vipState)
        val vipExpire = TestDriveApplication.server!!.account(session.userId)!!.get("vipExpire").asLong
        // The yearly item must push the expiry more than 300 days past now.
        assertTrue(vipExpire > System.currentTimeMillis() + 300 * 86_400_000L)
        assertEquals(vipExpire, AppDriveSettings.vipTime)
    }

    @Test
    fun refusedOrderStaysWithToastAndEveryExitGoesOn() {
        val page = open()
        assertEquals(View.VISIBLE, page.binding.driveSecondGuideSignBtn.visibility)
        page.binding.driveSecondGuidePayBtn.performClick()  // no token: the server refuses the order
        val refused = page.getString(R.string.drive_create_fail)
        waitUntil { ShadowToast.getTextOfLatestToast() == refused }
        // The loading dialog is gone and the page stays open without starting anything.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(page.isFinishing)
        assertNull(shadowOf(page).nextStartedActivity)

        page.binding.driveSecondGuideSignBtn.performClick()
        assertEquals(DriveVpnEmailSignInActivity::class.java.name, next(page))
        // With an email stored, a page opened afterwards hides the sign-in button.
        AppDriveSettings.email = "second@mail.example"
        val close = open()
        assertEquals(View.GONE, close.binding.driveSecondGuideSignBtn.visibility)
        close.binding.yayaGuideClose.performClick()
        val back = open()
        // The back key is sent as a key event to reach the page's back handling.
        back.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Both the close button and back must finish the page and start home.
        listOf(close, back).forEach {
            assertTrue(it.isFinishing)
            assertEquals(DriveVpnHomeActivity::class.java.name, next(it))
        }
    }
}
