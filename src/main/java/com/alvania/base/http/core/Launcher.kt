package com.alvania.base.http.core

import retrofit2.Call

/**
 * Builds one request's Call from the machine's service.
 */
interface Launcher<T> {
    fun onAction(machine: Machine): Call<T>
}
