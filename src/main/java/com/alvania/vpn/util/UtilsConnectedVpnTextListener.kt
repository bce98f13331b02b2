/*
 * Handles completion of a remote-config fetch. On success it logs and reports the
 * "drive_connected_list" value and parses it into Utils.jsonArrayConnected. On failure it reports
 * the exception. In both cases it then calls Utils.getNotConnectedVpnText with the same activity.
 */
package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

class UtilsConnectedVpnTextListener(private val activity: Activity) : OnCompleteListener<Boolean?> {
    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success connected>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_connected_list"))
            ApiReportHelper.get().firebaseResult("success","connected","")
            try {
                Utils.jsonArrayConnected = JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_connected_list"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // The message is "" + task.exception, so a null exception is reported as the string
            // "null".
            ApiReportHelper.get().firebaseResult("failed","connected","" + task.exception)
        }
        // Reached on success, failure and parse error alike, so the next step always runs.
        Utils.getNotConnectedVpnText(activity)
    }
}
