package com.wireguard.config

import android.os.Handler
import android.os.Looper
import com.alvania.base.net.TrafficListener

/**
 * Reports WireGuard traffic to the listener once a second while the VPN is up (TrafficUpdateTask).
 */
object TrafficManageriWG {
    var listener: TrafficListener? = null
    val handler = Handler(Looper.getMainLooper())
    private var task: TrafficUpdateTask? = null

    fun start() {
        stop()
        task = TrafficUpdateTask(Traffic()).also { handler.post(it) }
    }

    fun stop() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
