/*
 * Handles the result of a remote config fetch. On success it logs and reports the drive_video_list
 * value, then parses it into Utils.jsonArrayVideo. On failure it reports the task's exception.
 * Either way it then calls Utils.getStreamingPackageNmaeList, so that step always follows this
 * one.
 */
package com.alvania.vpn.util

import android.app.Activity
import com.alvania.base.appsflyerutil.ApiReportHelper
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException

internal class VideoPackageListCompleteListener(private val activity: Activity) :
    OnCompleteListener<Boolean?> {
    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("Fetch success video>>>" + Utils.mFirebaseRemoteConfig?.getString("drive_video_list"))
            ApiReportHelper.get()
                .firebaseResult("success", "video", "")
            try {
                // Text that isn't a JSON array throws here, and the catch leaves jsonArrayVideo at
                // its previous value.
                Utils.jsonArrayVideo = JSONArray(
                    Utils.mFirebaseRemoteConfig?.getString("drive_video_list")
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // Concatenating with an empty string turns a null exception into the text null.
            ApiReportHelper.get().firebaseResult(
                "failed",
                "video", "" + task.exception,
            )
        }
        // Continue with the streaming package list whether or not the fetch succeeded.
        Utils.getStreamingPackageNmaeList(activity)
    }
}
