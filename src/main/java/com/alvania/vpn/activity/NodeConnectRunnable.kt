/*
 * Runnable that pings the activity's currently selected server, which must be non-null when it
 * runs.
 */
package com.alvania.vpn.activity

import com.alvania.base.center.DataCenter

class NodeConnectRunnable(private val parent: ConnectServiceNodeObserver) : Runnable {

    override fun run() {
        DataCenter.pingServer(parent.activity.mCurrentSelectServer!!)
    }
}
