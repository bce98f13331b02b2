/*
 * Posts an empty JSON object, {}, to the flow detail endpoint and expects a FlowDetailListModel;
 * it keeps no state, so one instance can be reused.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class F1FlowDetailLauncher : Launcher<FlowDetailListModel> {

    override fun onAction(machine: Machine): Call<FlowDetailListModel> {
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).flowDetail(
            DriveServiceBody.create(params)
        )
    }
}
