/*
 * Posts the given token under the key fcm_token to the token update endpoint; the reply is typed
 * with the fieldless BlankDriveVpnModel, so the watcher gets no data.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class F1FcmTokenLauncher(
    val fcm_token: String?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        params.put("fcm_token", fcm_token)
        return machine.create(ServiceDriveApi::class.java).updateFcmToken(
            DriveServiceBody.create(params)
        )
    }
}
