/*
 * Builds the Call for ServiceDriveApi.disConnect, sending the remote account, host, port and
 * password as JSON.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveDisconnectVpnLauncher(
    val nickname: String?,
    val host: String?,
    val port: String?,
    val password: String?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        // Property names differ from the body keys: nickname goes under remote_account, and host,
        // port and password get a remote_ prefix. The port is sent as a string.
        params.put("remote_account", nickname)
        params.put("remote_host", host)
        params.put("remote_port", port)
        params.put("remote_password", password)
        return machine.create(ServiceDriveApi::class.java).disConnect(
            DriveServiceBody.create(params)
        )
    }
}
