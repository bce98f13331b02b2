package com.alvania.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alvania.base.VPNDriveManager

/**
 * Receives the VPN notification's actions: the first button disconnects the VPN and removes the
 * notification, the second only removes it. Action names are matched without regard to case.
 */
class DisconnectRecevier : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogDriveVpnUtils.e("DisconnectRecevier====" + intent.action)
        when (intent.action?.lowercase()) {
            "notification_button1_click" -> {
                VPNDriveManager.disconnect()
                VPNDriveManager.removeNotification()
            }
            "notification_button2_click" -> VPNDriveManager.removeNotification()
        }
    }
}
