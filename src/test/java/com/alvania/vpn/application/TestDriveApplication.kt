package com.alvania.vpn.application

import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.settings.MMKVHelper
import standin.ApiServer

/**
 * The application of every test and of the start: it points the app's domain and backup address
 * settings at the stand-in API server on this machine, then starts as DriveApplication does. The
 * server runs in-process, or as its own process when -Dapi.port names its port.
 */
class TestDriveApplication : DriveApplication() {
    override fun onCreate() {
        MMKVHelper.getInstance().init(this)
        AppDriveSettings.domainname = "http://$HOST"
        AppDriveSettings.ipwevpnaddress = HOST
        AppDriveSettings.ipwevpnaddressbak = HOST
        super.onCreate()
    }

    companion object {
        val server: ApiServer? = if (System.getProperty("api.port") == null) ApiServer() else null
        val HOST = "127.0.0.1:" + (System.getProperty("api.port") ?: server!!.start(0))
    }
}
