/*
 * Adapts a plain (Int) -> Unit lambda to the ClickNotiLaunchApp callback and passes the landed
 * value through unchanged.
 */
package com.alvania.vpn.activity

import com.alvania.vpn.util.GooglePlayHelper

class DriveVpnHomeActivityNotiLaunchAppWrapper( private val function: (Int) -> Unit) : GooglePlayHelper.ClickNotiLaunchApp {
    override fun onLaunchApp(landed: Int) {
        function(landed)

    }

}
