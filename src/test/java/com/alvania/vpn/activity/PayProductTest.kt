/*
 * Robolectric tests cover the product list page: buying the preselected yearly item, the offline
 * and retry panels, and how prices from the server and then from Play are cached in Room and
 * shown. A further test covers recovering a subscription that was bought but never finished.
 * Helpers read the account on the test server and swap the active network on the shadowed
 * ConnectivityManager. They also lay the RecyclerView out by hand so its cards exist to be read.
 * Room and AppDriveSettings persist between steps, so a test clears the product table wherever the
 * page must fetch afresh. ShadowPaidPlay.paid is reset after each test.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvania.OpenedScreens
import com.alvania.await
import com.alvania.first
import com.alvania.signIn
import com.alvania.base.dialog.DriveCheckOrderFaileDialog
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.vpn.application.DriveApplication
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.vpn.util.GooglePlayHelper
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import com.android.billingclient.api.SkuDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The product list (premium page). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPaidPlay::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient"])
class PayProductTest {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    @get:Rule
    val screens = OpenedScreens()

    @After
    fun close() {
        ShadowPaidPlay.paid = false
    }

    private fun open() = screens.open(DriveVpnPayProductActivity::class.java).get()

    private fun vipExpire(user: String) = TestDriveApplication.server!!.account(user).get("vipExpire").asLong

    /**
     * A getter, so every use reaches the shadow of the ConnectivityManager the application
     * currently hands out.
     */
    private val network get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))

    /** The price line of each card in the grid. */
    private fun grid(page: Activity): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.pay_ecycler_view)
        // Measuring and laying out at a fixed 1080 × 1920 makes the RecyclerView create its cards
        // now. Only cards that fit in that area are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.drive_price_bottom).text.toString() }
    }

    private fun cachedProducts(): Map<String, GoogleProductDrivevpnModel> =
        Room.db.serverDao.faseProductList().first { it.isNotEmpty() }.associateBy { it.thirdPartyId }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id)

    @Test
    fun payingBuysTheHighlightedYearMakesTheUserVipAndAsksForAnEmail() {
        val user = signIn("pay-product-1").userId
        // With no cached products, the page has to fetch the list from the server before it can
        // show cards.
        Room.db.serverDao.deleteAllProduct()
        ShadowPaidPlay.paid = true
        val page = open()
        // Paying is only clicked once all three cards are shown, so the preselected item exists.
        waitUntil { grid(page).size == 3 }
        text(page, R.id.btn_pay).performClick()
        waitUntil { page.isFinishing }

        // The yearly product must push the expiry past 365 days from now.
        assertTrue(vipExpire(user) > System.currentTimeMillis() + 365 * day)
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals(vipExpire(user), AppDriveSettings.vipTime)
        assertTrue(AppDriveSettings.saveOrder)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(DriveVpnEmailRegisterActivity::class.java.name, next.component!!.className)
        // The email page is told where the user came from through the "referrer" extra.
        assertEquals("product_list", next.getStringExtra("referrer"))
    }

    @Test
    fun offlineAndTryAgainPanelsThenServerAndPlayPricesAreSplitAndKeptInRoom() {
        Room.db.serverDao.deleteAllProduct()
        // The current network is saved so it can be restored once the offline case has been
        // checked.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val page = open()
        waitUntil { text(page, R.id.btn_try_again).visibility == View.VISIBLE }
        assertEquals(page.getString(R.string.drive_no_network), text(page, R.id.tv_error_tip).text.toString())
        // The pay button stays hidden while the error panel is up.
        assertEquals(View.GONE, text(page, R.id.btn_pay).visibility)

        // back online, but the server refuses the list (no token yet)
        network.setActiveNetworkInfo(wifi)
        text(page, R.id.btn_try_again).performClick()
        // Without a token the retry reaches the server but is refused, and the page shows the
        // try-again message rather than the offline one.
        waitUntil { text(page, R.id.tv_error_tip).text.toString() == page.getString(R.string.drive_network_error_try_again) }

        signIn("pay-product-2")
        text(page, R.id.btn_try_again).performClick()
        waitUntil { text(page, R.id.btn_pay).visibility == View.VISIBLE }
        assertEquals(View.GONE, text(page, R.id.tv_error_tip).visibility)
        // the server's "$9.99" is kept split into symbol, whole part and point
        val month = cachedProducts()["drive_month"]!!
        assertEquals(listOf("$", "9", ".99"), listOf(month.danwei, month.costPrice, month.point))
        // The quarter's whole-number part is kept on its own in the same way as the month's.
        assertEquals("8", cachedProducts()["drive_quarter"]!!.costPrice)
        // Play's prices replace them: currency code, and the price per month for longer terms
        val played = listOf("USD9.99/month", "USD8.33/month", "USD4.99/month")
        // The comparison is by order, so each card has to show its own Play price in the list's
        // order.
        waitUntil { grid(page) == played }

        // the kept list shows without a network
        network.setActiveNetworkInfo(null)
        // A second page opened with no network must build its grid from the list kept in Room.
        val again = open()
        waitUntil { grid(again) == played }
        assertEquals(View.GONE, text(again, R.id.tv_error_tip).visibility)
    }

    @Test
    fun aSubscriptionLeftUnacknowledgedOrUnverifiedIsRecovered() {
        val user = signIn("pay-product-3").userId
        ShadowPaidPlay.paid = true
        // bought on Play, but the app was gone before it saw the result
        DriveApplication.billingClient!!.setGooglePlayListener { _, _, _ -> }
        // Starts a purchase directly with a minimal subscription SkuDetails and a bare activity as
        // the host.
        GooglePlayHelper.gpBugGoods(SkuDetails("""{"productId":"drive_month","type":"subs"}"""),
            Robolectric.buildActivity(Activity::class.java).get(), "", "")
        // Running the main looper lets the queued billing callbacks fire now.
        shadowOf(Looper.getMainLooper()).idle()

        // no order id is kept: acknowledged, but the server refuses it twice -> check-order-fail dialog
        val page = open()
        // The lambda looks again on each call, so it picks up the latest check-order-fail dialog
        // shown.
        val failed = { ShadowDialog.getShownDialogs().filterIsInstance<DriveCheckOrderFaileDialog>().lastOrNull() }
        waitUntil { failed()?.isShowing == true }
        assertFalse(AppDriveSettings.saveOrder)
        assertNotEquals(1, AppDriveSettings.vipState)
        assertEquals(0L, vipExpire(user))
        // The dialog's back button is what closes the page.
        failed()!!.findViewById<View>(R.id.drive_check_order_back).performClick()
        assertTrue(page.isFinishing)

        // with the order kept this time, the acknowledged but unverified subscription is verified
        AppDriveSettings.orderid = RequrstDriveRepository.instant.createApiOrder().await().data!!.orderId
        val again = open()
        waitUntil { again.isFinishing }
        assertTrue(vipExpire(user) > System.currentTimeMillis() + 30 * day)
        assertEquals(1, AppDriveSettings.vipState)
        assertEquals(vipExpire(user), AppDriveSettings.vipTime)
        // After verification the stored order id is cleared again.
        assertEquals("", AppDriveSettings.orderid)
    }
}
