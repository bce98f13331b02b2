/*
 * Data of the token endpoint; emailLogin itself is typed with EmailRegisterDrivevpnModel, not this
 * class. All four fields may be null.
 */
package com.alvania.base.model;

public class EmailLoginDrivevpnModel {
    private String accessToken;
    private Integer vipStatus;
    private String nickname;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }
}
