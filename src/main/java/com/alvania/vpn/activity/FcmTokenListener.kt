/*
 * Handles the result of a Firebase Messaging token request: only on success does it log the token
 * and hand it to the home view model of the observer's activity.
 */
package com.alvania.vpn.activity

import com.alvania.base.utils.LogDriveVpnUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class FcmTokenListener(private val parent: GetTokenObserver) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            LogDriveVpnUtils.e("fcm token" + task.result)
            parent.activity.homeViewModel.updateFcmToken(task.result)
        }
    }
}
