/*
 * Wraps a Follower as a Watcher: successes pass straight through, while errors are checked first.
 * Three codes post a token-invalid signal and also clear the stored access token, seven more only
 * post the signal, and every error then goes on to the follower.
 */
package com.alvania.base.http

import com.alvania.base.http.DriveErrorCode.CODE_400112
import com.alvania.base.http.DriveErrorCode.CODE_400113
import com.alvania.base.http.DriveErrorCode.CODE_400114
import com.alvania.base.http.DriveErrorCode.CODE_400146
import com.alvania.base.http.DriveErrorCode.CODE_700011
import com.alvania.base.http.DriveErrorCode.CODE_700012
import com.alvania.base.http.DriveErrorCode.CODE_700013
import com.alvania.base.http.DriveErrorCode.CODE_700014
import com.alvania.base.http.DriveErrorCode.CODE_810100
import com.alvania.base.http.DriveErrorCode.CODE_810101
import com.alvania.base.http.core.Watcher
import com.alvania.base.settings.AppDriveSettings

internal class DataWatcher<T>(private val follower: Follower<T>) : Watcher<T> {

    override fun onSuccess(t: T) {
        follower.onSuccess(t)
    }

    override fun onError(code: Int, msg: String) {
        if (code == CODE_400112 || code == CODE_400113 || code == CODE_400114) {
            RemoteManager.instance.tokenInvalid.postValue(code)
            // The token is blanked right after posting, so observers, which postValue reaches
            // later on the main thread, already see the empty token.
            AppDriveSettings.accessToken = ""
        }
        if (code == CODE_700012 || code == CODE_400146 || code == CODE_700011 || code == CODE_700013 || code == CODE_700014 || code == CODE_810100 || code == CODE_810101) {
            RemoteManager.instance.tokenInvalid.postValue(code)
        }
        // This runs after any token signal, so the follower gets the error in every case.
        follower.onError(code, msg)
    }

}
