/*
 * Drives VPNDriveManager through each channel type with one recording listener. Each connect
 * clears the recorded events, waits until as many as expected have arrived, and compares them in
 * order. The settings pw and wevpnpsk decide whether a client can start. With the first pair,
 * channels 1 and 2 fail while channel 0 connects. With the second pair, 1 and 2 connect too.
 */
package com.alvania.base

import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.settings.AppDriveSettings
import com.alvania.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's tun interface, which a JVM never has: isVPNActive() asks for it besides the state
 * the engine reported. Tests that need an active VPN use this shadow (and instrument VPNDriveManager).
 */
@Implements(VPNDriveManager::class)
class ShadowTunInterface {
    /**
     * Replaces the manager's device check with the shared flag, so a test can switch the tun
     * interface on and off.
     */
    @Implementation
    fun isDeviceVPNActive(): Boolean = up

    companion object {
        /**
         * Shared by every test that uses this shadow; a test that sets it false sets it back, as
         * this one does.
         */
        var up = true
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunInterface::class], instrumentedPackages = ["com.alvania.base.VPNDriveManager"])
class VPNDriveManagerTest {
    /**
     * Every node points at the same loopback host and port; only the channel type differs, and
     * null gives a node with none.
     */
    private fun node(channel: Int?) = DrivevpnCountryNodeModel().apply {
        host = "127.0.0.11"
        port = "51820"
        channelType = channel
    }

    @Test
    fun theClientOfTheChannelTypeConnectsAndTheStateFollowsItsEvents() {
        val events = mutableListOf<String>()
        VPNDriveManager.addConnectListener(object : VPNDriveManager.ConnectListener {
            override fun onConnected() { events += "connected" }
            override fun onConnecting() { events += "connecting" }
            override fun onDisconnect() { events += "disconnected" }
            override fun onFailed() { events += "failed" }
        })
        // waitUntil only waits for a count, so the equality check also catches any extra event
        // that has arrived by then.
        fun connect(channel: Int?, vararg expected: String) {
            events.clear()
            VPNDriveManager.connect(node(channel))
            waitUntil { events.size >= expected.size }
            assertEquals(expected.toList(), events)
        }
        // a password that is no WireGuard key, and no IKEv2 pre-shared key
        AppDriveSettings.pw = "secret"
        AppDriveSettings.wevpnpsk = ""

        connect(1, "connecting", "failed")
        assertFalse(VPNDriveManager.isVPNActive())
        connect(2, "connecting", "failed")
        // Channel 0 connects with the same unusable credentials, and isVPNActive then follows the
        // shadowed tun flag as well as the reported state.
        connect(0, "connecting", "connected")
        assertTrue(VPNDriveManager.isVPNActive())
        ShadowTunInterface.up = false
        assertFalse(VPNDriveManager.isVPNActive())
        ShadowTunInterface.up = true

        events.clear()
        VPNDriveManager.disconnect()
        assertEquals(listOf("disconnected"), events)
        assertFalse(VPNDriveManager.isVPNActive())

        // With this pair, channels 1 and 2 also reach connected.
        AppDriveSettings.pw = "q83vEjRWeJq83vEjRWeJq83vEjRWeJq83vEjRWeJq80="
        AppDriveSettings.wevpnpsk = "0123456789abcdef"
        connect(1, "connecting", "connected")
        connect(2, "connecting", "connected")

        // no channel type: no client connects, and a later disconnect finds none to stop
        connect(null)
        // With no expected events, connect(null) returns without waiting; the disconnect after it
        // produces no event, and the channel 2 connection still counts as active.
        VPNDriveManager.disconnect()
        assertTrue(events.isEmpty())
        assertTrue(VPNDriveManager.isVPNActive())

        // Connects channel 2 again and disconnects, then removes the listener so the manager keeps
        // no reference to this test's list.
        connect(2, "connecting", "connected")
        VPNDriveManager.disconnect()
        VPNDriveManager.removeConnectListener()
    }
}
