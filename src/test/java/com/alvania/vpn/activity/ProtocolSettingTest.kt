/*
 * Robolectric tests check that a chosen protocol is shown and sent to the server, and that
 * automatic switching is for VIP users only. They also check that an incoming protocol list is cut
 * down to known ids before Room stores it, and that a failed list request is reported as a
 * behaviour event. Here signIn fetches a token straight from the repository. The protocol table is
 * emptied before each test, so every page has to receive a fresh list.
 */
package com.alvania.vpn.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alvania.await
import com.alvania.first
import com.alvania.base.dialog.DriveGuideRechargeDialog
import com.alvania.base.http.Resource
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.viewmodel.HomeDriveViewModel
import com.alvania.vpn.R
import com.alvania.waitUntil
import com.android.billingclient.api.ShadowPaidPlay
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProtocolSettingTest {
    private val repository = RequrstDriveRepository.instant

    @Before
    fun emptyCache() = Room.db.serverDao.deleteAllProtocol()

    private fun signIn(device: String) {
        // await blocks on the token request, and `!!` fails the test if no data came back.
        AppDriveSettings.accessToken = repository.getWe007UserTokenInfo(device, null).await().data!!.accessToken
    }

    private fun open() = Robolectric.buildActivity(DriveVpnProtocalSettingActivity::class.java).setup().get()

    private fun label(page: DriveVpnProtocalSettingActivity) = page.binding.wevpnSettingAutoProtocolName.text.toString()

    /**
     * Takes the first list the DAO's protocol stream emits and keeps only the ids.
     */
    private fun roomIds(): List<Int> = Room.db.serverDao.protocolList.first().map { it.protocolId }

    private fun protocol(id: Int, name: String, selected: Int) =
        DrivevpnProtocolModel().apply { protocolId = id; protocolName = name; selectStatus = selected }

    @Test
    fun theChosenProtocolIsSentToTheServerAndShown() {
        signIn("protocol-device-1")
        val page = open()
        // Once the server list is stored, Room holds ids -1, 0, 1 and 2 and the label shows the
        // automatic choice.
        waitUntil { label(page) == "Automatic(recommended)" && roomIds() == listOf(-1, 0, 1, 2) }

        // the dialog lists what Room holds once the page has read it back
        lateinit var rows: LinearLayout
        // The dialog may be built before the page has read Room back, so it is reopened, and
        // dismissed each time, until it lists four rows.
        waitUntil {
            page.binding.wevpnCheckVpnProtocol.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            rows = dialog.findViewById(R.id.drive_protocol_list)!!
            (rows.childCount == 4).also { if (!it) dialog.dismiss() }
        }
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "WireGuard" }.performClick()
        assertEquals("WireGuard", label(page))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Reads the list back from the server until its one selected entry is WireGuard; single
        // needs exactly one entry with selectStatus 1.
        waitUntil { repository.getProtocalList().await().data!!.single { it.selectStatus == 1 }.protocolName == "WireGuard" }
    }

    @Test
    fun autoSwitchIsForVipOnlyAndOthersAreSentToTheProductList() {
        signIn("protocol-device-2")
        val page = open()
        // The page fills in userId after opening, and the switch is only tried once it has.
        waitUntil { AppDriveSettings.userId.isNotEmpty() }
        page.binding.smartProtocalSwtich.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is DriveGuideRechargeDialog && dialog.isShowing)
        // For a non-VIP user the switch stays off and the recharge dialog opens instead.
        assertFalse(AppDriveSettings.swtichauto)
        dialog.findViewById<View>(R.id.drive_recharge_btn).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(DriveVpnPayProductActivity::class.java.name, next.component!!.className)
        assertEquals("free_click_auto_switch", next.getStringExtra("referrer"))

        val order = repository.createApiOrder().await().data!!.orderId
        // ShadowPaidPlay.holding hands the block a drive_month purchase. It is sent with a fresh
        // order to the pay-result call, so the account becomes VIP without going through the UI.
        ShadowPaidPlay.holding("drive_month") { purchase ->
            assertTrue(repository.getPayWe007UserResultInfo("subs", 0, purchase, order, AppDriveSettings.userId).await().isSuccessful)
        }
        // A new page is opened because the VIP state is read when a page opens.
        val vipPage = open()
        waitUntil { AppDriveSettings.vipState == 1 }
        vipPage.binding.smartProtocalSwtich.performClick()
        assertTrue(AppDriveSettings.swtichauto)
        vipPage.binding.smartProtocalSwtich.performClick()
        assertFalse(AppDriveSettings.swtichauto)
    }

    @Test
    fun onlyKnownProtocolsAreKeptAndAFailedListIsReported() {
        signIn("protocol-device-3")
        val page = open()
        waitUntil { roomIds().size == 4 }
        // Pushes a list straight into the view model. Ids 7 and 9 are dropped, and 0 and 2 are
        // kept. That leaves IKEv2 as the only selected protocol, even though the dropped "Other"
        // was also marked selected.
        ViewModelProvider(page)[HomeDriveViewModel::class.java].protocaleData.value = Resource.success(
            listOf(protocol(7, "Future", 0), protocol(0, "OpenVPN", 0), protocol(9, "Other", 1), protocol(2, "IKEv2", 1))
        )
        assertEquals("IKEv2", label(page))
        assertEquals(listOf(0, 2), roomIds())

        // An empty token makes the next page's list request fail.
        AppDriveSettings.accessToken = ""
        open()
        // The loading dialog closing marks the end of the failed request.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // The failure is queued in settings as an api_error event for protocol_page that names the
        // API in its data JSON.
        assertTrue(AppDriveSettings.getDataList<DrivevpnReportUserBehaviorModel>().any {
            it.event == "api_error" && it.page == "protocol_page" && JSONObject(it.data).getString("api_name") == "api/APp/SSDFWER/SDFE"
        })
    }
}
