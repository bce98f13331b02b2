/*
 * Observes a result whose body is never read. Only errors are acted on, reported with code and
 * message under the api/v1/68VVh/T74 path, and success is ignored.
 */
package com.alvania.vpn.activity

import androidx.lifecycle.Observer

import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.http.Resource
import com.alvania.base.model.BlankDriveVpnModel

object WgConSuccessObserver : Observer<Resource<BlankDriveVpnModel>> {
    override fun onChanged(resource: Resource<BlankDriveVpnModel>) {
        if (resource.isError) {
            ApiReportHelper.get().reportApiErrorFail("${resource.code}>>${resource.message}", "api/v1/68VVh/T74", "start_page", "main_page")
        }
    }
}
