/*
 * Data of the order create endpoint: the new order's id, as text.
 */
package com.alvania.base.model;

public class DrivevpnCreateApiOrderModel {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
