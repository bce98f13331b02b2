/*
 * Pay result data; both fields are boxed, so either may be null.
 */
package com.alvania.base.model;

public class DrivevpnPayDataModel {
    private Integer vipStatus;
    private Long vipExpire;

    public Integer getVipStatus() {
        return vipStatus;
    }

    public Long getVipExpire() {
        return vipExpire;
    }
}
