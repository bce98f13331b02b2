/*
 * Builds the Call that fetches the user's DrivevpnUserInfoModel through
 * ServiceDriveApi.getUserAppInfo.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveUserInfoLauncher : Launcher<DrivevpnUserInfoModel> {

    override fun onAction(machine: Machine): Call<DrivevpnUserInfoModel> {
        // No fields are needed; the empty object is still wrapped by DriveServiceBody.create.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).getUserAppInfo(
            DriveServiceBody.create(params)
        )
    }
}
