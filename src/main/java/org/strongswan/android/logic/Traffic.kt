package org.strongswan.android.logic

/** IKEv2 traffic is read from the same device counters as WireGuard's. */
typealias Traffic = com.wireguard.config.Traffic
