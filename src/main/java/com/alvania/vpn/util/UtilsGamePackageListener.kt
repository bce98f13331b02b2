package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

class UtilsGamePackageListener(private val activity: Activity) : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success game>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_game_list"))
            ApiReportHelper.get().firebaseResult("success","game","")
            try {
                // If the list is not a valid JSON array, the previous jsonArrayGame is kept and
                // the error is only printed.
                Utils.jsonArrayGame = JSONArray(Utils.mFirebaseRemoteConfig?.getString("drive_game_list"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            ApiReportHelper.get().firebaseResult("failed","game","" + task.exception)
        }
        // This runs on success and on failure, so getVideoPackageNmaeList is always reached.
        Utils.getVideoPackageNmaeList(activity)
    }
}
