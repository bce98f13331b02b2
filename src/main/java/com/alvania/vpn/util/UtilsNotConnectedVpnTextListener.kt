/*
 * Handles completion of a remote-config fetch. On success it reports and logs the
 * "drive_notconnect_list" value and parses it into Utils.jsonArrayNotConnect. On failure it
 * reports the exception. Unlike the other listeners it is a stateless singleton holding no
 * activity, and it makes no further call afterwards.
 */
package com.alvania.vpn.util

import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

object UtilsNotConnectedVpnTextListener : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            ApiReportHelper.get().firebaseResult("success","notconnected","")
            LogDriveVpnUtils.e("Fetch success not connected>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_notconnect_list"))
            try {
                // If parsing fails, the trace is printed and jsonArrayNotConnect keeps its
                // previous value.
                Utils.jsonArrayNotConnect = JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_notconnect_list"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // A failed fetch leaves jsonArrayNotConnect untouched, not cleared.
            ApiReportHelper.get().firebaseResult("failed","notconnected","" + task.exception)
        }
    }
}
