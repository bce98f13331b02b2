package com.alvania.base.utils;

import java.net.InetAddress;

public class Ping {
    private static final int TIMEOUT_MS = 3000;

    /**
     * Round-trip time to host in ms (an echo request, or a TCP probe where that is not allowed);
     * -1 when the host is missing, unknown or does not answer in time.
     */
    public static long ping(String host) {
        if (host == null) {
            return -1;
        }
        try {
            long start = System.currentTimeMillis();
            if (InetAddress.getByName(host).isReachable(TIMEOUT_MS)) {
                return System.currentTimeMillis() - start;
            }
        } catch (Exception e) {
            LogDriveVpnUtils.e("Ping " + host, e);
        }
        return -1;
    }
}
