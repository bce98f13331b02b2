/*
 * Robolectric tests that drive the email sign-in screen through its view binding. They check both
 * what the screen shows and what the screen writes to AppDriveSettings and the server. The helpers
 * set up a registered account plus an anonymous device session, open the screen with an optional
 * referrer extra, fill in and submit the form, and compare view backgrounds with drawable
 * resources by fill color. Requests go through RequrstDriveRepository.instant. Each test instance
 * builds a unique email from System.nanoTime(), so accounts made by different tests do not
 * collide. Results that arrive after a click are awaited with waitUntil.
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
import com.alvania.await
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.waitUntil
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
class EmailSignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = RequrstDriveRepository.instant
    /**
     * Taken once per test instance. JUnit 4 creates a new instance for each test method, so every
     * test gets its own email and its own other-device name.
     */
    private val id = System.nanoTime()
    private val email = "signin-$id@mail.example"

    /** An account registered on another device; then this device's anonymous session, as Home keeps it. */
    private fun accountAndSession(): String {
        // Sets the session to a token issued for another device id, so the registration on the
        // next line runs under that session and not under this device's.
        AppDriveSettings.accessToken = repository.getWe007UserTokenInfo("signin-other-$id", null).await().data!!.accessToken
        val userId = repository.emailWe007Register(email, "secret1", "signin-other-$id").await().data!!.userId
        // Switches back to a token for this device's adid, which is the anonymous session the
        // sign-in screen starts from. The returned userId belongs to the account registered under
        // the other session.
        AppDriveSettings.accessToken = repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!.accessToken
        return userId
    }

    /**
     * setup() takes the activity through create, start and resume. With no argument the referrer
     * extra is still put, holding null.
     */
    private fun open(referrer: String? = null) = Robolectric.buildActivity(
        DriveVpnEmailSignInActivity::class.java,
        Intent(app, DriveVpnEmailSignInActivity::class.java).putExtra("referrer", referrer)
    ).setup().get()

    /**
     * Fills in both fields before clicking, so the screen's field checks run on exactly these
     * values.
     */
    private fun DriveVpnEmailSignInActivity.signIn(email: String, password: String) = binding.run {
        drivevpnLoginEmail.setText(email)
        drivevpnLoginPassword.setText(password)
        drivevpnBtnSignin.performClick()
    }

    /**
     * Compares only the GradientDrawable fill colors, because separately inflated drawables are
     * distinct objects. Two resources with the same fill color count as the same style, and the !!
     * throws if either drawable has no color set.
     */
    private fun View.styled(drawable: Int) =
        (background as GradientDrawable).color!!.defaultColor == (app.getDrawable(drawable) as GradientDrawable).color!!.defaultColor

    /**
     * Waits until more than count toasts have been shown, then returns the newest text. Callers
     * pass the number of toasts shown before their action, so the tests below pass 0, 1, 2 and 3
     * in turn.
     */
    private fun toastAfter(count: Int): String {
        waitUntil { ShadowToast.shownToastCount() > count }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun signInSavesTheSession() {
        val userId = accountAndSession()
        // Kept so the test can show that sign-in replaced the anonymous token.
        val anonymous = AppDriveSettings.accessToken
        val screen = open("side_bar")
        screen.binding.drivevpnLoginEmail.setText(email)
        // With only the email filled in, the button keeps its unclickable style. It switches to
        // the clickable style once the password is not empty.
        assertTrue(screen.binding.drivevpnBtnSignin.styled(R.drawable.drive_login_btn_unclick))
        screen.binding.drivevpnLoginPassword.setText("secret1")
        assertTrue(screen.binding.drivevpnBtnSignin.styled(R.drawable.drive_login_btn_click))
        screen.binding.drivevpnBtnSignin.performClick()
        // A progress dialog shows as soon as the request starts, and it must be closed by the time
        // the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { screen.isFinishing }

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(email, AppDriveSettings.email)
        assertEquals(userId, AppDriveSettings.userId)
        // A fresh account is expected to have "user" plus its id as its nick, and vipState 0
        // because nothing was bought.
        assertEquals("user$userId", AppDriveSettings.nick)
        assertEquals(0, AppDriveSettings.vipState)
        assertNotEquals(anonymous, AppDriveSettings.accessToken)
        // Asks the server with the saved token, which shows that the token belongs to the
        // signed-in account.
        assertEquals(userId, repository.userWe007Info().await().data!!.userId)
        // Opened from side_bar, the screen only finishes and starts no other activity.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun fieldChecksStopAtTheFirstFault() {
        val screen = open()
        val b = screen.binding
        // Each case pairs (email, password, field expected to be marked) with the expected tip.
        // Every case has exactly one fault: empty email, email without a domain, empty password,
        // or a password shorter than six characters.
        val cases = listOf(
            Triple("", "secret1", b.drivevpnLoginEmail) to R.string.drive_email_address_email,
            Triple("signin-$id", "secret1", b.drivevpnLoginEmail) to R.string.drive_email_address_email,
            Triple(email, "", b.drivevpnLoginPassword) to R.string.drive_password_hint_tip,
            Triple(email, "12345", b.drivevpnLoginPassword) to R.string.drive_password_least_six,
        )
        for ((case, tip) in cases) {
            screen.signIn(case.first, case.second)
            assertEquals(app.getString(tip), b.drivevpnLoginErrorTip.text.toString())
            for (box in listOf(b.drivevpnLoginEmail, b.drivevpnLoginPassword)) {
                // Only the faulty field gets the error box. The other field must show the normal
                // background, which also shows that the previous case's error style was cleared.
                val style = if (box == case.third) R.drawable.drive_register_ed_error_box else R.drawable.drive_register_ed_box_bg
                assertTrue("$case ${box.id}", box.styled(style))
            }
        }
        // Editing the faulty field is expected to clear its error style and the tip at once,
        // without submitting again.
        b.drivevpnLoginPassword.setText("secret1")
        assertTrue(b.drivevpnLoginPassword.styled(R.drawable.drive_register_ed_box_bg))
        assertEquals("", b.drivevpnLoginErrorTip.text.toString())
        // No case got past the field checks, so no dialog was ever created.
        assertEquals(null, ShadowDialog.getLatestDialog())
        // Removes the active network. The no-network check runs before any dialog, so even a valid
        // submit leaves no dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        screen.signIn(email, "secret1")
        assertEquals(app.getString(R.string.drive_no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        // The clear button shows while the email field has text, and it hides once the field is
        // emptied.
        assertEquals(View.VISIBLE, b.drivevpnEmailClear.visibility)
        b.drivevpnEmailClear.performClick()
        assertEquals("", b.drivevpnLoginEmail.text.toString())
        assertEquals(View.GONE, b.drivevpnEmailClear.visibility)

        // The eye toggle switches the password between plain and masked display.
        b.drivevpnPwdEye.isChecked = true
        assertTrue(b.drivevpnLoginPassword.transformationMethod is HideReturnsTransformationMethod)
        b.drivevpnPwdEye.isChecked = false
        assertTrue(b.drivevpnLoginPassword.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun serverAnswersWrongPasswordUnknownEmailOtherFaultsAndAStaleTokenRefreshed() {
        val userId = accountAndSession()
        val screen = open()

        // A wrong password for a registered email gives the localized error toast, and the dialog
        // is closed again after the answer.
        screen.signIn(email, "secret2")
        assertEquals(app.getString(R.string.drive_email_or_pw_error), toastAfter(0))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        screen.signIn("nobody-$id@mail.example", "secret1")
        // An unknown email's message is compared as a literal string, not as a string resource.
        assertEquals("this email is not registered", toastAfter(1))
        // With an empty token the attempt fails with the generic retry message, the screen stays
        // open and no email is saved.
        AppDriveSettings.accessToken = ""
        screen.signIn(email, "secret1")
        assertEquals(app.getString(R.string.drive_network_error_try_again), toastAfter(2))
        assertFalse(screen.isFinishing)
        assertEquals(null, AppDriveSettings.email)

        // a stale token whose refresh is refused too (no device id) ends the attempt
        val device = AppDriveSettings.adid
        AppDriveSettings.accessToken = "stale-token-$id"
        AppDriveSettings.adid = ""
        screen.signIn(email, "secret1")
        assertEquals(app.getString(R.string.drive_network_error_try_again), toastAfter(3))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Restores the device id so that the next stale token can be refreshed.
        AppDriveSettings.adid = device

        // The same stale token again, but this time the refresh succeeds and the sign-in completes
        // without another toast, leaving four toasts in total.
        AppDriveSettings.accessToken = "stale-token-$id"
        screen.signIn(email, "secret1")
        waitUntil { screen.isFinishing }
        assertEquals(email, AppDriveSettings.email)
        assertEquals(userId, AppDriveSettings.userId)
        assertEquals(4, ShadowToast.shownToastCount())
    }

    @Test
    fun linksOpenTermsPrivacyAndRegisterAndTheGuideReferrerLeadsHome() {
        val screen = open()
        val policy = screen.binding.drivevpnSignPolicyLink
        val text = policy.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The policy text carries exactly two clickable spans.
        assertEquals(2, spans.size)
        for (span in spans) {
            span.onClick(policy)
            val page = shadowOf(screen).nextStartedActivity
            assertEquals(DriveVpnWebViewActivity::class.java.name, page.component!!.className)
            // Each span opens the web view with the exact text the span covers as its title.
            assertEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), page.getStringExtra("title"))
        }

        screen.binding.drivevpnSinginToRegister.performClick()
        val register = shadowOf(screen).nextStartedActivity
        assertEquals(DriveVpnEmailRegisterActivity::class.java.name, register.component!!.className)
        // Opened without a referrer, the screen passes sign_page to register and finishes itself.
        assertEquals("sign_page", register.getStringExtra("referrer"))
        assertTrue(screen.isFinishing)

        // A first_guide_page referrer is passed on to register unchanged.
        val fromGuide = open("first_guide_page")
        fromGuide.binding.drivevpnSinginToRegister.performClick()
        assertEquals("first_guide_page", shadowOf(fromGuide).nextStartedActivity.getStringExtra("referrer"))
        val back = open("first_guide_page")
        // With that referrer, back leads to Home instead of only closing the screen.
        back.binding.drivevpnSinginBack.performClick()
        assertEquals(DriveVpnHomeActivity::class.java.name, shadowOf(back).nextStartedActivity.component!!.className)
        assertTrue(back.isFinishing)
    }
}
