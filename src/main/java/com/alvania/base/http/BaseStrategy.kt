package com.alvania.base.http

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Emits Resource.loading, then the local data when it needs no fetch, else the outcome of
 * fetchFromRemote as success or error (an error keeps the local data). With isAutoCache a fetched
 * result is saved through saveToLocal.
 */
abstract class BaseStrategy<R> : LocalHandler<R>, RemoteHandler<R> {

    private val result = MediatorLiveData<Resource<R>>()

    protected abstract val isAutoCache: Boolean

    fun toFetch() {
        emit(Resource.loading(null))
        val local = loadFromLocal()
        if (local == null) {
            if (shouldFetch(null)) fetch(null)
            return
        }
        result.addSource(local) { data ->
            result.removeSource(local)
            if (shouldFetch(data)) {
                fetch(data)
            } else {
                result.addSource(local) { emit(Resource.success(it)) }
            }
        }
    }

    private fun fetch(local: R?) {
        fetchFromRemote(object : Follower<R> {
            override fun onSuccess(response: R) {
                if (isAutoCache) saveToLocal(response)
                emit(Resource.success(response))
            }

            override fun onError(code: Int, msg: String) {
                emit(Resource.error(local, code, msg))
            }
        })
    }

    private fun emit(resource: Resource<R>) {
        if (Looper.myLooper() == Looper.getMainLooper()) result.value = resource else result.postValue(resource)
    }

    fun asLiveData(): LiveData<Resource<R>> = result
}
