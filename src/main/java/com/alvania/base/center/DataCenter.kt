/*
 * Measures the round-trip time of each VPN node using up to six worker threads that take node
 * indices from a shared counter. Each result is stored on the node, and the caller waits until
 * every node has been pinged.
 */
package com.alvania.base.center

import com.android.support.Logger
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.Ping
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/**
 *
 *    desc   : 数据中心，负责VPN服务器的ping检测
 *
 */
internal object DataCenter {

    const val TAG = "DataCenter"


    @Throws(InterruptedException::class)
    fun pingServers(servers: List<DrivevpnCountryNodeModel>) {
        // The lock is local to each call, so calls running at the same time do not share one index
        // counter.
        val LOCK = Any()

        var index = -1
        val serverCount = servers.size
        // One count per server; an empty list gives a zero latch, no threads, and await returns at
        // once.
        val latch = CountDownLatch(serverCount)
        // For example, 10 servers use 6 threads, and 4 servers use 4.
        val threadCount = if (serverCount > 6) 6 else serverCount
        for (idx in 1..threadCount) {
            thread(name = "ping-$idx") {
                while (true) {
                    // 同步获取下一个待检测服务器下标。如果没有服务器了，则结束;
                    val curIndex = synchronized(LOCK) {
                        // Pre-increment from -1 hands out indices 0, 1, 2 and so on, each to
                        // exactly one thread.
                        ++index
                    }
                    if (curIndex >= serverCount) {
                        break
                    }
                    val server = servers[curIndex]
                    pingServer(server)
                    latch.countDown()
                    Logger.d(TAG, "count down latch count->${latch.count}")
                }
            }
        }
        // 等待所有服务器ping完
        latch.await()
        Logger.d(TAG, "ping server over~ ")
    }

    /**
     * 单独ping一个服务器
     */
    fun pingServer(server: DrivevpnCountryNodeModel){
        server.timeOut = Ping.ping(server.host).toInt()
        // Threads overwrite this value, so it holds the time of whichever ping finished last,
        // stored as text.
        AppDriveSettings.smartNodePing=""+server.timeOut
        Logger.d(TAG, "ping server=${server.host} time=${server.timeOut} ms thread=${Thread.currentThread()}")
    }


}
