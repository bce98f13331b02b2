// Stand-in for Google Play Billing 4.x (a billing service that cannot be had here). It answers as
// for an account that has paid nothing: it connects, lists the purchases the account holds (none),
// gives SKU details for the requested ids that are in stubs/billing-catalogue.json, acknowledges a
// purchase the account holds, and a launched purchase ends USER_CANCELED. It has no paid path: a
// purchase that succeeds is made by test code alone (src/test).
// Callbacks come on the main thread, like the real client's.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    static final String CATALOGUE = "stubs/billing-catalogue.json";
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    /**
     * Play Billing's SkuType also has INAPP ("inapp"); this stub has only SUBS.
     */
    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    /**
     * Play Billing 4.x also defines FEATURE_NOT_SUPPORTED (-2), SERVICE_TIMEOUT (-3) and
     * ITEM_ALREADY_OWNED (7); this stub has none of them.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * This has no effect in the stub, and build does not require it. Play Billing 4.x, by
         * contrast, throws IllegalArgumentException from build when pending purchases were not
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * The stub is connected at once and never calls onBillingServiceDisconnected. Play Billing
     * connects to the Play service asynchronously and reports a lost connection there.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!connected) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        try {
            JSONArray catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)).getJSONArray("skus");
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (params.skus.contains(details.getSku()) && details.getType().equals(params.type)) found.add(details);
            }
        } catch (Exception e) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.ERROR, "catalogue: " + e), null));
            return;
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>(owned);
        int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> responseListener.onQueryPurchasesResponse(result(code, ""), connected ? list : new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        if (params.skuDetails == null) return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details are required");
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result(BillingResponseCode.OK, "");
    }

    /** For the API server stand-in: whether the account holds a purchase with this Play order id and SKU. */
    public static boolean holds(String orderId, String sku) {
        synchronized (owned) {
            for (Purchase p : owned) if (p.getOrderId().equals(orderId) && p.getSkus().contains(sku)) return true;
        }
        return false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase match = null;
        synchronized (owned) {
            for (Purchase p : owned) if (p.getPurchaseToken().equals(params.purchaseToken)) match = p;
        }
        BillingResult res;
        if (!connected) res = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        else if (match == null) res = result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
        else {
            match.acknowledged = true;
            res = result(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(res));
    }
}
