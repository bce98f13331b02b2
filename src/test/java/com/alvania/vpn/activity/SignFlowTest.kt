/*
 * Robolectric tests cover the daily flow-claim page. Its cards come from the server or from Room,
 * and a click on today's card claims it. The header shows the total, and parts of the claim line
 * are coloured. The flow table is emptied before each test, and the page's controller is kept so
 * @After can tear it down. The card helper runs the main looper forward 50 ms at a time until the
 * RecyclerView has made enough children, because cards appear only after queued work has run.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvania.await
import com.alvania.signIn
import com.alvania.base.model.FlowF1CardModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.R
import com.alvania.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignFlowTest {
    private val repository = RequrstDriveRepository.instant

    @Before
    fun emptyCache() = Room.db.serverDao.deleteFlow()

    private var controller: ActivityController<DriveVpnSignFlowActivity>? = null

    // A page left open would keep watching the shared Room table into the next test.
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun open(): Pair<DriveVpnSignFlowActivity, RecyclerView> {
        controller = Robolectric.buildActivity(DriveVpnSignFlowActivity::class.java).setup()
        val page = controller!!.get()
        return page to page.findViewById(R.id.drive_flow_sign_recycle)
    }

    private fun card(list: RecyclerView, position: Int): View {
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); list.childCount > position }
        return list.getChildAt(position)
    }

    /** The parts of the daily-claim line that carry a colour. */
    private fun colouredParts(page: DriveVpnSignFlowActivity): List<String> {
        val text = page.binding.driveFlowSignFreeEveryday.text as Spanned
        // Spans are sorted by where they start, so the coloured parts come back in reading order.
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java).sortedBy { text.getSpanStart(it) }
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    @Test
    fun todaysCardFromTheServerIsClaimedOnceAndThePageClosesWithOk() {
        signIn("sign-device-1")
        val (page, list) = open()
        val today = card(list, 0)
        // The server's list has seven cards.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("500 MB", page.binding.driveFlowSignNum.text.toString())
        assertEquals(listOf("Claim ", "100MB ", "every day"), colouredParts(page))
        assertEquals(page.getString(R.string.drive_flow_claim), today.findViewById<TextView>(R.id.drive_claim_btn).text)

        today.findViewById<View>(R.id.flow_bg).performClick()
        // Each pass moves the main looper 100 ms so delayed work after the claim, including
        // closing the page, can run.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // Claiming today's 100 MB raises the total from 500 MB to 600 MB.
        assertEquals("600 MB", page.binding.driveFlowSignNum.text.toString())
        assertEquals("✓", card(list, 0).findViewById<TextView>(R.id.drive_claim_btn).text)
        assertEquals(1, AppDriveSettings.userReceiveState)
        assertEquals(1, repository.flowDetail().await().data!!.sign)
    }

    @Test
    fun cardsComeFromRoomAndAStaleClaimTheServerRefusesKeepsThePageOpen() {
        signIn("sign-device-2")
        // The claim is made on the server first, so the claimable card put into Room below is
        // stale.
        assertTrue(repository.flowReceive().await().isSuccessful)
        // Room still holds this morning's cards, with today's card claimable
        Room.db.serverDao.insertFlow((0 until 3).map { i ->
            FlowF1CardModel().apply {
                // Cards 0 to 2 get flownum "100MB", "101MB" and "102MB", and only card 0 is
                // claimable.
                cardId = i; state = i == 0; flownum = "${100 + i}MB"; cardtime = "today"
                sign = 0; initflow = 500; signflow = 100
            }
        })
        val (page, list) = open()
        // Position 1 showing "101MB" and three items in total show that the list came from Room.
        assertEquals("101MB", card(list, 1).findViewById<TextView>(R.id.drive_flow_num).text)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("500 MB", page.binding.driveFlowSignNum.text.toString())
        assertEquals("Claim 100MB every day", page.binding.driveFlowSignFreeEveryday.text.toString())
        assertEquals(listOf("Claim ", "100MB ", "every day"), colouredParts(page))

        card(list, 0).findViewById<View>(R.id.flow_bg).performClick()
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // Two seconds pass so that any delayed close would have happened before the page is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(page.isFinishing)
        // The refused claim leaves the total at 500 MB.
        assertEquals("500 MB", page.binding.driveFlowSignNum.text.toString())
    }
}
