/*
 * Holds one shared Machine delegate, installed through set, and forwards Machine calls to it. Call
 * set before init, addInterceptor or any request. Until set is called, init, addInterceptor and
 * both request methods do nothing, requestSync returns null, and both create overloads throw.
 * request5Retry does not call the delegate's own request; it passes the delegate, launcher and
 * watcher to RetryApi.
 */
package com.alvania.base.http.net

import com.alvania.base.http.RetryApi
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.core.Launcher
import com.alvania.base.http.core.Machine
import com.alvania.base.http.core.Watcher
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Response

class DrivevpnNetManager private constructor(): Machine {

    companion object{
        /**
         * Built once on first access; the synchronized lazy mode makes threads that read it first
         * at the same time share one instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DrivevpnNetManager() }
    }

    private var machine: Machine? = null

    /**
     * Replaces any earlier delegate and returns this manager so calls can be chained, as in
     * instance.set(m).init(config).
     */
    fun set(machine: Machine) : DrivevpnNetManager {
        this@DrivevpnNetManager.machine = machine
        return this@DrivevpnNetManager
    }

    override fun init(configuration: Configuration) {
        this@DrivevpnNetManager.machine?.init(configuration)
    }

    override fun addInterceptor(interceptor: Interceptor) {
        this@DrivevpnNetManager.machine?.addInterceptor(interceptor)
    }

    /**
     * Unlike the other forwards, this throws RuntimeException when no delegate is set, because it
     * has no service object to return.
     */
    override fun <T> create(baseUrl : String, convertType: ConvertType, clazz: Class<T>): T =
        (this@DrivevpnNetManager.machine ?: throw RuntimeException("Machine is null!"))
            .create(baseUrl, convertType, clazz)

    override fun <T> create(clazz: Class<T>): T =
        (this@DrivevpnNetManager.machine ?: throw RuntimeException("Machine is null!")).create(clazz)

    /**
     * The delegate is passed even when it is null.
     */
    override fun <T> request5Retry(launcher: Launcher<T>, watcher: Watcher<T>){
        RetryApi(this@DrivevpnNetManager.machine, launcher, watcher, 0, false, 0).request()
    }

    override fun <T> request(launcher: Launcher<T>, watcher: Watcher<T>) {
        this@DrivevpnNetManager.machine?.request(launcher, watcher)
    }

    override fun <T> request(call: Call<T>, watcher: Watcher<T>) {
        this@DrivevpnNetManager.machine?.request(call, watcher)
    }

    override fun <T> requestSync(launcher: Launcher<T>): Response<T>? =
        this@DrivevpnNetManager.machine?.requestSync(launcher)

    override fun <T> requestSync(call: Call<T>): Response<T>? =
        this@DrivevpnNetManager.machine?.requestSync(call)

}
