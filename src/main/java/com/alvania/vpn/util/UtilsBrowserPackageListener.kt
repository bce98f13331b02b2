/*
 * Handles completion of a remote-config fetch. On success it logs and reports the
 * "drive_browser_list" value and parses it into Utils.jsonArrayBrowser. On failure it reports the
 * exception instead. In both cases it then calls Utils.getPrivacyPackageNmaeList with the same
 * activity.
 */
package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

class UtilsBrowserPackageListener(private val activity: Activity) : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success browser>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_browser_list"))
            ApiReportHelper.get().firebaseResult("success","browser","")
            try {
                Utils.jsonArrayBrowser =
                    JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_browser_list"))
            } catch (e: JSONException) {
                // Malformed JSON is only printed, so jsonArrayBrowser keeps whatever value it held
                // before.
                e.printStackTrace()
            }
        } else {
            ApiReportHelper.get().firebaseResult("failed","browser","" + task.exception)
        }
        // This runs whatever the outcome, so a failed fetch or bad JSON never stops the next step.
        Utils.getPrivacyPackageNmaeList(activity)
    }
}
