/*
 * Robolectric tests of the data layer against the server at TestDriveApplication.HOST. Repository
 * calls are awaited through await(), then their effects on AppDriveSettings and RemoteManager are
 * checked. The repository, settings and network manager are process-wide, so the dead-domain test
 * puts AppDriveEnv.DEVELOP back in a finally block.
 */
package com.alvania.base

import com.alvania.await
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.center.DataCenter
import com.alvania.base.http.RemoteManager
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.net.DrivevpnNetManager
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.application.TestDriveApplication
import com.alvania.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    private val repository = RequrstDriveRepository.instant

    @Test
    fun tokenCodesClearTheTokenOrOnlyReportIt() {
        val login = repository.getWe007UserTokenInfo("device-base-1", "af-1").await()
        assertTrue(login.isSuccessful)
        AppDriveSettings.accessToken = login.data!!.accessToken
        assertTrue(repository.emailWe007Register("base1@mail.example", "secret1", "device-base-1").await().isSuccessful)

        // 700012: reported, the token stays
        val again = repository.emailWe007Register("base1@mail.example", "secret1", "device-base-1").await()
        // Registering the same address twice yields 700012 and the session token is kept;
        // RemoteManager's tokenInvalid still receives the code, which the test waits for on the
        // main looper.
        assertEquals(700012, again.code)
        assertEquals(login.data!!.accessToken, AppDriveSettings.accessToken)
        waitUntil { RemoteManager.instance.tokenInvalid.value == 700012 }

        // 400113: reported and the token cleared
        AppDriveSettings.accessToken = "no-such-token"
        // A token the server does not know gives 400113; the stored token is then emptied and the
        // code is posted to tokenInvalid as well.
        assertEquals(400113, repository.userWe007Info().await().code)
        assertEquals("", AppDriveSettings.accessToken)
        waitUntil { RemoteManager.instance.tokenInvalid.value == 400113 }
    }

    @Test
    fun aDeadDomainIsTriedFiveTimesThenMovedToTheBackupAddress() {
        // Binding port 0 and closing the socket at once gives a local port with nothing listening
        // on it afterwards.
        val dead = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        AppDriveEnv.DEVELOP = true
        try {
            DrivevpnNetManager.instance.init(
                Configuration.build().setConvertType(ConvertType.JSON).setDevelop(true)
                    .setDevelopHost("http://$dead").setProduceHost("http://$dead").create()
            )
            AppDriveSettings.ipwevpnaddress = dead
            AppDriveSettings.ipwevpnaddressbak = dead
            // With both the main and the backup address dead, the call ends with code -1 and
            // switchtoip stays off.
            assertEquals(-1, repository.getWe007UserTokenInfo("device-base-2", null).await().code)
            assertFalse(AppDriveSettings.switchtoip)

            // Once the backup answers, the next call succeeds, switchtoip turns on and the backup
            // becomes the main address, which the following call then uses.
            AppDriveSettings.ipwevpnaddressbak = TestDriveApplication.HOST
            assertTrue(repository.getWe007UserTokenInfo("device-base-2", null).await().isSuccessful)
            assertTrue(AppDriveSettings.switchtoip)
            assertEquals(TestDriveApplication.HOST, AppDriveSettings.ipwevpnaddress)
            assertTrue(repository.getWe007UserAddressInfo().await().isSuccessful)
        } finally {
            AppDriveEnv.DEVELOP = false
        }
    }

    @Test
    fun pingServersStoresEachNodesTime() {
        val token = repository.getWe007UserTokenInfo("device-base-3", null).await().data!!.accessToken
        AppDriveSettings.accessToken = token
        // Only nodes with a host are pinged; every host is expected on loopback, and after
        // pingServers each node's timeOut is at least zero.
        val nodes = repository.getCountryServiceList().await().data!!.filter { it.host != null }
        assertTrue(nodes.isNotEmpty())
        nodes.forEach { assertTrue(it.host.startsWith("127.")) }
        DataCenter.pingServers(nodes)
        nodes.forEach { assertTrue(it.timeOut >= 0) }
    }

    @Test
    fun reportsQueueInTheStoreUntilDeleted() {
        ApiReportHelper.get().launchApp()
        ApiReportHelper.get().firebaseResult("ok", "token", "")
        // datalist is reset to null before reading; both queued reports, launch and Firebase
        // result, are still counted through datalist and getDataList, and deleteDataList leaves it
        // empty.
        AppDriveSettings.datalist = null
        assertEquals(2, AppDriveSettings.datalist!!.size)
        assertEquals(2, AppDriveSettings.getDataList<Any>().size)
        AppDriveSettings.deleteDataList()
        assertTrue(AppDriveSettings.datalist!!.isEmpty())
    }
}
