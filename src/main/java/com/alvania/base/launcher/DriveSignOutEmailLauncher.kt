/*
 * Builds the Call for ServiceDriveApi.emailLogOut, sending open_user_id and open_oauth_plt.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveSignOutEmailLauncher(
    val adid: String?
) : Launcher<BlankDriveVpnModel> {

    override fun onAction(machine: Machine): Call<BlankDriveVpnModel> {
        val params = JSONObject()
        // Unlike DriveHomePageLauncher, these keys are always sent; open_user_id may be null, and
        // open_oauth_plt is always 2.
        params.put("open_user_id", adid)
        params.put("open_oauth_plt", 2)
        return machine.create(ServiceDriveApi::class.java).emailLogOut(
            DriveServiceBody.create(params)
        )
    }
}
