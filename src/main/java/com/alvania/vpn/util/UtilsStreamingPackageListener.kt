/*
 * Handles completion of a remote-config fetch. On success it logs the "drive_streaming_list"
 * value, reports it under "stream" and parses it into Utils.jsonArrayStream. On failure it reports
 * the exception. Either way it then calls Utils.getBrowserPackageNmaeList with the same activity.
 */
package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

class UtilsStreamingPackageListener(private val activity: Activity) : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success streaming>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_streaming_list"))
            ApiReportHelper.get().firebaseResult("success","stream","")
            try {
                Utils.jsonArrayStream = JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_streaming_list"))
            } catch (e: JSONException) {
                // On malformed JSON only the trace is printed, so jsonArrayStream keeps its
                // earlier value.
                e.printStackTrace()
            }
        } else {
            ApiReportHelper.get().firebaseResult("failed","stream","" + task.exception)
        }
        // This call is made on success and failure alike, so the next fetch step is never skipped.
        Utils.getBrowserPackageNmaeList(activity)
    }
}
