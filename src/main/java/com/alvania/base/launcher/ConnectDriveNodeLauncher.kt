/*
 * Builds the Call that asks ServiceDriveApi.connectServerNode for a node's connection data,
 * sending the node id, smart_type and retry count as JSON.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.NodeDataDrivevpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class ConnectDriveNodeLauncher(
    val app_node_id: Int?,
    val smart_type: Int?,
    val retryTimes: Int?
) : Launcher<NodeDataDrivevpnModel> {

    override fun onAction(machine: Machine): Call<NodeDataDrivevpnModel> {
        val params = JSONObject()
        params.put("app_node_id", app_node_id)
        params.put("smart_type", smart_type)
        // The property is retryTimes but the body key is retry_count, so the two names differ; a
        // null value is put without checks.
        params.put("retry_count", retryTimes)
        return machine.create(ServiceDriveApi::class.java).connectServerNode(
            DriveServiceBody.create(params)
        )
    }
}
