package org.strongswan.android.logic

import android.os.Handler
import android.os.Looper
import com.alvania.base.net.TrafficListener

/**
 * Reports IKEv2 traffic to the listener once a second while the VPN is up (TrafficUpdateTask).
 */
object TrafficManagerike {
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
