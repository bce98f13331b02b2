package com.alvania.base.net

/**
 * Live traffic of the VPN: bytes per second and the formatted total, received and sent.
 */
interface TrafficListener {
    fun onSpeed(rxByte: Long, rxSpeed: String, txByte: Long, txSpeed: String)
}
