/*
 * Starts the home activity and checks that the remote config defaults land in AppDriveSettings and
 * in the smart_user_data preferences. It then checks that the manifest routes the messaging event
 * to FirebaseDriveVpnMessagingService and that the service accepts a new token.
 */
package com.alvania.vpn.util

import android.content.Context
import android.content.Intent
import com.alvania.base.settings.AppDriveSettings
import com.alvania.vpn.activity.DriveVpnHomeActivity
import com.alvania.waitUntil
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessagingAndConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun remoteConfigFillsTheSettingsAndTheMessagingServiceTakesNewTokens() {
        // Read before the activity starts, so the check below compares against the address the
        // test application set.
        val domain = AppDriveSettings.domainname
        Robolectric.buildActivity(DriveVpnHomeActivity::class.java).setup()
        waitUntil { AppDriveSettings.notificationTitle == "Alvania VPN" }
        assertEquals("Tap to connect and protect your network", AppDriveSettings.notificationContent)
        // the domain list of the defaults is empty: the stand-in server's domain stays
        assertEquals(domain, AppDriveSettings.domainname)
        val stored = app.getSharedPreferences("smart_user_data", Context.MODE_PRIVATE)
        assertEquals("drive_free_7days", stored.getString("guide_sku", null))
        assertEquals("Start With Premium", stored.getString("guide_btn", null))

        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails unless exactly one service in the app's package handles the messaging
        // action.
        val declared = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        assertEquals(FirebaseDriveVpnMessagingService::class.java.name, declared)
        // No assertion follows: the test expects onNewToken to return without throwing.
        Robolectric.buildService(FirebaseDriveVpnMessagingService::class.java).create().get()
            .onNewToken(FirebaseMessaging.getInstance().token.result)
    }
}
