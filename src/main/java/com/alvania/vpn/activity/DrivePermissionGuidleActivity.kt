package com.alvania.vpn.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.ActivityDrivePermissionPageBinding
import com.alvania.vpn.util.Utils

/**
 * Guide to the three permissions of Utils: usage access, display over other apps, and no battery
 * optimization. Each row is marked when granted and opens the settings page that grants it.
 */
class DrivePermissionGuidleActivity : BaseDriveActivity<ActivityDrivePermissionPageBinding>(),
    View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_drive_permission_page

    override fun setupView(savedInstanceState: Bundle?) {
        binding.drivevpnPermissionClose.setOnClickListener(this)
        binding.conAppUsestate.setOnClickListener(this)
        binding.conAppOverOtherapps.setOnClickListener(this)
        binding.conAppBattery.setOnClickListener(this)
        binding.drivevpnPermissionBtn.setOnClickListener(this)
    }

    override fun setupData() {
    }

    // Coming back from a settings page shows what was granted there.
    override fun onResume() {
        super.onResume()
        binding.imgAppUsestate.setImageResource(mark(Utils.appUsagePermissionCheck(this)))
        binding.imgAppOverOtherapps.setImageResource(mark(Utils.commonROMPermissionCheck(this)))
        binding.drivevpnAppBattery.setImageResource(mark(Utils.isIgnoringBatteryOptimizations(this)))
    }

    private fun mark(granted: Boolean): Int =
        if (granted) R.drawable.drivevpn_node_select else R.drawable.drivevpn_node_unselect

    override fun onClick(v: View) {
        when (v.id) {
            R.id.drivevpn_permission_close -> finish()
            R.id.con_app_usestate -> openUsageAccess()
            R.id.con_app_over_otherapps -> openOverlay()
            R.id.con_app_battery -> openBattery()
            // The button leads to the first permission still missing, and closes when none is.
            R.id.drivevpn_permission_btn -> when {
                !Utils.appUsagePermissionCheck(this) -> openUsageAccess()
                !Utils.commonROMPermissionCheck(this) -> openOverlay()
                !Utils.isIgnoringBatteryOptimizations(this) -> openBattery()
                else -> finish()
            }
        }
    }

    private fun openUsageAccess() {
        startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }

    private fun openOverlay() {
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
    }

    private fun openBattery() {
        startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
    }
}
