package com.alvania.vpn.activity

import android.content.Intent
import com.alvania.OpenedScreens
import com.alvania.await
import com.alvania.first
import com.alvania.base.appsflyerutil.EventDriveName
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings
import com.alvania.signIn
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.advanceUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class HomeReportsTest {
    @get:Rule
    val screens = OpenedScreens()

    private fun open() = screens.open(DriveVpnHomeActivity::class.java)

    @After
    fun framesRunAgain() {
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun homeUploadsTheQueueFindsTheCountryCachesPricesReportsWireGuardAndSavesTheLanguage() {
        // frames run only as the clock moves; the user allowed the VPN and chose WireGuard before
        ShadowChoreographer.setPaused(true)
        ShadowVpnService.setPrepareResult(null)
        val repository = RequrstDriveRepository.instant
        AppDriveSettings.accessToken = repository.getWe007UserTokenInfo(AppDriveSettings.adid, null).await().data!!.accessToken
        assertTrue(repository.selectProtocal(1).await().isSuccessful)
        val controller = open()
        val home = controller.get()
        // cold start: the queue goes up once the token is there, and the stored queue is emptied
        advanceUntil { AppDriveSettings.reporttime!! > 0 }
        assertTrue(home.reportList.isEmpty())
        controller.pause()
        assertEquals("en", AppDriveSettings.currentPhoneLanguage)
        controller.resume()
        advanceUntil { AppDriveSettings.userId.isNotEmpty() && AppDriveSettings.country != null }
        assertEquals("United States", AppDriveSettings.country)
        assertTrue(events().contains(EventDriveName.FIREBASERESULT))
        val month = Room.db.serverDao.faseProductList().first().single { it.thirdPartyId == "drive_month" }
        assertEquals(listOf("$", "9", ".99"), listOf(month.danwei, month.costPrice, month.point))

        // connected over WireGuard: the server is told
        advanceUntil { home.mCurrentSelectServer != null }
        home.binding.drivevpnStartConnectBtn.performClick()
        advanceUntil { account()["wireguardSuccesses"].asInt == 1 }
        assertEquals(1, AppDriveSettings.serverType)
    }

    @Test
    fun queueWaitsTenSecondsAfterAnUploadAndAFailedUploadIsSentWithTheNextOne() {
        val controller = open()
        val home = controller.get()
        // nothing was queued yet when the token came: the next resume sends the queue
        advanceUntil { AppDriveSettings.accessToken!!.isNotEmpty() && AppDriveSettings.datalist!!.isNotEmpty() }
        controller.pause().resume()
        advanceUntil { AppDriveSettings.reporttime!! > 0 && !home.isReportUserData && AppDriveSettings.userId.isNotEmpty() }
        val flowClicks = { events().count { it == EventDriveName.CLICKMAINFLOW } }

        // within 10 s of the last upload a resume sends nothing
        home.binding.driveHomeLinFlow.performClick()
        controller.pause().resume()
        assertFalse(home.isReportUserData)
        assertTrue(stored().contains(EventDriveName.CLICKMAINFLOW))
        // later the queue is sent and the stored queue emptied
        AppDriveSettings.reporttime = System.currentTimeMillis() - 11_000
        controller.pause().resume()
        assertFalse(stored().contains(EventDriveName.CLICKMAINFLOW))
        advanceUntil { flowClicks() == 1 }

        // a refused upload (expired token) keeps its entries; the next upload carries them. The connect
        // button sends the queue while the VPN consent is asked, the one request with that token
        advanceUntil { home.mCurrentSelectServer != null }
        home.binding.driveHomeLinFlow.performClick()
        AppDriveSettings.reporttime = System.currentTimeMillis() - 11_000
        AppDriveSettings.accessToken = "expired-token"
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        home.binding.drivevpnStartConnectBtn.performClick()
        assertTrue(home.isReportUserData)
        advanceUntil { !home.isReportUserData }
        signIn(AppDriveSettings.adid)
        controller.pause().resume()
        advanceUntil { flowClicks() == 2 && events().contains(EventDriveName.REPORT_API_ERROR) }
    }

    private fun account() = TestDriveApplication.server!!.account(AppDriveSettings.userId)

    private fun events() = account()["reports"].asJsonArray.map { it.asJsonObject["event"].asString }

    private fun stored() = AppDriveSettings.getDataList<DrivevpnReportUserBehaviorModel>().map { it.event }
}
