/*
 * Sends a batch of user-behavior records to ServiceDriveApi.reportUserBehavior in one request.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveReportUserBehaviorLauncher(
    val dataList: List<DrivevpnReportUserBehaviorModel>?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        // The whole list goes under the single key data. An empty list is still sent, and a null
        // list is put as null without checks.
        params.put("data", dataList)
        return machine.create(ServiceDriveApi::class.java).reportUserBehavior(
            DriveServiceBody.create(params)
        )
    }
}
