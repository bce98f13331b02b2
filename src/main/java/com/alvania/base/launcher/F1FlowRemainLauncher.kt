/*
 * Posts an empty JSON object, {}, to the flow remain endpoint and expects a FlowRemainModel; it
 * keeps no state, so one instance can be reused.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class F1FlowRemainLauncher : Launcher<FlowRemainModel> {

    override fun onAction(machine: Machine): Call<FlowRemainModel> {
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).flowRemain(
            DriveServiceBody.create(params)
        )
    }
}
