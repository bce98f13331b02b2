package com.alvania.base.net

import com.alvania.base.settings.AppDriveSettings
import com.wireguard.config.TrafficManageriWG
import org.strongswan.android.logic.TrafficManagerike

/**
 * Starts and stops the traffic reports of the connected channel: IKEv2 (convpntype 2) has its own
 * manager, WireGuard and OpenVPN use the WireGuard one.
 */
object TrafficManager {

    fun setListener(listener: TrafficListener?) {
        TrafficManageriWG.listener = listener
        TrafficManagerike.listener = listener
    }

    fun start() {
        stop()
        if (AppDriveSettings.convpntype == 2) TrafficManagerike.start() else TrafficManageriWG.start()
    }

    fun stop() {
        TrafficManageriWG.stop()
        TrafficManagerike.stop()
    }
}
