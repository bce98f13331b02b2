/*
 * Robolectric tests for the Home screen. They cover loading and caching the server list, picking
 * nodes, asking for VPN permission, connecting and disconnecting through VPNDriveManager, showing
 * speed and ping, and recovering when node data or the token fails. Each test starts from an empty
 * server table and a random device id. signedUp then gets a token from the test server and can
 * also set a protocol or buy a month subscription. open builds the activity and reports Home as
 * the top task; launch also waits for five nodes, a selection and, for free users, remaining data.
 * Because Choreographer frames are paused, the helpers move time with advanceUntil and the main
 * looper.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alvania.await
import com.alvania.first
import com.alvania.base.ShadowTunInterface
import com.alvania.base.VPNDriveManager
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.views.RecyclerViewReal
import com.alvania.vpn.R
import com.alvania.vpn.adapter.DriveVpnNodeAdapter
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.advanceUntil
import com.android.billingclient.api.ShadowPaidPlay
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunInterface::class], instrumentedPackages = ["com.alvania.base.VPNDriveManager"])
class HomeConnectTest {
    private val repository = RequrstDriveRepository.instant
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private var controller: ActivityController<DriveVpnHomeActivity>? = null
    private lateinit var userId: String
    /**
     * Counts the AppsFlyer events already logged when the test instance is made. lastEvent drops
     * these, so events from earlier tests are not matched.
     */
    private val eventsBefore = AppsFlyerLib.getInstance().getLoggedEvents().size

    @Before
    fun freshInstall() {
        // frames run only as the clock moves (the meter's listeners restart one another on every end)
        ShadowChoreographer.setPaused(true)
        // the user allowed the VPN before
        ShadowVpnService.setPrepareResult(null)
        // Empties the kept server list so every test loads it fresh. The random adid gives each
        // test's token request its own device id.
        Room.db.serverDao.deleteAll()
        AppDriveSettings.adid = "home-" + UUID.randomUUID()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // Disconnects any tunnel left active, so the next test starts disconnected.
        if (VPNDriveManager.isVPNActive()) VPNDriveManager.disconnect()
    }

    /** The device's user at the server, as a previous session left it (token kept). */
    private fun signedUp(protocol: Int? = null, vip: Boolean = false) {
        val login = repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!
        AppDriveSettings.accessToken = login.accessToken
        userId = login.userId
        // The protocol is chosen at the server before Home opens. The connect tests later check
        // that AppDriveSettings.convpntype matches it.
        if (protocol != null) assertTrue(repository.selectProtocal(protocol).await().isSuccessful)
        if (vip) {
            // Creates a server order first and sends its id with the drive_month purchase that
            // ShadowPaidPlay.holding provides. The call must succeed before Home opens.
            val order = repository.createApiOrder().await().data!!.orderId
            ShadowPaidPlay.holding("drive_month") { purchase ->
                assertTrue(repository.getPayWe007UserResultInfo("subs", 0, purchase, order, userId).await().isSuccessful)
            }
        }
    }

    private fun open(): DriveVpnHomeActivity {
        controller = Robolectric.buildActivity(DriveVpnHomeActivity::class.java).setup()
        val home = controller!!.get()
        // the device's task list, with Home on top
        val top = ActivityManager.RunningTaskInfo().apply { topActivity = home.componentName }
        shadowOf(home.getSystemService(ActivityManager::class.java)).setTasks(listOf(top))
        return home
    }

    /** Opens Home and waits for the server list, the selection and (free users) the free data. */
    private fun launch(): DriveVpnHomeActivity = open().also { home ->
        advanceUntil {
            // Five is the number of nodes the test server lists in these tests.
            home.mCurrentSelectServer != null && adapter(home).itemCount == 5 &&
                (AppDriveSettings.vipState == 1 || AppDriveSettings.userRemainFlow!! > 0)
        }
    }

    private fun adapter(home: DriveVpnHomeActivity) =
        home.findViewById<RecyclerViewReal>(R.id.mRecyclerView).adapter as DriveVpnNodeAdapter

    private fun connect(home: DriveVpnHomeActivity) {
        home.binding.drivevpnStartConnectBtn.performClick()
        // Waits for an active tunnel and also for the button to be enabled again, so the next
        // click acts on the connected state.
        advanceUntil { VPNDriveManager.isVPNActive() && home.binding.drivevpnStartConnectBtn.isEnabled }
    }

    /**
     * Lays out the list, then sends a down and an up event 50 ms apart at the row's center. The
     * tap therefore goes through the list's own touch handling. The !! throws if the position has
     * no laid-out row.
     */
    private fun tapRow(home: DriveVpnHomeActivity, position: Int) {
        val list = home.findViewById<RecyclerViewReal>(R.id.mRecyclerView)
        // the layout pass of the next frame
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The last event of that name logged by this test. */
    private fun lastEvent(name: String) =
        AppsFlyerLib.getInstance().getLoggedEvents().drop(eventsBefore).last { it["af_event_name"] == name }

    private fun text(home: DriveVpnHomeActivity, id: Int) = home.getString(id)

    @Test
    fun serverListComesFromTheServerIsCachedGroupedAndRetriedAfterAFailure() {
        signedUp()
        AppDriveSettings.email = "home-list@mail.example"
        val server = TestDriveApplication.server!!
        // With the server stopped, Home must show its error panel. The finally block restarts the
        // server on the port taken from HOST, even if the wait fails.
        server.stop()
        val home = try {
            open().also { home -> advanceUntil { home.binding.includeError.visibility == View.VISIBLE } }
        } finally {
            server.start(TestDriveApplication.HOST.substringAfter(':').toInt())
        }
        val tryAgain = home.findViewById<View>(R.id.btn_try_again)
        assertEquals(View.VISIBLE, tryAgain.visibility)

        // Try again loads the list again and hides the error panel once the five nodes arrive.
        tryAgain.performClick()
        advanceUntil { adapter(home).itemCount == 5 }
        assertEquals(View.GONE, home.binding.includeError.visibility)
        val nodes = (0 until 5).map { adapter(home).getServer(it)!! }
        // A group header shows on the first node of each group: free at position 0 and premium at
        // position 2.
        assertEquals(listOf(true, false, true, false, false), nodes.map { it.groupShow })
        assertEquals(text(home, R.string.drivevpn_server_free), nodes[0].groupname)
        assertEquals(text(home, R.string.drivevpn_server_premium), nodes[2].groupname)
        // The list kept in Room has the same order as the list shown.
        assertEquals(nodes.map { it.webId }, Room.db.serverDao.loadFastServerList().first().map { it.webId })
        // nothing was selected: the first node is
        assertEquals(nodes[0].webId, home.mCurrentSelectServer!!.webId)
        // The first node's country name is shown in the bottom bar.
        assertEquals("United States", home.binding.smartHomeBottomCounyrtName.text.toString())
    }

    @Test
    fun pickingAServerSavesAndShowsIt_aPremiumOneSendsAFreeUserToTheProducts() {
        signedUp()
        val home = launch()
        tapRow(home, 1)
        // Row 1 is selectable by a free user, so it is saved as node 102 and its country and node
        // names are shown.
        assertEquals(102, AppDriveSettings.selectserverid)
        assertEquals("Germany", home.binding.smartHomeBottomCounyrtName.text.toString())
        assertEquals("Frankfurt", home.binding.smartHomeBottomNodeName.text.toString())

        // Row 2 is premium. For a free user it opens the product page with referrer pay_node and
        // leaves the selection at 102.
        tapRow(home, 2)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(DriveVpnPayProductActivity::class.java.name, next.component!!.className)
        assertEquals("pay_node", next.getStringExtra("referrer"))
        assertEquals(102, AppDriveSettings.selectserverid)
    }

    @Test
    fun connectAsksForThePermissionThenConnectsTheEngineOfTheNodesChannel() {
        signedUp(protocol = 1)
        val home = launch()
        // Making prepare return an intent forces the permission screen. A manual connect asks for
        // it with request code 666.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        home.binding.drivevpnStartConnectBtn.performClick()
        val consent = shadowOf(home).nextStartedActivityForResult
        assertEquals(666, consent.requestCode)
        // Permission counts as granted from here on, and the RESULT_OK answer lets the connect go
        // ahead.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null)

        // Right after consent the screen shows connecting, shows the dot and disables the button.
        // Once the tunnel is active, protocol 1 is recorded, success shows and the upload
        // animation appears.
        assertEquals(text(home, R.string.drive_connection_status_ing), home.binding.smartBottomVpnconState.text.toString())
        assertEquals(View.VISIBLE, home.binding.smartConingDot.visibility)
        assertFalse(home.binding.drivevpnStartConnectBtn.isEnabled)
        advanceUntil { VPNDriveManager.isVPNActive() }
        assertEquals(1, AppDriveSettings.convpntype)
        assertEquals(text(home, R.string.drive_connection_status_success), home.binding.smartBottomVpnconState.text.toString())
        assertEquals(View.GONE, home.binding.smartConingDot.visibility)
        assertEquals(View.VISIBLE, home.binding.drivevpnLottieUploadAnim.visibility)

        // the timer counts from the connect: one tick of its clock a second later
        Thread.sleep(1100)
        looper.idleFor(Duration.ofSeconds(1))
        val timer = home.binding.smartHomeVpnTime
        // The tick listener is called directly, and the text must read between 00:00:01 and
        // 00:00:09.
        timer.onChronometerTickListener.onChronometerTick(timer)
        assertTrue(timer.text.toString(), timer.text.matches(Regex("00:00:0[1-9]")))
        assertTrue(home.binding.drivevpnStartConnectBtn.isEnabled)
        assertEquals("success", lastEvent("connect_vpn")["result"])
        // The test server's account record counts one wireguard success for this user.
        advanceUntil { TestDriveApplication.server!!.account(userId)["wireguardSuccesses"].asInt == 1 }
    }

    @Test
    fun disconnectReportsToTheServerAndResetsTheScreen_alsoFromTheNotification() {
        signedUp()
        val home = launch()
        connect(home)
        home.binding.drivevpnStartConnectBtn.performClick()
        // Waits for the disconnect request's result to be successful. The event records
        // user_click_dis, and the timer and status go back to their idle values.
        advanceUntil { home.homeViewModel.disConnectData.value?.isSuccessful == true }
        assertFalse(VPNDriveManager.isVPNActive())
        assertEquals("user_click_dis", lastEvent("disconnected_vpn")["dis_type"])
        assertEquals(text(home, R.string.drive_connection_status_no), home.binding.smartBottomVpnconState.text.toString())
        assertEquals("00:00:00", home.binding.smartHomeVpnTime.text.toString())
        assertTrue(home.binding.drivevpnStartConnectBtn.isEnabled)

        connect(home)
        val notifications = shadowOf(home.getSystemService(NotificationManager::class.java))
        // The first action of the single notification also disconnects, and it removes the
        // notification.
        notifications.allNotifications.single().actions[0].actionIntent.send()
        // the clock moves a frame on: a pending layout's barrier holds the broadcast until the frame runs
        looper.idleFor(Duration.ofMillis(50))
        assertFalse(VPNDriveManager.isVPNActive())
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(text(home, R.string.drive_connection_status_no), home.binding.smartBottomVpnconState.text.toString())
    }

    @Test
    fun aVipUserResumingHomeGetsTheFasterNode_andWithTheSwitchOnConnectsByItself() {
        signedUp(vip = true)
        AppDriveSettings.vipshowfaster = true
        val home = launch()
        // The selection starts on a node with list type 0. Resuming Home with vipshowfaster set
        // switches it to node 201, shown as Fastest Server, without connecting.
        assertEquals(0, home.mCurrentSelectServer!!.listType)
        controller!!.pause().resume()
        advanceUntil { AppDriveSettings.selectserverid == 201 }
        assertEquals("Fastest Server", home.binding.smartHomeBottomCounyrtName.text.toString())
        assertFalse(VPNDriveManager.isVPNActive())

        // With auto connect and cold start set, resuming asks for permission with request code
        // 999. After consent it connects as auto_con to 127.0.0.21.
        AppDriveSettings.swtichauto = true
        AppDriveSettings.appAutoColdStart = true
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        controller!!.pause().resume()
        val consent = shadowOf(home).nextStartedActivityForResult
        assertEquals(999, consent.requestCode)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null)
        advanceUntil { VPNDriveManager.isVPNActive() }
        assertEquals("auto_con", AppDriveSettings.usercontype)
        assertEquals("127.0.0.21", AppDriveSettings.nodeaddress)
    }

    @Test
    fun whileConnectedTheTunnelsSpeedIsShown() {
        signedUp(protocol = 2)
        val home = launch()
        ShadowTrafficStats.setTotalRxBytes(1_000)
        ShadowTrafficStats.setTotalTxBytes(1_000)
        connect(home)
        assertEquals(2, AppDriveSettings.convpntype)
        // 3,000,000 B/s down, 10,240 B/s up
        for (second in 1..6) {
            ShadowTrafficStats.setTotalRxBytes(1_000 + second * 3_000_000)
            ShadowTrafficStats.setTotalTxBytes(1_000 + second * 10_240)
            looper.idleFor(Duration.ofSeconds(1))
        }
        // 3,000,000 / 1024 / 1024 is about 2.86, shown as "2 MB/s", so the fraction is dropped.
        // 10,240 / 1024 is exactly 10, shown as "10 KB/s". The settings hold the same strings.
        assertEquals("2 MB/s", home.binding.tvDowning.text.toString())
        assertEquals("10 KB/s", home.binding.tvUpload.text.toString())
        assertEquals("2 MB/s", AppDriveSettings.download)
        assertEquals("10 KB/s", AppDriveSettings.upload)

        // After the disconnect the down speed reads "0 Mb/s", even though the byte counter keeps
        // growing.
        home.binding.drivevpnStartConnectBtn.performClick()
        ShadowTrafficStats.setTotalRxBytes(1_000 + 30_000_000)
        looper.idleFor(Duration.ofSeconds(2))
        assertFalse(VPNDriveManager.isVPNActive())
        assertEquals("0 Mb/s", home.binding.tvDowning.text.toString())
    }

    @Test
    fun theConnectedNodeIsPingedAndItsTimeKept() {
        signedUp()
        val home = launch()
        connect(home)
        val node = home.mCurrentSelectServer!!
        // The connected node's host is a loopback address.
        assertTrue(node.host.startsWith("127."))
        // Waits until the kept ping changes from 156, then expects it to equal the node's timeout,
        // which lies within 0 to 3000.
        advanceUntil { AppDriveSettings.smartNodePing != "156" }
        assertTrue(node.timeOut in 0..3000)
        assertEquals(node.timeOut.toString(), AppDriveSettings.smartNodePing)
    }

    @Test
    fun nodeDataThatCannotBeHadEndsTheAttempt_orIsAskedAgainWithANewToken() {
        signedUp()
        // a node kept from an earlier list, since taken offline
        val gone = DrivevpnCountryNodeModel().apply {
            webId = "gone-1"; appNodeId = 999; smartType = 1; listType = 0; title = "Atlantis"; countryCode = "US"
        }
        // Kept in Room and selected by appNodeId 999, so Home selects it on launch.
        Room.db.serverDao.insert(listOf(gone))
        AppDriveSettings.selectserverid = 999
        val home = launch()
        assertEquals(999, home.mCurrentSelectServer!!.appNodeId)
        home.binding.drivevpnStartConnectBtn.performClick()
        // Asking for its data ends with the offline toast, a re-enabled button and the idle
        // status, with no tunnel.
        advanceUntil { ShadowToast.showedToast(home.getString(R.string.drive_server_node_offline)) }
        assertTrue(home.binding.drivevpnStartConnectBtn.isEnabled)
        assertEquals(text(home, R.string.drive_connection_status_no), home.binding.smartBottomVpnconState.text.toString())
        assertFalse(VPNDriveManager.isVPNActive())

        // a token the server no longer knows: after the failed tries a new token is fetched and the node asked again
        tapRow(home, 0)
        // Row 0 is saved as node 101.
        assertEquals(101, AppDriveSettings.selectserverid)
        AppDriveSettings.accessToken = "stale-token"
        connect(home)
        assertEquals("127.0.0.11", AppDriveSettings.nodeaddress)
        // The new token is longer than 20 characters, unlike the short stale one set above.
        assertTrue(AppDriveSettings.accessToken!!.length > 20)
    }
}
