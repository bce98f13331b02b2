/*
 * Builds the Call to ServiceDriveApi.wireguardConSuccess, whose result type is BlankDriveVpnModel.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveWgConSuccessLauncher : Launcher<BlankDriveVpnModel>  {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        // The call carries no fields, so the body is an empty object.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).wireguardConSuccess(
            DriveServiceBody.create(params)
        )
    }
}
