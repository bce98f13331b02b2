package com.alvania.vpn.activity

import com.alvania.base.center.DataCenter

class DriveVpnHomeActivitySetupData9Runnable(private val parent: DriveVpnHomeActivitySetupDataObserver<*>) : Runnable {

    override fun run() {
        // mCurrentSelectServer must be set when this runs, or it throws.
        DataCenter.pingServer(parent.activity.mCurrentSelectServer!!)
    }
}
