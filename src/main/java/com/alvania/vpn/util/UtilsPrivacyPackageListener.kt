/*
 * Handles completion of a remote-config fetch. On success it logs and reports the
 * "drive_privacy_list" value and parses it into Utils.jsonArrayPrivacy. On failure it reports the
 * exception. Either way it then calls Utils.getConnectedVpnText with the same activity.
 */
package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

class UtilsPrivacyPackageListener(private val activity: Activity) : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success privacy>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_privacy_list"))
            ApiReportHelper.get().firebaseResult("success","privacy","")
            try {
                Utils.jsonArrayPrivacy = JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_privacy_list"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            ApiReportHelper.get().firebaseResult("failed","privacy","" + task.exception)
        }
        // This is outside the if/else, so a failed or unparsable fetch still moves on.
        Utils.getConnectedVpnText(activity)
    }
}
