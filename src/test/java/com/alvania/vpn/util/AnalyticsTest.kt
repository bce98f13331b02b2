/*
 * Checks that the report helpers deliver each event, with its fields, to its sinks: Firebase's
 * logged events, AppsFlyer's logged events and the behaviour queue kept in AppDriveSettings. Each
 * sink is read at its latest entry right after the call.
 */
package com.alvania.vpn.util

import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.appsflyerutil.AppsflyerHelper
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.settings.AppDriveSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Each of these reads the last entry, so every check must follow the call it tests with no
     * other report in between.
     */
    private fun firebase() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.last()
    private fun appsflyer() = AppsFlyerLib.getInstance().loggedEvents.last()
    private fun queued() = AppDriveSettings.getDataList<DrivevpnReportUserBehaviorModel>().last()

    @Test
    fun eventsReachFirebaseAppsFlyerAndTheBehaviourQueueWithTheirFields() {
        AppDriveSettings.userId = "analytics-user"
        // vipState 1 is expected to be reported as user_type premium.
        AppDriveSettings.vipState = 1

        AnalyticsHelper.get().reportLaunchEvent()
        with(firebase()) {
            assertEquals("launch_app", getString("event_name"))
            assertEquals("analytics-user", getString("user_id"))
            assertEquals("premium", getString("user_type"))
            assertEquals("limit_free_server", getString("free_trial_type"))
        }

        AppsflyerHelper.get().reportClickPurchaseBtn("drive_month")
        with(appsflyer()) {
            assertEquals("click_purchase_btn", get("af_event_name"))
            assertEquals("drive_month", get("sku"))
            assertEquals("analytics-user", get("user_id"))
        }

        // Of the four arguments, the first comes back as vpn_status and the last as node_id in the
        // queued JSON data.
        ApiReportHelper.get().reportChangeServer("connected", "12", "3", "101")
        with(queued()) {
            assertEquals(listOf("server_list", "main_page", "click_change_server_location"), listOf(page, referrer, event))
            val fields = JSONObject(data)
            assertEquals("connected", fields.getString("vpn_status"))
            assertEquals("101", fields.getString("node_id"))
        }

        // the sidebar event goes to Firebase and to the queue
        AnalyticsHelper.get().reportEventSidebar("share")
        assertEquals("share", firebase().getString("option"))
        assertEquals("setting", firebase().getString("event_name"))
        assertEquals("share", JSONObject(queued().data).getString("option"))
        // Two entries: the queue is expected to hold just the server change and the sidebar event,
        // so the launch and purchase-click reports do not queue.
        assertEquals(2, AppDriveSettings.getDataList<DrivevpnReportUserBehaviorModel>().size)
    }
}
