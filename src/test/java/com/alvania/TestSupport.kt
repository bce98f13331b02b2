package com.alvania

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alvania.base.http.Resource
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.settings.AppDriveSettings
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the main looper until done() holds: the app's network answers arrive on it. */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** As waitUntil, the main looper's clock moving 50 ms a turn: for the screens' timers, retries and paused frames. */
fun advanceUntil(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

/** The LiveData's first value that is ready (by default, the first there is), the clock moving until then. */
fun <T> LiveData<T>.first(ready: (T) -> Boolean = { true }): T {
    var value: T? = null
    val observer = Observer<T> { value = it }
    observeForever(observer)
    advanceUntil { value?.let(ready) == true }
    removeObserver(observer)
    return value!!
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

/** The screens a test opens, closed after it: one left open would keep observing the shared Room tables in the next test. */
class OpenedScreens : ExternalResource() {
    private val opened = ArrayList<ActivityController<*>>()

    fun <A : Activity> open(type: Class<A>): ActivityController<A> = Robolectric.buildActivity(type).setup().also { opened += it }

    override fun after() = opened.forEach { it.pause().stop().destroy() }
}
