/*
 * Builds the Call that fetches the user's Address through ServiceDriveApi.getUserAddressInfo,
 * sending an empty JSON body.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.Address
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class AddressDrivetInfoLauncher : Launcher<Address> {

    override fun onAction(machine: Machine): Call<Address> {
        // No fields are needed, but the empty object is still wrapped by DriveServiceBody.create,
        // as in the other launchers.
        val params = JSONObject()
        return machine.create(ServiceDriveApi::class.java).getUserAddressInfo(
            DriveServiceBody.create(params)
        )
    }
}
