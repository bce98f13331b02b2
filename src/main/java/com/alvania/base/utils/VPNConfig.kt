package com.alvania.base.utils

/**
 * When the current VPN connection started (wall-clock ms); 0 while none is up.
 */
object VPNConfig {
    private var startTime = 0L

    val startConnectionTime: Long
        get() = startTime

    fun setStartConnectionTime(time: Long) {
        startTime = time
    }

    fun removeStartConnectionTime() {
        startTime = 0L
    }
}
