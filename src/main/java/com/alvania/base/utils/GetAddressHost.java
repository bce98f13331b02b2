/*
 * Finds the gateway address of the current Wi-Fi network from the Wi-Fi service's DHCP lease.
 */
package com.alvania.base.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class GetAddressHost {
    /**
     * Gateway address of the current Wi-Fi network, e.g. "192.168.1.1"; "" without Wi-Fi.
     */
    public static String getDriveAddressIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service or lease gives the empty string instead of throwing.
        if (wifiManager == null || wifiManager.getDhcpInfo() == null) {
            return "";
        }
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
    }
}
