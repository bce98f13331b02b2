/*
 * A single, lazily created holder of the LiveData that DataWatcher posts token-invalid codes to
 * and that DriveAppManager relays.
 */
package com.alvania.base.http

import androidx.lifecycle.MutableLiveData
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class RemoteManager {
    val tokenInvalid = MutableLiveData<Int>()

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RemoteManager() }
    }
}
