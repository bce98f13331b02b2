package com.wireguard.config

import com.alvania.base.VPNDriveManager

// Reports traffic speed and reschedules itself every second while the VPN is active.
internal class TrafficUpdateTask(private val traffic: Traffic) :
    Runnable {
    override fun run() {
        if (VPNDriveManager.isVPNActive()) {
            TrafficManageriWG.listener?.onSpeed(
                traffic.getRxSpeed(5),
                traffic.totalRx,
                traffic.getTxSpeed(5),
                traffic.totalTx
            )
            // Reposts only while the VPN is active; once it stops, the loop ends and must be
            // posted again.
            TrafficManageriWG.handler.postDelayed(this, 1000)
        }
    }
}
