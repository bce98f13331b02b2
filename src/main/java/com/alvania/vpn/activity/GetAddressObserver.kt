/*
 * Observes address lookups. A successful result with a non-null country stores that country in
 * AppDriveSettings, and an error reports its code and message against the api/nFV path.
 */
package com.alvania.vpn.activity

import androidx.lifecycle.Observer

import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.http.Resource
import com.alvania.base.model.Address
import com.alvania.base.settings.AppDriveSettings

object GetAddressObserver : Observer<Resource<Address>> {
    override fun onChanged(resource: Resource<Address>) {
        if (resource.isSuccessful) {
            // A success with null data or a null country leaves the stored country unchanged.
            if (resource.data != null && resource.data?.country != null) {
                AppDriveSettings.country = resource.data?.country
            }
        } else if (resource.isError) {
            ApiReportHelper.get().reportApiErrorFail("${resource.code}>>${resource.message}", "api/nFV", "start_page", "main_page")
        }
    }
}
