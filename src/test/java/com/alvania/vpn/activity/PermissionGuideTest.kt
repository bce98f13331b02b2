/*
 * Robolectric tests cover the permission guide page's three rows: usage access, drawing over other
 * apps and ignoring battery optimization. They check each row's check mark, the settings intent
 * that each row and the main button start, and that the page closes once all three are granted.
 * Grant state is faked through the shadows of AppOpsManager, Settings and PowerManager, and
 * @Before sets usage access back to MODE_DEFAULT.
 */
package com.alvania.vpn.activity

import android.app.AppOpsManager
import android.content.Context
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import com.alvania.vpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionGuideTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets the usage-stats app op for this process's uid and the app's package to the given mode.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Before
    fun nothingGranted() = usageAccess(AppOpsManager.MODE_DEFAULT)

    /**
     * A row counts as checked when its image was loaded from drivevpn_node_select. The result is
     * in the order usage, overlay, battery.
     */
    private fun marks(page: DrivePermissionGuidleActivity) =
        listOf(page.binding.imgAppUsestate, page.binding.imgAppOverOtherapps, page.binding.drivevpnAppBattery)
            .map { shadowOf(it.drawable).createdFromResId == R.drawable.drivevpn_node_select }

    private fun opens(page: DrivePermissionGuidleActivity, view: View): String {
        view.performClick()
        val next = shadowOf(page).nextStartedActivity
        // Joins the action with the data URI if there is one, for example an overlay action
        // followed by " package:" and the app's package name.
        return next.action + (next.data?.let { " $it" } ?: "")
    }

    @Test
    fun eachRowShowsItsCheckAndOpensWhereItIsGranted() {
        val controller = Robolectric.buildActivity(DrivePermissionGuidleActivity::class.java).setup()
        val page = controller.get()
        assertEquals(listOf(false, false, false), marks(page))
        val pkg = " package:${app.packageName}"
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opens(page, page.binding.conAppUsestate))
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + pkg, opens(page, page.binding.conAppOverOtherapps))
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + pkg, opens(page, page.binding.conAppBattery))

        // back from the settings page with overlay granted
        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming stands in for coming back from settings, and the page checks the
        // grants again on resume.
        controller.pause().resume()
        assertEquals(listOf(false, true, false), marks(page))
    }

    @Test
    fun theButtonLeadsToTheFirstMissingPermissionAndClosesWhenAllAreGranted() {
        val page = Robolectric.buildActivity(DrivePermissionGuidleActivity::class.java).setup().get()
        val button = page.binding.drivevpnPermissionBtn
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opens(page, button))

        usageAccess(AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        // Only the prefix is compared because the battery intent also carries the package URI.
        assertTrue(opens(page, button).startsWith(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS))

        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        // With all three granted, the button finishes the page instead of opening settings.
        button.performClick()
        assertTrue(page.isFinishing)
    }
}
