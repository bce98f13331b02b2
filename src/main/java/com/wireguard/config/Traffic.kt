package com.wireguard.config

import android.net.TrafficStats
import java.util.Locale

/**
 * Device traffic since this object was made. Each getRxSpeed / getTxSpeed call takes one sample of
 * the byte counter (the update task calls them once a second) and gives the mean bytes per second
 * over the last `seconds` samples.
 */
class Traffic {
    private val rx = Counter { TrafficStats.getTotalRxBytes() }
    private val tx = Counter { TrafficStats.getTotalTxBytes() }

    val totalRx: String
        get() = format(rx.total)
    val totalTx: String
        get() = format(tx.total)

    fun getRxSpeed(seconds: Int): Long = rx.speed(seconds)

    fun getTxSpeed(seconds: Int): Long = tx.speed(seconds)

    private class Counter(private val read: () -> Long) {
        private val start = read()
        private val samples = ArrayDeque<Long>()
        var total = 0L

        fun speed(seconds: Int): Long {
            val now = read()
            total = now - start
            samples.addLast(now)
            while (samples.size > seconds + 1) samples.removeFirst()
            return if (samples.size < 2) 0 else (samples.last() - samples.first()) / (samples.size - 1)
        }
    }

    private fun format(bytes: Long): String = when {
        bytes >= 1L shl 30 -> String.format(Locale.US, "%.1f GB", bytes / (1L shl 30).toDouble())
        bytes >= 1L shl 20 -> String.format(Locale.US, "%.1f MB", bytes / (1L shl 20).toDouble())
        bytes >= 1L shl 10 -> String.format(Locale.US, "%.1f KB", bytes / (1L shl 10).toDouble())
        else -> "$bytes B"
    }
}
