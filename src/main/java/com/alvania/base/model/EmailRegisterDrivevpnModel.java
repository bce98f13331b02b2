/*
 * Data read from both the email register and the email login replies. vipStatus is an Integer and
 * expiryTimeMillis a Long, so either stays null unless the reply sets it.
 */
package com.alvania.base.model;

public class EmailRegisterDrivevpnModel {
    private String accessToken;
    private Integer vipStatus;
    private Long expiryTimeMillis;
    private String email;
    private String userId;
    private String nickname;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public Long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
