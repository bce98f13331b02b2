/*
 * Picks a VPN client for each channel type by loading its class by name, keeps one instance per
 * type, and sends connect and disconnect to the client that matches the node's channelType. Every
 * loaded client reports through one shared internal listener, which stores a numeric state and
 * passes each event on to the single registered ConnectListener. isVPNActive needs that stored
 * state to say connected and also needs a scan of network interfaces to find a tunnel. disconnect
 * works only after connect has recorded a node. The two auth methods ask the system for VPN
 * permission through the top activity.
 */
package com.alvania.base

import android.net.VpnService
import android.util.ArrayMap
import android.util.Log
import com.android.support.Logger
import com.android.support.activity.ActivityStack
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import java.net.NetworkInterface
import java.util.Collections

/**
 *
 *    desc   : VPN管理器
 *
 */
object VPNDriveManager: StateListener() {

    /**
     * Only one listener is held, so a second addConnectListener replaces the first.
     */
    private var mConnectListener: ConnectListener? = null

    /**
     * Cache keyed by channel type (0, 1 or 2), filled only by loadClient after a successful
     * instantiation.
     */
    private val clients = ArrayMap<Int, LinkDriveClient>()

    // 当前连接的
    private var mConnectedServer: DrivevpnCountryNodeModel? = null

    // 状态：0 已连接，1 已断开，2 连接中，-1 失败
    private var state = 1

    // 真实的
    private val mStateListener = object : StateListener() {
        override fun onConnected() {
            mConnectListener?.onConnected()
            // The state is written after the callback, so code run inside onConnected that reads
            // isVPNActive still sees the previous state.
            state = 0
        }

        override fun onDisconnected() {
            mConnectListener?.onDisconnect()
            state = 1
        }

        override fun onFail() {
            mConnectListener?.onFailed()
            state = -1
        }

        override fun onConnecting() {
            mConnectListener?.onConnecting()
            state = 2
        }
    }

    /**
     * 初始化的时候
     */
    fun init() {
        // 预加载的走IKEV2
        loadClient(type = 2)
        // 预加载的走WG
        loadClient(1)
        // 预加载的走OpenVPN
        loadClient(type = 0)
    }

    /**
     * 连接服务器
     */
    @Synchronized
    fun connect(server: DrivevpnCountryNodeModel) {
        // A null or unknown channelType connects nothing, yet the node is still recorded below and
        // later used by disconnect.
        server.channelType?.let {
            loadClient(it)?.connect(server)
        }
        mConnectedServer = server
    }

    /**
     * 授权
     */
    fun connectAuth(): Boolean {
        val topActivity = ActivityStack.getInstance().currentActivity
        if (topActivity != null){
            // prepare returns null when permission is already granted, so true means the caller
            // may connect at once.
            val connectIntent = VpnService.prepare(topActivity)
            if (connectIntent != null) {
                // Request code 666 lets the activity's result handler tell this request apart from
                // autoConnectAuth's 999; false means permission is still pending or no activity
                // was found.
                topActivity.startActivityForResult(connectIntent, 666)
                return false
            }
            return true
        }else {
            return false
        }
    }

    /**
     * Same as connectAuth except for request code 999.
     */
    fun autoConnectAuth(): Boolean {
        val topActivity = ActivityStack.getInstance().currentActivity
        if (topActivity != null){
            val connectIntent = VpnService.prepare(topActivity)
            if (connectIntent != null) {
                topActivity.startActivityForResult(connectIntent, 999)
                return false
            }
            return true
        }else {
            return false
        }
    }

    /**
     * 断开连接
     */
    @Synchronized
    fun disconnect() {
        mConnectedServer?.let {
            // Looks up the client through the last connected node; before any connect this does
            // nothing.
            clients[it.channelType]?.disconnect()
        }
    }

    fun removeNotification(){
        LogDriveVpnUtils.e("DisconnectRecevier====removeNotification》》》》" + mConnectedServer + ">>>>" + AppDriveSettings.convpntype)
        // Selects the client from the saved settings type, not from the remembered node.
        clients[AppDriveSettings.convpntype]?.stopForeground()
    }

    fun addConnectListener(listener: ConnectListener) {
        mConnectListener = listener
    }

    fun removeConnectListener() {
        mConnectListener = null
    }

    /**
     * 返回当前VPN是否连接
     */
    fun isVPNActive(): Boolean {
        // Both conditions are needed: for example, state 0 with no tun interface up still returns
        // false.
        return state == 0 && isDeviceVPNActive()
    }

    /**
     * 通过轮循网络设备看是否是VPN连接
     */
    fun isDeviceVPNActive(): Boolean {
        try {
            val niList = NetworkInterface.getNetworkInterfaces()
            if (niList != null) {
                for (intf in Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are ignored, even if their
                    // names match.
                    if (!intf.isUp || intf.interfaceAddresses.size == 0) {
                        continue
                    }
                    Log.d("TUN", "tun -> " + intf.name)
                    // For example, "tun0" returns true, while "wlan0" is passed over.
                    if (intf.name != null && (intf.name.startsWith("tun") || intf.name.startsWith("ppp0"))){
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            // Any error while listing interfaces falls through to false.
            LogDriveVpnUtils.e("VPNManager api request exception!!!",e)
            e.printStackTrace()
        }
        return false
    }

    private fun loadClient(type: Int): LinkDriveClient? {
        Logger.e("VPNManager==loadClient==connect===" + type)
        // A cached client is returned as is, so each type is created at most once.
        var client = clients[type]
        if (client != null) {
            return client
        }
        // 1 is WireGuard, 2 is IKEv2 and 0 is OpenVPN; any other type yields null.
        val clientName = when(type) {
            1 -> {
                "com.wireguard.WGClient"
            }
            2 -> {
                "org.strongswan.android.logic.IKEV2Client"
            }
            0 -> {
                "de.blinkt.openvpn.OPClient"
            }
            else -> {
                null
            }
        }
        try {
            clientName?.let {
                // The class needs a public no-argument constructor; an instance that is not a
                // LinkDriveClient becomes null and is not cached.
                client = Class.forName(it).newInstance() as? LinkDriveClient
                client?.apply {
                    // The shared listener is attached before caching, so every cached client
                    // reports into mStateListener.
                    setStateListener(mStateListener)
                    clients[type] = this
                }
            }
        } catch (e: Exception) {
                // A failed load returns null without caching, so the next call tries again.
                e.printStackTrace()
        }

        return client
    }

    interface ConnectListener {
        fun onConnected()
        fun onConnecting()
        fun onDisconnect()
        fun onFailed()
    }
}
