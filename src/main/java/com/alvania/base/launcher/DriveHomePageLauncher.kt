/*
 * Builds the Call to ServiceDriveApi.getAouthTokenInfo, which returns an EmailLoginDrivevpnModel.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class DriveHomePageLauncher(
    private val adid: String?,
    private val appsflyeruid: String?
) : Launcher<EmailLoginDrivevpnModel> {

    override fun onAction(machine: Machine): Call<EmailLoginDrivevpnModel> {
        val params = JSONObject()
        // The body's fields depend on adid. With adid "x", it holds open_user_id "x",
        // open_oauth_plt 2 and appsflyer_uid. With a null adid, it is empty and appsflyeruid is
        // dropped even when set.
        if (adid != null) {
            params.put("open_user_id", adid)
            params.put("open_oauth_plt", 2)
            params.put("appsflyer_uid", appsflyeruid)
        }
        return machine.create(ServiceDriveApi::class.java).getAouthTokenInfo(
            DriveServiceBody.create(params)
        )
    }
}
