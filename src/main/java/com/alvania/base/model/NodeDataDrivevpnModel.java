/*
 * Data of the node connect endpoint: the remote host and port, credential values, the account's
 * status and expiry, and the channel and protocol numbers. Every field is boxed or a reference, so
 * each may be null when the reply omits it. There are no setters, so the values are filled in by
 * reflection and only read afterwards.
 */
package com.alvania.base.model;

public class NodeDataDrivevpnModel {
    private String remotePassword;
    private Integer freeTrialCnt;
    private Long expiryTimeMillis;
    private Integer vipStatus;
    private String psk;
    private String remoteHost;
    /**
     * The port comes as text, as in DrivevpnCountryNodeModel.
     */
    private String remotePort;
    private String publicIp;
    private Integer channelType;
    /**
     * servertime and requesttime are both Long values as sent and are not converted here.
     */
    private Long servertime;
    private Long requesttime;
    private Integer protocol;
    private Integer retryCount;

    public String getRemotePassword() {
        return remotePassword;
    }

    public Integer getFreeTrialCnt() {
        return freeTrialCnt;
    }

    public Long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public String getPsk() {
        return psk;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public String getRemotePort() {
        return remotePort;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public Long getServertime() {
        return servertime;
    }

    public Long getRequesttime() {
        return requesttime;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public Integer getRetryCount() {
        return retryCount;
    }
}
