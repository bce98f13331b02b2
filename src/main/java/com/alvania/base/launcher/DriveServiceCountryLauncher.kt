/*
 * Builds the Call that fetches the country and node list, a List of DrivevpnCountryNodeModel,
 * through ServiceDriveApi.serviceCountryList.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveServiceCountryLauncher : Launcher<List<DrivevpnCountryNodeModel>> {

    override fun onAction(machine: Machine): Call<List<DrivevpnCountryNodeModel>> {
        // The request takes no fields, so the body is an empty object.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).serviceCountryList(
            DriveServiceBody.create(params)
        )
    }
}
