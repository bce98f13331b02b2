// Stand-in for the strongSwan IKEv2 engine (native tunnel code, needs a device); the work is in
// standin.TunnelClient. It needs the node's pre-shared key (setting wevpnpsk).
package org.strongswan.android.logic;

import com.alvania.base.settings.AppDriveSettings;

import standin.TunnelClient;

public class IKEV2Client extends TunnelClient {
    @Override
    protected String credentialProblem() {
        return AppDriveSettings.INSTANCE.getWevpnpsk().isEmpty() ? "no pre-shared key" : null;
    }

    @Override
    protected void startTraffic() {
        TrafficManagerike.INSTANCE.start();
    }

    @Override
    protected void stopTraffic() {
        TrafficManagerike.INSTANCE.stop();
    }

    @Override
    protected int notificationId() {
        return 1002;
    }
}
