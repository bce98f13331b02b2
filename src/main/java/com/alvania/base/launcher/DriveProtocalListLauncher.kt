/*
 * Builds the Call that fetches the protocol list, a List of DrivevpnProtocolModel, through
 * ServiceDriveApi.protocalList.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveProtocalListLauncher : Launcher<List<DrivevpnProtocolModel>> {

    override fun onAction(machine: Machine): Call<List<DrivevpnProtocolModel>> {
        // No fields are needed; the empty object is still wrapped by DriveServiceBody.create.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).protocalList(
            DriveServiceBody.create(params)
        )
    }
}
