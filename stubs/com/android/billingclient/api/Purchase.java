// Stand-in for Google Play Billing 4.x (a billing service that cannot be had here): see BillingClient.
// A subscription the Play account holds (the stand-in sells none; only test code adds one).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return true;
    }

    @Override
    public String toString() {
        return "Purchase{" + sku + ", " + orderId + ", acknowledged=" + acknowledged + "}";
    }
}
