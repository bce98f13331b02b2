/*
 * Builds the Call that lists products as GoogleProductDrivevpnModel items through
 * ServiceDriveApi.getGPPayProductInfo.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DrivePayProductLauncher : Launcher<List<GoogleProductDrivevpnModel>> {
    override fun onAction(machine: Machine): Call<List<GoogleProductDrivevpnModel>> {
        // The request needs no fields, so the body is an empty object.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).getGPPayProductInfo(
            DriveServiceBody.create(params)
        )
    }
}
