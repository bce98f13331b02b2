/*
 * Declares the engine behind every request: it builds Retrofit services, either for a given base
 * URL and format or by class alone, and runs a Launcher's Call. Results go to a Watcher
 * asynchronously, or come back as a Response, possibly null, from requestSync.
 */
package com.alvania.base.http.core

import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Response

interface Machine {
    fun init(configuration: Configuration)
    fun addInterceptor(interceptor: Interceptor)
    fun <T> create(baseUrl: String, convertType: ConvertType, clazz: Class<T>): T
    fun <T> create(clazz: Class<T>): T
    fun <T> request5Retry(launcher: Launcher<T>, watcher: Watcher<T>)
    fun <T> request(launcher: Launcher<T>, watcher: Watcher<T>)
    fun <T> request(call: Call<T>, watcher: Watcher<T>)
    fun <T> requestSync(launcher: Launcher<T>): Response<T>?
    fun <T> requestSync(call: Call<T>): Response<T>?
}
