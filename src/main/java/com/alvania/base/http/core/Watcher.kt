package com.alvania.base.http.core

/**
 * Receives the unwrapped data of a request, or the server's code and message when it fails.
 */
interface Watcher<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, msg: String)
}
