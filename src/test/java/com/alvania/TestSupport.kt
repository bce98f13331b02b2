package com.alvania

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alvania.base.http.Resource
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds: the app's network answers arrive on it. */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The first result of a repository call that is no longer loading. */
fun <T> LiveData<Resource<T>>.await(): Resource<T> {
    var last: Resource<T>? = null
    val observer = Observer<Resource<T>> { last = it }
    observeForever(observer)
    waitUntil { last?.isLoading == false }
    removeObserver(observer)
    return last!!
}

/** The device's anonymous session from the stand-in server, its token kept as the app keeps it. */
fun signIn(device: String): EmailLoginDrivevpnModel =
    RequrstDriveRepository.instant.getWe007UserTokenInfo(device, null).await().data!!
        .also { AppDriveSettings.accessToken = it.accessToken }
