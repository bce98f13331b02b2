package com.alvania.base;

import com.alvania.base.model.DrivevpnCountryNodeModel;

/**
 * Connects to one node model; attach a StateListener to observe progress.
 */
public interface LinkDriveClient {
    void connect(DrivevpnCountryNodeModel server);

    void disconnect();

    void setStateListener(StateListener stateListener);

    void stopForeground();
}
