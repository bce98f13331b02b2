package com.alvania.base.http

import com.alvania.base.AppDriveEnv
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.http.core.Watcher
import com.alvania.base.settings.AppDriveSettings

/**
 * Sends a request up to MAX_TRIES times. Only a failed connection (NET_ERROR) is tried again; a
 * code from the server goes straight to the watcher. The first try uses the configured host; the
 * later ones go to the backup addresses, ipwevpnaddress and ipwevpnaddressbak in turn. A backup
 * that answers becomes ipwevpnaddress with switchtoip set, and the machine is moved onto it.
 * count is the number of tries made so far, switched whether this try uses a backup, index which one.
 */
class RetryApi<T>(
    private val machine: Machine?,
    private val launcher: Launcher<T>,
    private val watcher: Watcher<T>,
    private val count: Int,
    private val switched: Boolean,
    private val index: Int
) {
    companion object {
        const val MAX_TRIES = 5
    }

    fun request() {
        val machine = machine ?: return
        val address = if (switched) {
            if (index % 2 == 0) AppDriveSettings.ipwevpnaddress else AppDriveSettings.ipwevpnaddressbak
        } else null
        val call = if (address == null) launcher.onAction(machine) else launcher.onAction(object : Machine by machine {
            override fun <S> create(clazz: Class<S>): S = machine.create(hostOf(address), ConvertType.JSON, clazz)
        })
        machine.request(call, object : Watcher<T> {
            override fun onSuccess(t: T) {
                if (address != null) moveTo(machine, address)
                watcher.onSuccess(t)
            }

            override fun onError(code: Int, msg: String) {
                if (code == OkHttpMachine.NET_ERROR && count + 1 < MAX_TRIES) {
                    val next = if (switched) index + 1 else if (AppDriveSettings.switchtoip) 1 else 0
                    RetryApi(machine, launcher, watcher, count + 1, true, next).request()
                } else {
                    watcher.onError(code, msg)
                }
            }
        })
    }

    private fun hostOf(address: String?) = (if (AppDriveEnv.DEVELOP) "http://" else "https://") + address

    private fun moveTo(machine: Machine, address: String?) {
        if (address != AppDriveSettings.ipwevpnaddress) {
            AppDriveSettings.ipwevpnaddressbak = AppDriveSettings.ipwevpnaddress
            AppDriveSettings.ipwevpnaddress = address
        }
        AppDriveSettings.switchtoip = true
        machine.init(
            Configuration.build().setConnectTimeout(20)
                .setReadTimeout(20)
                .setWriteTimeout(20)
                .setConvertType(ConvertType.JSON)
                .setDevelop(AppDriveEnv.DEVELOP)
                .setOpenLog(AppDriveEnv.OPEN_LOG)
                .setDevelopHost("http://$address")
                .setProduceHost("https://$address").create()
        )
    }
}
