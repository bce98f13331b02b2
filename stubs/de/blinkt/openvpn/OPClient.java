// Stand-in for the OpenVPN engine (native tunnel code, needs a device); the work is in
// standin.TunnelClient. It needs the node's password (setting pw); its traffic is reported by
// the WireGuard traffic manager, as TrafficManager does for OpenVPN.
package de.blinkt.openvpn;

import com.alvania.base.settings.AppDriveSettings;
import com.wireguard.config.TrafficManageriWG;

import standin.TunnelClient;

public class OPClient extends TunnelClient {
    @Override
    protected String credentialProblem() {
        String pw = AppDriveSettings.INSTANCE.getPw();
        return pw == null || pw.isEmpty() ? "no password" : null;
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
        return 1000;
    }
}
