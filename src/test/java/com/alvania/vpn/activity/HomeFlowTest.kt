/*
 * Robolectric tests of the home screen's remaining-flow card and of how a connected free session
 * is metered. Each test opens the home activity through the OpenedScreens rule. The metering test
 * pauses Choreographer frames and points the app at its own API server, which runs on a
 * MovableClock, so each jump of the clock decides how much flow the next one-minute poll reports.
 * The @After method un-pauses frames and stops that server, so neither carries over into the next
 * test.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import com.alvania.OpenedScreens
import com.alvania.await
import com.alvania.base.appsflyerutil.EventDriveName
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.net.DrivevpnNetManager
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.advanceUntil
import com.alvania.waitUntil
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import standin.ApiServer

@RunWith(RobolectricTestRunner::class)
class HomeFlowTest {
    @get:Rule
    val screens = OpenedScreens()
    private var server: ApiServer? = null

    private fun open() = screens.open(DriveVpnHomeActivity::class.java)

    @After
    fun framesRunAgain() {
        ShadowChoreographer.setPaused(false)
        server?.stop()
    }

    @Test
    fun flowCardShowsTheRemainingFlowAndOpensTheSignSheet() {
        val home = open().get()
        // The card text arrives from a network answer, so the test polls for it instead of reading
        // it at once.
        waitUntil { home.binding.driveHomeUserFlow.text.toString() == "500 MB" }
        assertEquals(View.VISIBLE, home.binding.driveHomeLinFlow.visibility)
        home.binding.driveHomeLinFlow.performClick()
        // nextStartedActivity hands back the intent the click started.
        assertEquals(DriveVpnSignFlowActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectedFreeUserIsPolledEveryMinuteWarnedBelowTheWarningFlowAndCutOffAtZero() {
        ShadowChoreographer.setPaused(true) // frames run only as the clock moves
        val clock = MovableClock()
        // Must run before any request, so that the token and today's claim are both made on the
        // server metered by clock.
        useOwnServer(clock)
        // today's card claimed: userReceiveState 1, 600 MB, warning below 50 MB
        val repository = RequrstDriveRepository.instant
        AppDriveSettings.accessToken = repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!.accessToken
        assertTrue(repository.flowReceive().await().isSuccessful)

        val home = open().get()
        // Registers home as the top task before connecting, so the activity's own checks of being
        // on top see it there.
        homeOnTop()
        advanceUntil { home.binding.driveHomeUserFlow.text.toString() == "600 MB" && home.mCurrentSelectServer != null }
        // A null prepare result means consent was already given, so the click connects without
        // asking.
        ShadowVpnService.setPrepareResult(null)
        home.binding.drivevpnStartConnectBtn.performClick()
        advanceUntil { home.binding.smartBottomVpnconState.text == home.getString(R.string.drive_connection_status_success) }
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(1))
        // Drains the intents started so far, so the later assertions see only what the polls
        // start.
        started(home)

        // 111 minutes at 5 MB/min leave 45 MB: the next poll warns with the flow premium page
        clock.now += 111 * 60_000L
        // The clock has moved 111 minutes, and 600 - 111 × 5 = 45 MB; 59 s later the card still
        // shows 600 MB, so the poll waits for the full minute.
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(59))
        assertEquals("600 MB", home.binding.driveHomeUserFlow.text.toString())
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(1))
        advanceUntil { home.binding.driveHomeUserFlow.text.toString() == "45 MB" }
        assertEquals(listOf(DriveVpnFlowPremiunActivity::class.java.name), started(home))
        // A warning alone does not record a disconnect reason.
        assertNotEquals("flow_run_out", AppDriveSettings.disvpntype)

        // run out: disconnected, toast, flow premium page, reported
        clock.now += 10 * 60_000L
        // Ten more minutes use 50 MB, more than the 45 MB left, so the server reports 0 MB.
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(60))
        advanceUntil { home.binding.driveHomeUserFlow.text.toString() == "0 MB" }
        assertEquals("flow_run_out", AppDriveSettings.disvpntype)
        assertEquals(home.getString(R.string.drive_flow_runout), ShadowToast.getTextOfLatestToast())
        assertEquals(home.getString(R.string.drive_connection_status_no), home.binding.smartBottomVpnconState.text)
        assertEquals(listOf(DriveVpnFlowPremiunActivity::class.java.name), started(home))
        assertTrue(AppDriveSettings.datalist!!.any { it.event == EventDriveName.FLOW_RUN_OUT })
        // no further polls once run out
        clock.now += 60_000L
        // The clock and the looper both move on, yet nothing is started, so polling has stopped.
        shadowOf(home.mainLooper).idleFor(Duration.ofSeconds(120))
        assertEquals(emptyList<String>(), started(home))
    }

    // the shared server's clock cannot be moved: an own server meters this session
    private fun useOwnServer(clock: Clock) {
        server = ApiServer(clock)
        // start(0) binds any free port and returns it; both the primary and the backup address
        // point at it.
        val host = "127.0.0.1:" + server!!.start(0)
        AppDriveSettings.ipwevpnaddress = host
        AppDriveSettings.ipwevpnaddressbak = host
        // The network manager is built again so that requests go to the new host.
        DrivevpnNetManager.instance.init(Configuration.build().setConvertType(ConvertType.JSON)
            .setDevelopHost("http://$host").setProduceHost("http://$host").create())
    }

    // isActivityTop reads the running task, which Robolectric leaves empty
    private fun homeOnTop() {
        val app = RuntimeEnvironment.getApplication()
        val task = ActivityManager.RunningTaskInfo()
        task.topActivity = ComponentName(app, DriveVpnHomeActivity::class.java)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
    }

    /**
     * Each nextStartedActivity call consumes one intent, so this also empties the queue and
     * returns an empty list when nothing was started.
     */
    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()

    private class MovableClock : Clock() {
        // Starts at 01:00 UTC today; tests move it by adding milliseconds.
        var now = LocalDate.now(ZoneOffset.UTC).atTime(1, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
        override fun instant(): Instant = Instant.ofEpochMilli(now)
        override fun getZone(): ZoneId = ZoneOffset.UTC
        // Ignores the zone asked for, so the clock always stays in UTC.
        override fun withZone(zone: ZoneId?): Clock = this
    }
}
