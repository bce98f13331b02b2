// Stand-in for the WireGuard engine (native tunnel code, needs a device); the work is in
// standin.TunnelClient. The node's remotePassword (setting pw) is the peer's public key: 32
// bytes in base64.
package com.wireguard;

import android.util.Base64;

import com.alvania.base.settings.AppDriveSettings;
import com.wireguard.config.TrafficManageriWG;

import standin.TunnelClient;

public class WGClient extends TunnelClient {
    @Override
    protected String credentialProblem() {
        String key = AppDriveSettings.INSTANCE.getPw();
        try {
            return key != null && Base64.decode(key, Base64.NO_WRAP).length == 32 ? null : "bad peer key";
        } catch (IllegalArgumentException e) {
            return "bad peer key";
        }
    }

    @Override
    protected void startTraffic() {
        TrafficManageriWG.INSTANCE.start();
    }

    @Override
    protected void stopTraffic() {
        TrafficManageriWG.INSTANCE.stop();
    }

    @Override
    protected int notificationId() {
        return 1001;
    }
}
