/*
 * Robolectric tests of the session that home keeps and of signing out from its sidebar. These
 * tests build the activity directly with Robolectric rather than through a rule. signedIn prepares
 * an email account on this device, made VIP when asked, and leaves its token, email and user id in
 * AppDriveSettings the way sign-in does. The tests then check how home reads that session, how the
 * logout dialog ends it with a fresh anonymous token, and that a stale token with an email sends
 * the user to sign in. A per-instance id keeps each registered email distinct.
 */
package com.alvania.vpn.activity

import android.view.View
import android.widget.TextView
import com.alvania.await
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.vpn.util.TimeUtils
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import com.appsflyer.AppsFlyerLib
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

/** Sign out from the sidebar and the session Home keeps. */
@RunWith(RobolectricTestRunner::class)
class HomeSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = RequrstDriveRepository.instant
    /**
     * JUnit creates a new instance for each test, so every test registers its own email.
     */
    private val id = System.nanoTime()
    private val email = "home-$id@mail.example"

    /**
     * setup() takes the activity through create, start and resume, so the sidebar is filled before
     * the test reads it.
     */
    private fun home() = Robolectric.buildActivity(DriveVpnHomeActivity::class.java).setup()

    /**
     * Sidebar fields live in the navigation view's first header, not in the main layout.
     */
    private fun DriveVpnHomeActivity.header(view: Int) = binding.navView.getHeaderView(0).findViewById<TextView>(view)

    private fun DriveVpnHomeActivity.logout() = binding.navView.findViewById<TextView>(R.id.smart_sidebar_logout)

    /**
     * The sidebar expected once no email session is left: a sign-in label, the plain VIP text, the
     * go-VIP button and no logout.
     */
    private fun DriveVpnHomeActivity.assertSignedOutSidebar() {
        assertEquals(app.getString(R.string.drive_register_login), header(R.id.smart_sidrbar_signin).text.toString())
        assertEquals(app.getString(R.string.drive_side_bar_vip_info), header(R.id.smart_sidrbar_vip_data).text.toString())
        assertEquals(View.VISIBLE, header(R.id.smart_sidebar_govip).visibility)
        assertEquals(View.GONE, logout().visibility)
    }

    /** An email account (VIP when asked) signed in on this device, with settings as sign-in left them; returns its expiry. */
    private fun signedIn(vip: Boolean): Long {
        // The anonymous token comes first, because the order and payment calls are made with it.
        val login = repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!
        AppDriveSettings.accessToken = login.accessToken
        var expiry = 0L
        if (vip) {
            val order = repository.createApiOrder().await().data!!.orderId
            // holding keeps a drive_month purchase in place while the block reports it, and
            // returns the block's VIP expiry.
            expiry = ShadowPaidPlay.holding("drive_month") { purchase ->
                repository.getPayWe007UserResultInfo("sub", 0, purchase, order, login.userId).await().data!!.vipExpire
            }
        }
        // The email account is registered with the same adid, and its token, email and user id
        // then replace the anonymous ones.
        val account = repository.emailWe007Register(email, "secret1", AppDriveSettings.adid).await().data!!
        AppDriveSettings.accessToken = account.accessToken
        AppDriveSettings.email = account.email
        AppDriveSettings.userId = account.userId
        // Stays 0 when no VIP purchase was made.
        return expiry
    }

    @Test
    fun withoutEmailHomeTakesAnAnonymousTokenByAdidAndAppsFlyerUid() {
        val home = home().get()
        waitUntil { !AppDriveSettings.accessToken.isNullOrEmpty() }

        val userId = repository.userWe007Info().await().data!!.userId
        // The server account records the AppsFlyer id that home sent with the token request.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), TestDriveApplication.server!!.account(userId)!!.get("appsflyerUid").asString)
        // Asking again by adid gives the same user, so the anonymous account follows the device.
        assertEquals(userId, repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!.userId)
        assertEquals("user$userId", AppDriveSettings.nick)
        assertEquals(0, AppDriveSettings.vipState)
        home.assertSignedOutSidebar()
    }

    @Test
    fun withEmailHomeReadsUserInfoAndTheSidebarShowsVipAndItsDate() {
        val expiry = signedIn(vip = true)
        val controller = home()
        waitUntil { AppDriveSettings.vipState == 1 }
        assertEquals(expiry, AppDriveSettings.vipTime)

        // A pause and resume rebuild the sidebar from the VIP values now stored.
        val home = controller.pause().resume().get()
        // The expected date uses the same formatter that home uses.
        val date = TimeUtils.getDateToString(expiry)
        assertEquals("Premium until $date", home.header(R.id.smart_sidrbar_vip_data).text.toString())
        assertEquals(View.GONE, home.header(R.id.smart_sidebar_govip).visibility)
        assertEquals(email, home.header(R.id.smart_sidrbar_signin).text.toString())
        assertEquals(View.VISIBLE, home.logout().visibility)
        assertEquals("Premium until $date", home.binding.smartHomeRightVip.text.toString())
    }

    @Test
    fun signOutFromTheSidebar() {
        signedIn(vip = false)
        // Kept so the test can show afterwards that the server no longer accepts it.
        val signedInToken = AppDriveSettings.accessToken!!
        val home = home().get()
        assertEquals(email, home.header(R.id.smart_sidrbar_signin).text.toString())

        home.logout().performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.drive_novipuser_logout_tip), dialog.findViewById<TextView>(R.id.drive_logout_tip).text.toString())
        dialog.findViewById<View>(R.id.drive_logout_sure).performClick()
        // The loading dialog stays up while the sign-out request runs.
        assertTrue(home.loadingDriveDialog!!.isShowing)
        // Sign-out is done when the email is cleared and a new anonymous token, different from the
        // old one, is stored.
        waitUntil { AppDriveSettings.email == "" && AppDriveSettings.accessToken.let { it != "" && it != signedInToken } }

        assertFalse(dialog.isShowing)
        assertFalse(home.loadingDriveDialog!!.isShowing)
        home.assertSignedOutSidebar()
        val anonymousToken = AppDriveSettings.accessToken
        // The new token belongs to a different user than the signed-in account.
        assertNotEquals(AppDriveSettings.userId, repository.userWe007Info().await().data!!.userId)
        AppDriveSettings.accessToken = signedInToken
        // With the old token put back, the server answers with the code 400113 instead of user
        // info.
        assertEquals(400113, repository.userWe007Info().await().code)
        assertNotEquals(null, anonymousToken)
    }

    @Test
    fun signOutCancelAndVipTipAndExpiredTokensEndTheEmailSession() {
        signedIn(vip = true)
        // Set directly, so that the dialog picks the VIP tip.
        AppDriveSettings.vipState = 1
        val home = home().get()
        home.logout().performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.drive_vipuser_logout_tip), dialog.findViewById<TextView>(R.id.drive_logout_tip).text.toString())
        // Cancel closes the dialog and leaves the email session in place.
        dialog.findViewById<View>(R.id.drive_logout_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(email, AppDriveSettings.email)

        // the server no longer knows the token: signing out ends the session all the same
        AppDriveSettings.accessToken = "stale-token-$id"
        home.logout().performClick()
        // The reference from the first tap is clicked again, so home shows the same dialog
        // instance on each tap.
        dialog.findViewById<View>(R.id.drive_logout_sure).performClick()
        waitUntil { AppDriveSettings.email == "" && AppDriveSettings.accessToken.let { it != "" && it != "stale-token-$id" } }
        assertFalse(dialog.isShowing)
        home.assertSignedOutSidebar()

        // with an email, an expired session sends the user to sign in again
        AppDriveSettings.email = email
        AppDriveSettings.accessToken = "stale-token-$id"
        // A new home opened with an email and a stale token must end the session by itself.
        val again = home().get()
        waitUntil { AppDriveSettings.email == "" }
        assertEquals(app.getString(R.string.drive_token_timeout_tip), ShadowToast.getTextOfLatestToast())
        // Other pages may start before the sign-in page, so the drained intents are scanned for
        // the first match.
        val signIn = generateSequence { shadowOf(again).nextStartedActivity }.first { it.component?.className == DriveVpnEmailSignInActivity::class.java.name }
        assertEquals("main_page", signIn.getStringExtra("referrer"))
    }
}
