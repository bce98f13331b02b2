/*
 * Builds the email login call: the email, password and adid are put into a JSON object under
 * email, password and open_user_id, turned into a body by DriveServiceBody and posted to the login
 * endpoint.
 */
package com.alvania.base.launcher

import com.alibaba.fastjson.JSONObject
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.model.EmailRegisterDrivevpnModel
import com.alvania.base.net.DriveServiceBody
import com.alvania.base.service.ServiceDriveApi
import retrofit2.Call

class EmailDriveLoginLauncher(
    val email: String?,
    val password: String?,
    val adid: String?
) : Launcher<EmailRegisterDrivevpnModel> {

    override fun onAction(machine: Machine): Call<EmailRegisterDrivevpnModel> {
        val params = JSONObject()
        params.put("email", email)
        params.put("password", password)
        params.put("open_user_id", adid)
        // Always the number 2, as in the register launcher, whose body is identical.
        params.put("open_oauth_plt", 2)
        return machine.create(ServiceDriveApi::class.java).emailLogin(
            DriveServiceBody.create(params)
        )
    }
}
