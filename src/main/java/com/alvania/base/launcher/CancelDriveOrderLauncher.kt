/*
 * Builds the cancel-order Call for ServiceDriveApi.cancelOrder, sending order_id, sku and
 * pay_order_id in a JSON body. The Call is only built here; the Machine that invoked onAction runs
 * it.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class CancelDriveOrderLauncher(
    val order_id: String?,
    val sku: String?,
    val pay_order_id: String?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        // Null constructor values are put without checks, so any filtering of null keys happens
        // during serialization.
        params.put("order_id", order_id)
        params.put("sku", sku)
        params.put("pay_order_id", pay_order_id)
        return machine.create(ServiceDriveApi::class.java).cancelOrder(
            DriveServiceBody.create(params)
        )
    }
}
