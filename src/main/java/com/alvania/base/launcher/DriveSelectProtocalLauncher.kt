/*
 * Builds the Call that selects a protocol through ServiceDriveApi.selectProtocal, sending
 * protocol_id as JSON.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveSelectProtocalLauncher(
    val protocol_id: Int?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        // The id is nullable and put without checks.
        params.put("protocol_id", protocol_id)
        return machine.create(ServiceDriveApi::class.java).selectProtocal(
            DriveServiceBody.create(params)
        )
    }
}
