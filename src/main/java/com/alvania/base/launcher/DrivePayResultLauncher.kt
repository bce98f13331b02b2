/*
 * Builds the Call that reports a purchase result to ServiceDriveApi.getUserGPPayResult and gets
 * back a DrivevpnPayDataModel.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.DrivevpnPayDataModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DrivePayResultLauncher(
    val type: String?,
    val code: Int,
    val purchase: Any,
    val orderId: String,
    val userId: String
) : Launcher<DrivevpnPayDataModel> {

    override fun onAction(machine: Machine): Call<DrivevpnPayDataModel> {
        val params = JSONObject()
        params.put("type", type)
        params.put("code", code)
        // purchase is typed Any and put as-is, so its JSON form depends on how the serializer
        // handles that object. orderId and userId go under snake_case keys.
        params.put("purchase", purchase)
        params.put("order_id", orderId)
        params.put("user_id", userId)
        return machine.create(ServiceDriveApi::class.java).getUserGPPayResult(
            DriveServiceBody.create(params)
        )
    }
}
