/*
 * Implements Machine on Retrofit and OkHttp. init stores the configuration, addInterceptor
 * collects interceptors, and create builds service proxies whose converter unwraps envelopes.
 * request enqueues a call and sends every outcome to the watcher, request5Retry hands the launcher
 * to RetryApi, and requestSync runs a call on the caller's thread. The client is built lazily and
 * reset by init or addInterceptor, so services created earlier keep the old client. init must run
 * before create, request or requestSync, because configuration is lateinit.
 */
package com.alvania.base.http

import android.os.Handler
import android.os.Looper
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.http.core.Watcher
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Retrofit over OkHttp. Every answer is a {code, msg, data} envelope: code SUCCESS_CODE hands data
 * to the watcher, any other code reaches onError(code, msg). A failed connection or an unreadable
 * answer reaches onError(NET_ERROR, message), an HTTP error status onError(status, message).
 * Watchers are called on the main thread.
 */
class OkHttpMachine : Machine {

    companion object {
        const val SUCCESS_CODE = 0
        const val NET_ERROR = -1
    }

    /**
     * Carries a non-success envelope code out of the converter. Retrofit reports a converter
     * exception through onFailure, where request unpacks it.
     */
    private class ApiException(val code: Int, val msg: String) : RuntimeException(msg)

    private class EnvelopeConverterFactory(private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
            val envelope = body.use { JsonParser.parseString(it.string()).asJsonObject }
            // asInt throws when code is missing or not a number; that exception reaches onFailure
            // and becomes NET_ERROR.
            val code = envelope.get("code").asInt
            if (code != SUCCESS_CODE) {
                val msg = envelope.get("msg")
                // A missing or JSON-null msg becomes an empty string, so onError always gets a
                // non-null message.
                throw ApiException(code, if (msg == null || msg.isJsonNull) "" else msg.asString)
            }
            // data is parsed into the service method's declared return type; a missing data field
            // gives null.
            gson.fromJson<Any?>(envelope.get("data"), type)
        }
    }

    private lateinit var configuration: Configuration
    private val interceptors = ArrayList<Interceptor>()
    private var client: OkHttpClient? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun init(configuration: Configuration) {
        this.configuration = configuration
        // Clearing the client makes the next client() call build one with the new timeouts.
        client = null
    }

    override fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
        client = null
    }

    /**
     * Timeouts are seconds from Configuration, and OkHttp treats 0 as no timeout. The interceptors
     * are added as network interceptors, so they see only requests that go to the network.
     */
    private fun client(): OkHttpClient = client ?: OkHttpClient.Builder()
        .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
        .readTimeout(configuration.readTimeout, TimeUnit.SECONDS)
        .writeTimeout(configuration.writeTimeout, TimeUnit.SECONDS)
        .apply { interceptors.forEach { addNetworkInterceptor(it) } }
        .build().also { client = it }

    override fun <T> create(baseUrl: String, convertType: ConvertType, clazz: Class<T>): T {
        // The when covers each ConvertType, and every create gets a fresh Gson.
        val factory = when (convertType) {
            ConvertType.JSON -> EnvelopeConverterFactory(Gson())
        }
        // The callback executor posts Retrofit callbacks to the main Looper; this is what puts
        // watcher calls on the main thread.
        return Retrofit.Builder().baseUrl(baseUrl).client(client())
            .addConverterFactory(factory)
            .callbackExecutor { mainHandler.post(it) }
            .build().create(clazz)
    }

    /**
     * Uses configuration.host, so it follows whichever host the last init set.
     */
    override fun <T> create(clazz: Class<T>): T =
        create(configuration.host, configuration.convertType, clazz)

    override fun <T> request5Retry(launcher: Launcher<T>, watcher: Watcher<T>) {
        // Starts at try count 0 on the configured host, not on a backup.
        RetryApi(this, launcher, watcher, 0, false, 0).request()
    }

    override fun <T> request(launcher: Launcher<T>, watcher: Watcher<T>) {
        request(launcher.onAction(this), watcher)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> request(call: Call<T>, watcher: Watcher<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // The cast lets a null body, such as from a 204 answer or a null data field,
                    // reach the watcher as null.
                    watcher.onSuccess(response.body() as T)
                } else {
                    fail(call, response.code(), response.message(), watcher)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (t is ApiException) {
                    fail(call, t.code, t.msg, watcher)
                } else {
                    // Falls back to toString when the throwable has no message, so msg is never
                    // null.
                    fail(call, NET_ERROR, t.message ?: t.toString(), watcher)
                }
            }
        })
    }

    private fun <T> fail(call: Call<T>, code: Int, msg: String, watcher: Watcher<T>) {
        if (configuration.openLog) {
            // call.request() gives the URL without sending anything again.
            LogDriveVpnUtils.e("http error " + call.request().url() + " " + code + ">>" + msg)
        }
        watcher.onError(code, msg)
    }

    override fun <T> requestSync(launcher: Launcher<T>): Response<T>? =
        requestSync(launcher.onAction(this))

    override fun <T> requestSync(call: Call<T>): Response<T>? =
        try {
            // Runs on the calling thread. An HTTP error status comes back as a Response; a
            // non-success envelope code is thrown by the converter, caught below and also ends as
            // null.
            call.execute()
        } catch (e: Exception) {
            if (configuration.openLog) {
                LogDriveVpnUtils.e("http error " + call.request().url() + " " + e)
            }
            null
        }
}
