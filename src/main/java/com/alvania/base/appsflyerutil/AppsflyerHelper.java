package com.alvania.base.appsflyerutil;

import android.content.Context;

import com.android.support.Logger;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.alvania.base.model.DrivevpnCountryNodeModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerHelper {
    /**
     * Volatile so the double-checked get() never hands another thread a half-built instance.
     */
    private static volatile AppsflyerHelper instance;
    private AppsFlyerLib analytics;
    private Context context;

    /**
     * Lazily creates the one shared helper; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static AppsflyerHelper get() {
        if (instance == null) {
            synchronized (AppsflyerHelper.class) {
                if (instance == null) {
                    instance = new AppsflyerHelper();
                }
            }
        }
        return instance;
    }

    private AppsflyerHelper() {
    }

    /**
     * Must run before any report call, because reportEvent drops events while context is null.
     * Keeps the application context so the singleton does not hold on to an Activity. Calling
     * again replaces the stored context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.analytics = getAnalytics();
    }

    /**
     * Fetches the AppsFlyer singleton once and reuses it; init and reportEvent both go through
     * here.
     */
    private AppsFlyerLib getAnalytics() {
        if (this.analytics == null) {
            this.analytics = AppsFlyerLib.getInstance();
        }
        return this.analytics;
    }

    public void reportEventGuidePageSign() {
        reportEvent(EventDriveName.GUIDECLICKSIGN);
    }

    public void reportEventGuidePagePremium(String page) {
        Map hashMap = new HashMap();
        hashMap.put("page", page);
        reportEvent(EventDriveName.GUIDECLICKPERMIUM, hashMap);
    }

    public void reportShowGuidePage() {
        reportEvent(EventDriveName.GUIDEPAGESHOW);
    }

    /**
     * Central sender for every report method. It does nothing until init has set a context. A null
     * map becomes an empty one, so callers may pass null for events with no parameters.
     */
    public void reportEvent(String event, Map<String, Object> map) {
        if (this.context != null) {
            if (map == null) {
                map = new HashMap();
            }
            // A final copy lets the anonymous listener log the parameters the event was sent
            // with.
            final Map params = map;
            getAnalytics().logEvent(this.context, event, map, new AppsFlyerRequestListener() {
                public void onSuccess() {
                    Logger.e("AppsFlyerLib==onSuccess:" + event + params);
                }

                // Failures are only logged; the event is not retried or queued here.
                public void onError(int code, String message) {
                    Logger.e("AppsFlyerLib onError");
                }
            });
        }
    }

    /**
     * Parameter keys are literals that match EventDriveName constants (RESULT, REASON, CONST_TIME
     * and others), so keep both sides equal when editing either. Node details come from
     * AppDriveSettings and describe whatever node is stored there at call time.
     */
    public void reportVPNConnectEvent(String result, String reason, String constTime, String requestTime, String connectTime, int vipState) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        hashMap.put("reason", reason);
        hashMap.put("const_time", constTime);
        hashMap.put("request_time", requestTime);
        hashMap.put("connect_time", connectTime);
        // Concatenation sends protocol as a string, while the disconnect event puts the raw
        // getServerType value.
        hashMap.put("protocol", "" + AppDriveSettings.INSTANCE.getServerType());
        hashMap.put("node_country", AppDriveSettings.INSTANCE.getServerName());
        hashMap.put("node_port", AppDriveSettings.INSTANCE.getNodeport());
        hashMap.put("node_IP", AppDriveSettings.INSTANCE.getNodeaddress());
        hashMap.put("network", NetUtils.getNetworkState(this.context));
        // Only 1 counts as premium; any other value, including 0 or -1, is reported as free.
        if (vipState == 1) {
            hashMap.put("user_type", "premium");
        } else {
            hashMap.put("user_type", "free");
        }
        reportEvent(EventDriveName.CONNECT_VPN, hashMap);
    }

    /**
     * The node model argument is not read; node fields come from AppDriveSettings.
     */
    public void reportVPNDisConnectEvent(String result, String reason, int vipState, DrivevpnCountryNodeModel drivevpnCountryNodeModel) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        hashMap.put("reason", reason);
        hashMap.put(EventDriveName.DISTYPE, AppDriveSettings.INSTANCE.getDisvpntype());
        hashMap.put("protocol", AppDriveSettings.INSTANCE.getServerType());
        hashMap.put("node_country", AppDriveSettings.INSTANCE.getServerName());
        hashMap.put("node_port", AppDriveSettings.INSTANCE.getNodeport());
        hashMap.put("node_IP", AppDriveSettings.INSTANCE.getNodeaddress());
        if (vipState == 1) {
            hashMap.put("user_type", "premium");
        } else {
            hashMap.put("user_type", "free");
        }
        reportEvent(EventDriveName.DISCONNECTED_VPN, hashMap);
    }

    public void reportEnterBugVIPEvent(String position) {
        HashMap hashMap = new HashMap();
        hashMap.put("position", position);
        // These VIP events all tag free_trial_type with LIMIT_FREE_SERVER, a fixed value rather
        // than a caller choice.
        hashMap.put(EventDriveName.FREE_TRIAL_TYPE, EventDriveName.LIMIT_FREE_SERVER);
        reportEvent(EventDriveName.PREMIUM_GUIDE, hashMap);
    }

    public void reportBugVIPPageEvent() {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.FREE_TRIAL_TYPE, EventDriveName.LIMIT_FREE_SERVER);
        reportEvent(EventDriveName.PREMIUM_PAGE, hashMap);
    }

    public void reportBugVIPPageClickEvent(String sku) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.FREE_TRIAL_TYPE, EventDriveName.LIMIT_FREE_SERVER);
        hashMap.put(EventDriveName.SKU, sku);
        reportEvent(EventDriveName.CLICK_PREMIUM, hashMap);
    }

    public void reportBugVIPResultEvent(String result, String reason, String sku, String orderId, String apiOrderId) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        hashMap.put("reason", reason);
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put(EventDriveName.ORDERID, orderId);
        hashMap.put(EventDriveName.APIORDERID, apiOrderId);
        reportEvent(EventDriveName.PURCHASE_PREMIUM, hashMap);
    }

    /**
     * Price and currency are read from AppDriveSettings rather than passed in, so they must be
     * stored before this is called.
     */
    public void reportBugVIPSuccessEvent(String productId, String orderId, String apiOrderId) {
        HashMap hashMap = new HashMap();
        hashMap.put("product_id", productId);
        hashMap.put("price", AppDriveSettings.INSTANCE.getGpprice());
        hashMap.put(EventDriveName.CURENCY, AppDriveSettings.INSTANCE.getPricecode());
        hashMap.put(EventDriveName.ORDERID, orderId);
        hashMap.put(EventDriveName.APIORDERID, apiOrderId);
        reportEvent(EventDriveName.PURCHASE_PREMIUM_SUCCESS, hashMap);
    }

    public void reportRegisterEvent(String result, String reason) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        hashMap.put("reason", reason);
        reportEvent("register", hashMap);
    }

    public void reportLoginEvent(String result, String reason) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        hashMap.put("reason", reason);
        reportEvent("login", hashMap);
    }

    /**
     * Uses af_ names for the subscription event. Coupon fields are always sent empty and
     * new_subscription is always true. Revenue and currency come from AppDriveSettings, so set
     * them first.
     */
    public void reportAfSubscribeEvent(String expirationDate) {
        HashMap hashMap = new HashMap();
        hashMap.put("new_subscription", true);
        hashMap.put("af_coupon_code", "");
        hashMap.put("coupon_code_value", "");
        hashMap.put("af_revenue", AppDriveSettings.INSTANCE.getGpprice());
        hashMap.put("af_currency", AppDriveSettings.INSTANCE.getPricecode());
        hashMap.put("subscription_method", "Google Play");
        hashMap.put("expiration_date", expirationDate);
        reportEvent("af_subscribe", hashMap);
    }

    /**
     * Despite the method name, this logs ORDER_FAIL (create_order_fail) with the reason and the
     * current network state.
     */
    public void reportEnterCreateOrderEvent(String reason) {
        HashMap hashMap = new HashMap();
        hashMap.put("reason", reason);
        hashMap.put("network", NetUtils.getNetworkState(this.context));
        reportEvent(EventDriveName.ORDER_FAIL, hashMap);
    }

    public void reportEnterAutoEvent(String result) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        reportEvent(EventDriveName.SWITCH_AUTO_CONNECT, hashMap);
    }

    public void selectProtocal(String result) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", result);
        reportEvent(EventDriveName.SWITCH_PROTOCOL, hashMap);
    }

    public void reportEventShowNewUser() {
        reportEvent(EventDriveName.NEWUSERSHOWPAGE);
    }

    public void reportEventNewUserClick() {
        reportEvent(EventDriveName.NEWUSERCLICK);
    }

    public void reportEventNewUserEnterClick(String time) {
        HashMap hashMap = new HashMap();
        hashMap.put("time", time);
        reportEvent(EventDriveName.NEWUSERCLICKHOMEENTER, hashMap);
    }

    /**
     * Parameterless shortcut; reportEvent turns the null map into an empty one.
     */
    public void reportEvent(String event) {
        get().reportEvent(event, null);
    }

    /**
     * The purchase events from here on carry user_id from AppDriveSettings alongside the SKU.
     */
    public void reportClickPurchaseBtn(String sku) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        reportEvent(EventDriveName.CLICK_PURCHASE_BTN, hashMap);
    }

    public void reportCreateApiOrder(String sku, String result) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("result", result);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        reportEvent(EventDriveName.CREATE_API_ORDER, hashMap);
    }

    public void reportProductDetailResult(String sku, String result) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("result", result);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        reportEvent(EventDriveName.PRODUCT_DETAIL_RESULT, hashMap);
    }

    public void reportPurchaseResult(String sku, String result, String orderId, String apiOrderId) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        hashMap.put("result", result);
        hashMap.put(EventDriveName.ORDERID, orderId);
        hashMap.put(EventDriveName.APIORDERID, apiOrderId);
        reportEvent(EventDriveName.PURCHASE_RESULT, hashMap);
    }

    public void reportSurePurchaseResult(String sku, String result, String orderId, String apiOrderId) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("result", result);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        hashMap.put(EventDriveName.ORDERID, orderId);
        hashMap.put(EventDriveName.APIORDERID, apiOrderId);
        reportEvent(EventDriveName.SURE_PURCHASE_RESULT, hashMap);
    }

    public void reportApiOrderVerification(String sku, String result, String orderId, String apiOrderId) {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDriveName.SKU, sku);
        hashMap.put("result", result);
        hashMap.put("user_id", AppDriveSettings.INSTANCE.getUserId());
        hashMap.put(EventDriveName.ORDERID, orderId);
        hashMap.put(EventDriveName.APIORDERID, apiOrderId);
        reportEvent(EventDriveName.API_ORDER_VERIFICATION, hashMap);
    }

    public void reportEventShowSecondGuidePage() {
        reportEvent(EventDriveName.SHOWSECONDGUIDE);
    }

    public void reportEventClickSecondGuidePremiumBtn() {
        reportEvent(EventDriveName.CLICKSECONDBTN);
    }

    public void reportEventClickSecondGuideSignBtn() {
        reportEvent(EventDriveName.CLICKSECONDSIGNBTN);
    }

    public void reportEventClickSecondGuideCloseBtn() {
        reportEvent(EventDriveName.CLOSESECOND);
    }

    public void reportEventShowFlowPop() {
        reportEvent(EventDriveName.SHOWFLOWPOP);
    }

    public void reportEventClickReceiveBtn() {
        reportEvent(EventDriveName.CLICKRECEIVEFLOWBTN);
    }

    public void reportEventClickMainFlow() {
        reportEvent(EventDriveName.CLICKMAINFLOW);
    }

    public void reportEventShowFlowPremium() {
        reportEvent(EventDriveName.SHOWFLOWPREMIUM);
    }

    public void reportEventCloseFlowPremium() {
        reportEvent(EventDriveName.CLOSEFLOWPREMIUM);
    }

    public void reportEventClickFlowPremium() {
        reportEvent(EventDriveName.CLICKFLOWPREMIUMBTN);
    }

    /**
     * The literal equals FLOW_RUN_OUT and FLOWRUNOUT in EventDriveName.
     */
    public void reportEventFlowRunOut() {
        reportEvent("flow_run_out");
    }

    public void reportEventGuidePageClose() {
        reportEvent(EventDriveName.GUIDECOSEBTN);
    }

    public void reportEventGuidePageSkip() {
        reportEvent(EventDriveName.GUIDECLICKSKIP);
    }
}
