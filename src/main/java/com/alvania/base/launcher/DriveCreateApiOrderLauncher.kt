/*
 * Builds the Call that creates an order through ServiceDriveApi.createApiOrder.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.DrivevpnCreateApiOrderModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveCreateApiOrderLauncher : Launcher<DrivevpnCreateApiOrderModel> {
    override fun onAction(machine: Machine): Call<DrivevpnCreateApiOrderModel> {
        val params = JSONObject()
        // The launcher takes no arguments, so every order it creates carries pay_type 1.
        params.put("pay_type", 1)
        return machine.create(ServiceDriveApi::class.java).createApiOrder(
            DriveServiceBody.create(params)
        )
    }
}
