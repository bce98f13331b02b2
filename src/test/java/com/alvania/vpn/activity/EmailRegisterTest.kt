/*
 * Robolectric tests of the e-mail registration screen against the app's test server. Each test
 * builds DriveVpnEmailRegisterActivity with an optional referrer extra, fills its three fields
 * through the binding and clicks. It then checks toasts, dialogs, started intents,
 * AppDriveSettings and the server's own account record. The session token in AppDriveSettings is
 * shared, so tests set it through anonymousSession before acting.
 */
package com.alvania.vpn.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alvania.await
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmailRegisterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = RequrstDriveRepository.instant
    /**
     * Suffixes every address with System.nanoTime, so registrations from earlier tests or runs on
     * the same server do not collide.
     */
    private val id = System.nanoTime()

    /** The anonymous session Home keeps for this device; returns its user id. */
    private fun anonymousSession(device: String = AppDriveSettings.adid): String {
        val login = repository.getWe007UserTokenInfo(device, null).await().data!!
        AppDriveSettings.accessToken = login.accessToken
        return login.userId
    }

    /**
     * The referrer extra decides what the screen passes on to sign-in and where closing leads, as
     * the last test shows.
     */
    private fun open(referrer: String? = null) = Robolectric.buildActivity(
        DriveVpnEmailRegisterActivity::class.java,
        Intent(app, DriveVpnEmailRegisterActivity::class.java).putExtra("referrer", referrer)
    ).setup().get()

    private fun DriveVpnEmailRegisterActivity.fill(email: String, password: String, confirm: String) = binding.run {
        drivevpnRegisterEmail.setText(email)
        drivevpnRegisterPassword.setText(password)
        drivevpnRegisterConPassword.setText(confirm)
    }

    /**
     * Compares only the background's solid default color with the drawable resource's, so two
     * drawables of the same color count as the same style.
     */
    private fun View.styled(drawable: Int) =
        (background as GradientDrawable).color!!.defaultColor == (app.getDrawable(drawable) as GradientDrawable).color!!.defaultColor

    /**
     * Compares the shown text with a resource string, e.g. the error tip against
     * drive_password_least_six.
     */
    private fun TextView.tip(string: Int) = text.toString() == app.getString(string)

    @Test
    fun registerSavesTheSession() {
        // The anonymous user pays for drive_month under an order made with its session before
        // registering; the vipExpire the server returns is kept to compare with what registration
        // stores.
        val userId = anonymousSession()
        val anonymous = AppDriveSettings.accessToken
        val order = repository.createApiOrder().await().data!!.orderId
        val expiry = ShadowPaidPlay.holding("drive_month") { purchase ->
            repository.getPayWe007UserResultInfo("sub", 0, purchase, order, userId).await().data!!.vipExpire
        }

        val screen = open("side_bar")
        // With the confirm field empty the button shows the unclickable style, and filling the
        // field switches it to the clickable one.
        screen.fill("new-$id@mail.example", "secret1", "")
        assertTrue(screen.binding.drivevpnRegisterBtn.styled(R.drawable.drive_login_btn_unclick))
        screen.binding.drivevpnRegisterConPassword.setText("secret1")
        assertTrue(screen.binding.drivevpnRegisterBtn.styled(R.drawable.drive_login_btn_click))
        // The click shows a dialog at once; the screen finishes only after the server answers, and
        // waitUntil runs the looper until then.
        screen.binding.drivevpnRegisterBtn.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { screen.isFinishing }

        // After registering, the dialog is gone. The settings hold the new address, the anonymous
        // user's id, a nick of "user" plus that id, VIP state 1 with the bought expiry, and a
        // token other than the anonymous one. The server's account carries the address and accepts
        // the new token.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("new-$id@mail.example", AppDriveSettings.email)
        assertEquals(userId, AppDriveSettings.userId)
        assertEquals("user$userId", AppDriveSettings.nick)
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals(expiry, AppDriveSettings.vipTime)
        assertTrue(AppDriveSettings.vipshowfaster)
        assertNotEquals(anonymous, AppDriveSettings.accessToken)
        assertEquals("new-$id@mail.example", TestDriveApplication.server!!.account(userId)!!.get("email").asString)
        assertTrue(repository.userWe007Info().await().isSuccessful)
        // Opened from the side bar, the screen finishes without starting another one.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun fieldChecksStopAtTheFirstFaultAndTypingClearsThem() {
        val screen = open()
        val b = screen.binding
        val cases = listOf(
            Triple("", "", "") to R.string.drive_email_address_email,
            Triple("new-$id", "secret1", "secret1") to R.string.drive_email_address_email,
            Triple("new-$id@mail.example", "", "") to R.string.drive_password_hint_tip,
            Triple("new-$id@mail.example", " 12345 ", "secret1") to R.string.drive_password_least_six,
            Triple("new-$id@mail.example", "secret1", "") to R.string.drive_confirm_password_empty,
            Triple("new-$id@mail.example", "secret1", "12345") to R.string.drive_password_least_six,
            Triple("new-$id@mail.example", "secret1", "secret2") to R.string.drive_two_password_different,
        )
        // The boxes expected in the error style for each case, in the same order. E.g. a short
        // password with a filled confirm marks both password boxes. Every box not listed must show
        // the normal background.
        val boxes = listOf(
            listOf(b.drivevpnRegisterEmail), listOf(b.drivevpnRegisterEmail), listOf(b.drivevpnRegisterPassword),
            listOf(b.drivevpnRegisterPassword, b.drivevpnRegisterConPassword), listOf(b.drivevpnRegisterConPassword),
            listOf(b.drivevpnRegisterConPassword), listOf(b.drivevpnRegisterConPassword),
        )
        for ((case, marked) in cases.zip(boxes)) {
            screen.fill(case.first.first, case.first.second, case.first.third)
            b.drivevpnRegisterBtn.performClick()
            assertTrue(case.toString(), b.drivevpnRegisterErrorTip.tip(case.second))
            for (box in listOf(b.drivevpnRegisterEmail, b.drivevpnRegisterPassword, b.drivevpnRegisterConPassword)) {
                val style = if (box in marked) R.drawable.drive_register_ed_error_box else R.drawable.drive_register_ed_box_bg
                assertTrue("$case ${box.id}", box.styled(style))
            }
        }
        // typing takes the error box and the tip away; a bad address shows its tip while typed
        b.drivevpnRegisterConPassword.setText("secret1")
        assertTrue(b.drivevpnRegisterConPassword.styled(R.drawable.drive_register_ed_box_bg))
        assertEquals("", b.drivevpnRegisterErrorTip.text.toString())
        b.drivevpnRegisterEmail.setText("new-$id@")
        assertTrue(b.drivevpnRegisterErrorTip.tip(R.string.drive_email_address_email))
        // None of the failed checks reached the server: no dialog has been shown and the screen is
        // still open.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)

        // With no active network, a valid form stops at the no-network toast before any dialog
        // opens.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        screen.fill("new-$id@mail.example", "secret1", "secret1")
        b.drivevpnRegisterBtn.performClick()
        assertEquals(app.getString(R.string.drive_no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        // The clear button empties the address field and then hides itself.
        b.drivevpnRegisterEmailClear.performClick()
        assertEquals("", b.drivevpnRegisterEmail.text.toString())
        assertEquals(View.GONE, b.drivevpnRegisterEmailClear.visibility)

        // Each eye toggle switches only its own field between shown and masked text.
        b.drivevpnRegisterPweye.isChecked = true
        assertTrue(b.drivevpnRegisterPassword.transformationMethod is HideReturnsTransformationMethod)
        assertTrue(b.drivevpnRegisterConPassword.transformationMethod is PasswordTransformationMethod)
        b.drivevpnRegisterPweyeTwo.isChecked = true
        assertTrue(b.drivevpnRegisterConPassword.transformationMethod is HideReturnsTransformationMethod)
        b.drivevpnRegisterPweye.isChecked = false
        assertTrue(b.drivevpnRegisterPassword.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun serverAnswersTakenEmailOtherFaultsAndAStaleTokenRefreshed() {
        // An account with the taken address is first registered under another device's session;
        // the screen then runs with this device's anonymous session.
        anonymousSession("register-taken-$id")
        assertTrue(repository.emailWe007Register("taken-$id@mail.example", "secret1", "register-taken-$id").await().isSuccessful)
        anonymousSession()
        val screen = open()

        screen.fill("taken-$id@mail.example", "secret1", "secret1")
        screen.binding.drivevpnRegisterBtn.performClick()
        // The taken address gives the email-exists toast and the dialog is closed.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.register_drive_email_exists), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With an empty token the server refuses; the generic retry toast appears and the screen
        // stays open, the second toast of this test.
        AppDriveSettings.accessToken = ""
        screen.fill("other-$id@mail.example", "secret1", "secret1")
        screen.binding.drivevpnRegisterBtn.performClick()
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.drive_network_error_try_again), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // a stale token whose refresh is refused too (no device id) ends the attempt
        val device = AppDriveSettings.adid
        AppDriveSettings.accessToken = "stale-token-$id"
        AppDriveSettings.adid = ""
        screen.binding.drivevpnRegisterBtn.performClick()
        waitUntil { ShadowToast.shownToastCount() == 3 }
        assertEquals(app.getString(R.string.drive_network_error_try_again), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The device id is restored so the next stale token can be refreshed.
        AppDriveSettings.adid = device

        // With a device id the stale token is refreshed and the same registration succeeds. The
        // screen finishes and the address is saved both locally and on the server. No further
        // toast appears, so the count stays at 3.
        AppDriveSettings.accessToken = "stale-token-$id"
        screen.binding.drivevpnRegisterBtn.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("other-$id@mail.example", AppDriveSettings.email)
        assertEquals("other-$id@mail.example", TestDriveApplication.server!!.account(AppDriveSettings.userId)!!.get("email").asString)
        assertEquals(3, ShadowToast.shownToastCount())
    }

    @Test
    fun linksOpenTermsPrivacyAndSignInAndTheGuideReferrerLeadsHome() {
        val screen = open()
        val policy = screen.binding.drivevpnRegisterPolicyLink
        // Pairs each clickable span in the policy text with the words it covers, in span order;
        // the expected list puts terms before privacy.
        val spans = (policy.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it } }
        assertEquals(listOf(app.getString(R.string.drive_side_bar_terms_service), app.getString(R.string.drive_side_bar_privacy_policy)), spans.map { it.first })
        for ((word, span) in spans) {
            // Each span's click opens the web view screen with its own words as title and an https
            // address.
            span.onClick(policy)
            val page = shadowOf(screen).nextStartedActivity
            assertEquals(DriveVpnWebViewActivity::class.java.name, page.component!!.className)
            assertEquals(word, page.getStringExtra("title"))
            assertTrue(page.getStringExtra("url")!!.startsWith("https://"))
        }

        // Opened without a referrer, going to sign-in passes register_page as referrer and
        // finishes this screen.
        screen.binding.drivevpnRegisterToLogin.performClick()
        val signIn = shadowOf(screen).nextStartedActivity
        assertEquals(DriveVpnEmailSignInActivity::class.java.name, signIn.component!!.className)
        assertEquals("register_page", signIn.getStringExtra("referrer"))
        assertTrue(screen.isFinishing)

        // A first-guide referrer is passed on unchanged to sign-in, and closing a screen opened
        // from the guide starts Home before finishing.
        val fromGuide = open("first_guide_page")
        fromGuide.binding.drivevpnRegisterToLogin.performClick()
        assertEquals("first_guide_page", shadowOf(fromGuide).nextStartedActivity.getStringExtra("referrer"))
        val closed = open("first_guide_page")
        closed.binding.driveRegisterClose.performClick()
        assertEquals(DriveVpnHomeActivity::class.java.name, shadowOf(closed).nextStartedActivity.component!!.className)
        assertTrue(closed.isFinishing)
    }
}
