/*
 * Data of the user info endpoint; all three fields are boxed or references, so each may be null.
 */
package com.alvania.base.model;

public class DrivevpnUserInfoModel {
    private Integer vipStatus;
    private Long expiryTimeMillis;
    private String userId;

    public Integer getVipStatus() {
        return vipStatus;
    }

    public Long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getUserId() {
        return userId;
    }
}
