/*
 * Holds one process-wide instance. On init it records the build flags, fills the settings store
 * with device and version details, and configures the network manager's instance with 20-second
 * timeouts, JSON conversion and a develop/produce host pair. It also relays token-invalid codes.
 * Codes posted to RemoteManager reach this class's tokenInvalid through a forever observer, so app
 * code can watch this LiveData alone. init must run before anything reads application.
 */
package com.alvania.base.http

import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.alvania.base.center.DriveConfig
import com.alvania.base.http.core.Configuration
import com.alvania.base.http.core.ConvertType
import com.alvania.base.http.core.ShieldInterceptor
import com.alvania.base.http.net.DrivevpnNetManager
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.settings.MMKVHelper
import com.alvania.base.utils.AppUtils
import com.alvania.base.utils.Constants
import com.alvania.base.utils.DeviceUtil
import com.alvania.base.utils.GetAddressHost

/*
此文文件是给框架使用的初始化消息
 */
class DriveAppManager private constructor() {

    /**
     * This is set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    private var isDevelop: Boolean = false
    private var openLog: Boolean = false;
    val activityList = ArrayList<Activity>()
    /**
     * This mirrors RemoteManager.tokenInvalid, since setupLiveData posts each value here again, so
     * observers receive it one main-thread dispatch later.
     */
    val tokenInvalid = MediatorLiveData<Int>()

    companion object {
        val instance: DriveAppManager = SingletonHolder.holder
    }

    /**
     * The holder is created when the companion first reads it, and JVM class initialisation makes
     * that creation happen once.
     */
    private object SingletonHolder {
        val holder: DriveAppManager = DriveAppManager()
    }


    /**
     * Settings storage is initialised first because setupNetwork reads switchtoip from it. A
     * second init call adds another observer and another interceptor.
     */
    fun init(application: Application, isDevelop: Boolean, openLog: Boolean) {
        //初始化基础配置
        this.application = application
        this.isDevelop = isDevelop
        this.openLog = openLog
        setupAppSettings()
        setupNetwork()
        setupLiveData()
    }

    private fun setupAppSettings() {
        MMKVHelper.getInstance().init(application)
        AppDriveSettings.osName = DeviceUtil.getOsName()
        AppDriveSettings.brand = DeviceUtil.getBrand()
        AppDriveSettings.deviceModel = DeviceUtil.getModel()
        // For example, system version 13 on SDK 33 gives "Android 13 API 33".
        AppDriveSettings.systemVersion = "Android " + DeviceUtil.getSystemVersion() + " API " + Build.VERSION.SDK_INT
        AppDriveSettings.deviceGateway = GetAddressHost.getDriveAddressIP(application)
        val versionInfo = AppUtils.getVersionInfo(application)
        AppDriveSettings.versionCode = versionInfo.code
        AppDriveSettings.versionName = versionInfo.name
    }

    private fun setupNetwork() {
        // With switchtoip set, the stored raw address serves as both hosts, using http for develop
        // and https for produce; otherwise the fixed test domain and the configured produce domain
        // are used.
        if (AppDriveSettings.switchtoip) {
            DrivevpnNetManager.instance.set(OkHttpMachine()).init(
                Configuration.build().setConnectTimeout(20)
                    .setReadTimeout(20)
                    .setWriteTimeout(20)
                    .setConvertType(ConvertType.JSON)
                    .setDevelop(isDevelop)
                    .setOpenLog(openLog)
                    .setDevelopHost("http://${AppDriveSettings.ipwevpnaddress}")
                    .setProduceHost("https://${AppDriveSettings.ipwevpnaddress}").create()
            )
        } else {
            // PRODUCE_DOMAIN must be non-null here, or init throws NullPointerException.
            DrivevpnNetManager.instance.set(OkHttpMachine()).init(
                Configuration.build().setConnectTimeout(20)
                    .setReadTimeout(20)
                    .setWriteTimeout(20)
                    .setConvertType(ConvertType.JSON)
                    .setDevelop(isDevelop)
                    .setOpenLog(openLog)
                    .setDevelopHost("https://api-test.service.example").setProduceHost(DriveConfig.PRODUCE_DOMAIN!!).create()
            )
        }
        // This runs on both branches, after init has configured the network manager.
        DrivevpnNetManager.instance.addInterceptor(
            ShieldInterceptor(application, Constants.getPublicKey(), openLog)
        )
    }

    private fun setupLiveData() {
        RemoteManager.instance.tokenInvalid.observeForever(object : Observer<Int> {
            override fun onChanged(code: Int?) {
                // postValue passes the code on as received, including null, and delivers it on the
                // main thread.
                tokenInvalid.postValue(code)
            }
        })
    }
}
