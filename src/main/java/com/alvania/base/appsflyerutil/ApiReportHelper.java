/*
 * Turns app events into behaviour records. Each public method fixes the page, referrer and event
 * name, then passes its own fields to report as alternating key and value arguments. report packs
 * those pairs into an ordered map, turns the map into a JSON string and stores one record stamped
 * with the current time through AppDriveSettings. Apart from the single lazily created instance,
 * the helper keeps no state of its own.
 */
package com.alvania.base.appsflyerutil;

import com.alvania.base.model.DrivevpnReportUserBehaviorModel;
import com.alvania.base.settings.AppDriveSettings;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Behaviour events for the app's own API. Each report adds one DrivevpnReportUserBehaviorModel
 * (page, referrer, event, time, parameters as JSON) to the queue kept in AppDriveSettings; the home
 * screen uploads the queue. Parameters are given as key, value pairs; null values are left out.
 */
public class ApiReportHelper {
    /**
     * volatile lets a thread that skips the lock in get still see a fully built instance.
     */
    private static volatile ApiReportHelper instance;

    /**
     * Double-checked: the lock is taken only while the instance is still null, and the inner check
     * stops two racing threads from each creating one.
     */
    public static ApiReportHelper get() {
        if (instance == null) {
            synchronized (ApiReportHelper.class) {
                if (instance == null) {
                    instance = new ApiReportHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so get is the only way to obtain the helper.
     */
    private ApiReportHelper() {
    }

    /**
     * Arguments after event are read as key, value, key, value. Several public methods list page
     * and referrer in a different order from this one, so each of them passes the two in the order
     * report expects.
     */
    private void report(String page, String referrer, String event, Object... params) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The i + 1 < length test drops a trailing key that has no value. With five arguments,
        // pairs 0-1 and 2-3 are stored and the fifth is ignored; with none, the JSON is an empty
        // object.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Each key must be a String or the cast throws ClassCastException. A repeated key
            // keeps its first position in the LinkedHashMap but takes the later value.
            map.put((String) params[i], params[i + 1]);
        }
        // The timestamp is taken here, at the moment report runs.
        AppDriveSettings.INSTANCE.setDataList(new DrivevpnReportUserBehaviorModel(page, referrer, event,
                System.currentTimeMillis(), new JSONObject(map).toString()));
    }

    public void launchApp() {
        // No parameters, so the stored JSON is an empty object.
        report(EventDriveName.START_PAGE, "", EventDriveName.LAUNCH_APP);
    }

    public void firebaseResult(String result, String type, String reason) {
        // The three values are stored as strings, in the order result, type, reason.
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.FIREBASERESULT, "result", result, "type", type, "reason", reason);
    }

    // ---- API results ----
    public void reportApiSuccess(String api, String referrer, String page, int requestTimes, int acceptTimes) {
        // referrer comes before page in this signature but is passed second to report. The two
        // counts stay numbers in the JSON rather than strings.
        report(page, referrer, EventDriveName.REPORT_API_ERROR_SUCCESS, EventDriveName.APINAME, api,
                EventDriveName.REQUESTTIME, requestTimes, EventDriveName.ACCEPTTIMES, acceptTimes);
    }

    /**
     * Uses the same event as reportApiFailHaveTimes; the two differ only by the request-count key.
     */
    public void reportApiErrorFail(String reason, String api, String referrer, String page) {
        report(page, referrer, EventDriveName.REPORT_API_ERROR_FAIL, "reason", reason, EventDriveName.APINAME, api);
    }

    public void reportApiFailHaveTimes(String reason, String api, String referrer, String page, int requestTimes) {
        report(page, referrer, EventDriveName.REPORT_API_ERROR_FAIL, "reason", reason, EventDriveName.APINAME, api,
                EventDriveName.REQUESTTIME, requestTimes);
    }

    /**
     * Always filed under the main page with an empty referrer, whichever screen made the API call.
     */
    public void reportApiError(String reason) {
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.REPORT_API_ERROR, "reason", reason);
    }

    /**
     * Unlike the other main-page events, this one names the start page as its referrer.
     */
    public void reportDomainFail(String reason, String api) {
        report(EventDriveName.MAIN_PAGE, EventDriveName.START_PAGE, EventDriveName.REPORT_API_DOMAIN_FAIL, "reason", reason,
                EventDriveName.APINAME, api);
    }

    // ---- VPN connection ----
    public void conVpnSuccess(String protocol, String nodeCountry, String nodePort, String nodeIp, String constTime,
                              String requestTime, String connectTime, String responseTime, long serverProcessTime,
                              int vpnLinkTimes) {
        // serverProcessTime and vpnLinkTimes are stored as numbers; the timing fields are stored
        // as the strings the caller gives.
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.CON_SUCCESS, EventDriveName.PROTOCOL, protocol,
                EventDriveName.NODE_COUNTRY, nodeCountry, EventDriveName.NODE_PORT, nodePort, EventDriveName.NODE_IP, nodeIp,
                EventDriveName.CONST_TIME, constTime, EventDriveName.REQUEST_TIME, requestTime,
                EventDriveName.CONNECT_TIME, connectTime, EventDriveName.RESPONSE_TIME, responseTime,
                EventDriveName.SERVER_PROCESS_TIME, serverProcessTime, EventDriveName.VPNLINKTIMES, vpnLinkTimes);
    }

    public void conVpnFail(String reason, String protocol, String nodeCountry, String nodePort, String nodeIp, String nodeId,
                           String constTime, String requestTime, String connectTime, String responseTime,
                           long serverProcessTime, int vpnLinkTimes) {
        // Adds a reason and a node_id key that the success record lacks; the other keys match
        // conVpnSuccess.
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.CON_FAIL, "reason", reason, EventDriveName.PROTOCOL, protocol,
                EventDriveName.NODE_COUNTRY, nodeCountry, EventDriveName.NODE_PORT, nodePort, EventDriveName.NODE_IP, nodeIp,
                "node_id", nodeId, EventDriveName.CONST_TIME, constTime, EventDriveName.REQUEST_TIME, requestTime,
                EventDriveName.CONNECT_TIME, connectTime, EventDriveName.RESPONSE_TIME, responseTime,
                EventDriveName.SERVER_PROCESS_TIME, serverProcessTime, EventDriveName.VPNLINKTIMES, vpnLinkTimes);
    }

    /**
     * The reason and node come from AppDriveSettings as they stand when the VPN went down.
     */
    public void disVpnCon() {
        // Each getter is read when this runs, so calling it after the settings have moved to
        // another node reports that node instead.
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.DISCONNECTED_VPN,
                EventDriveName.DISTYPE, AppDriveSettings.INSTANCE.getDisvpntype(),
                EventDriveName.PROTOCOL, AppDriveSettings.INSTANCE.getServerType(),
                EventDriveName.NODE_COUNTRY, AppDriveSettings.INSTANCE.getServerName(),
                EventDriveName.NODE_PORT, AppDriveSettings.INSTANCE.getNodeport(),
                EventDriveName.NODE_IP, AppDriveSettings.INSTANCE.getNodeaddress());
    }

    public void reportChangeServer(String vpnStatus, String download, String upload, String nodeId) {
        // Filed under the server list page with the main page as referrer; node_id is a literal
        // key, as in conVpnFail.
        report(EventDriveName.SERVER_LIST, EventDriveName.MAIN_PAGE, EventDriveName.CLICK_CHANGE_SERVER,
                EventDriveName.VPNSTATUS, vpnStatus, "download", download, "upload", upload, "node_id", nodeId);
    }

    public void freeClickPremiumNode() {
        report(EventDriveName.SERVER_LIST, EventDriveName.MAIN_PAGE, EventDriveName.FREE_CLICK_PAY_NODE);
    }

    public void switchAutoCon(String result) {
        report(EventDriveName.PROTOCOL_PAGE, EventDriveName.SETTING_PAGE, EventDriveName.SWITCH_AUTO_CONNECT, "result", result);
    }

    public void selectProtocal(String protocol) {
        // The protocol goes under the result key rather than the PROTOCOL key that the connection
        // events use.
        report(EventDriveName.PROTOCOL_PAGE, EventDriveName.SETTING_PAGE, EventDriveName.SWITCH_PROTOCOL, "result", protocol);
    }

    // ---- accounts ----
    public void registerResult(String referrer, String result, String reason) {
        report(EventDriveName.REGISTER_PAGE, referrer, EventDriveName.REGISTER, "result", result, "reason", reason);
    }

    public void loginResult(String referrer, String result, String reason) {
        // Same shape as registerResult, but filed under the sign page with the LOGIN event.
        report(EventDriveName.SIGN_PAGE, referrer, EventDriveName.LOGIN, "result", result, "reason", reason);
    }

    // ---- purchase ----
    public void premiumGuidClick(String position, String page) {
        // page is the screen showing the guide; the referrer is fixed to the main page.
        report(page, EventDriveName.MAIN_PAGE, EventDriveName.PREMIUM_GUIDE, EventDriveName.POSITION, position);
    }

    public void reportPremiumPageEvent(String referrer) {
        // The product list is the page, and the caller's referrer records the screen the user came
        // from.
        report(EventDriveName.PRODUCTION_LIST, referrer, EventDriveName.PREMIUM_PAGE);
    }

    public void clickPremium(String referrer, String sku) {
        report(EventDriveName.PRODUCTION_LIST, referrer, EventDriveName.CLICK_PREMIUM, EventDriveName.SKU, sku);
    }

    public void reportClickPurchaseBtn(String sku, String page) {
        // These order-flow methods take page last and leave referrer empty.
        report(page, "", EventDriveName.CLICK_PURCHASE_BTN, EventDriveName.SKU, sku);
    }

    public void reportCreateApiOrder(String sku, String result, String page) {
        report(page, "", EventDriveName.CREATE_API_ORDER, EventDriveName.SKU, sku, "result", result);
    }

    public void createOrderFail(String referrer, String reason) {
        report(EventDriveName.PRODUCTION_LIST, referrer, EventDriveName.ORDER_FAIL, "reason", reason);
    }

    public void reportProductDetailResult(String sku, String result, String page) {
        report(page, "", EventDriveName.PRODUCT_DETAIL_RESULT, EventDriveName.SKU, sku, "result", result);
    }

    /**
     * reportPurchaseResult, reportSurePurchaseResult and reportApiOrderVerification build the same
     * four keys and differ only in event name.
     */
    public void reportPurchaseResult(String sku, String result, String orderId, String apiOrderId, String page) {
        report(page, "", EventDriveName.PURCHASE_RESULT, EventDriveName.SKU, sku, "result", result,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    public void reportSurePurchaseResult(String sku, String result, String orderId, String apiOrderId, String page) {
        report(page, "", EventDriveName.SURE_PURCHASE_RESULT, EventDriveName.SKU, sku, "result", result,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    public void reportApiOrderVerification(String sku, String result, String orderId, String apiOrderId, String page) {
        report(page, "", EventDriveName.API_ORDER_VERIFICATION, EventDriveName.SKU, sku, "result", result,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    /**
     * orderId comes before sku in this signature, the reverse of the other purchase methods; the
     * JSON keys still name each value.
     */
    public void reportApiGgSuccess(String orderId, String sku, String referrer, String page) {
        report(page, referrer, EventDriveName.REPORT_GOOGLE_ORDERID, EventDriveName.ORDERID, orderId, EventDriveName.SKU, sku);
    }

    /**
     * page comes before referrer here, as in reportPremiumEvent, while reportRetryEvent takes them
     * the other way round.
     */
    public void checkOrderFail(String page, String referrer, String reason, String orderId, String apiOrderId) {
        report(page, referrer, EventDriveName.CHECK_ORDER_FAIL, "reason", reason, EventDriveName.ORDERID, orderId,
                EventDriveName.APIORDERID, apiOrderId);
    }

    public void reportPremiumEvent(String page, String referrer, String result, String reason, String sku, String orderId,
                                   String apiOrderId) {
        report(page, referrer, EventDriveName.PURCHASE_PREMIUM, "result", result, "reason", reason, EventDriveName.SKU, sku,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    /**
     * referrer is the first parameter here, unlike reportPremiumEvent and reportNotifyEvent, which
     * start with page.
     */
    public void reportRetryEvent(String referrer, String page, String result, String reason, String sku, String orderId,
                                 String apiOrderId) {
        report(page, referrer, EventDriveName.GP_RETRY_BUG, "result", result, "reason", reason, EventDriveName.SKU, sku,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    /**
     * The server answered the payment but the VIP state did not change.
     */
    public void reportNotifyEvent(String page, String referrer, String result, String reason, String sku, String orderId,
                                  String apiOrderId) {
        report(page, referrer, EventDriveName.NOTIFY_200_NOTVIP, "result", result, "reason", reason, EventDriveName.SKU, sku,
                EventDriveName.ORDERID, orderId, EventDriveName.APIORDERID, apiOrderId);
    }

    public void reportPremiumSuccessEvent(String page, String referrer, String productId, String price, String currency,
                                          String orderId, String apiOrderId) {
        // The only purchase record keyed by product id rather than sku; price and currency are
        // stored as the strings passed.
        report(page, referrer, EventDriveName.PURCHASE_PREMIUM_SUCCESS, EventDriveName.PRODUCT_ID, productId,
                EventDriveName.PRICE, price, EventDriveName.CURENCY, currency, EventDriveName.ORDERID, orderId,
                EventDriveName.APIORDERID, apiOrderId);
    }

    // ---- guide pages ----
    public void reportShowGuidePage() {
        // The guide-page methods that follow use FIRST_GUIDE_PAGE or SECONDGUIDEPAGE as the page
        // and START_PAGE as the referrer. Only reportEventGuidePagePremium adds a parameter.
        report(EventDriveName.FIRST_GUIDE_PAGE, EventDriveName.START_PAGE, EventDriveName.GUIDEPAGESHOW);
    }

    public void reportEventGuidePagePremium(String page) {
        // The "page" key is a value inside the JSON, separate from the record's own page, which
        // stays FIRST_GUIDE_PAGE.
        report(EventDriveName.FIRST_GUIDE_PAGE, EventDriveName.START_PAGE, EventDriveName.GUIDECLICKPERMIUM, "page", page);
    }

    public void reportEventGuidePageSign() {
        report(EventDriveName.FIRST_GUIDE_PAGE, EventDriveName.START_PAGE, EventDriveName.GUIDECLICKSIGN);
    }

    public void reportEventGuidePageSkip() {
        report(EventDriveName.FIRST_GUIDE_PAGE, EventDriveName.START_PAGE, EventDriveName.GUIDECLICKSKIP);
    }

    public void reportEventGuidePageClose() {
        report(EventDriveName.FIRST_GUIDE_PAGE, EventDriveName.START_PAGE, EventDriveName.GUIDECOSEBTN);
    }

    public void reportEventShowSecondGuidePage() {
        report(EventDriveName.SECONDGUIDEPAGE, EventDriveName.START_PAGE, EventDriveName.SHOWSECONDGUIDE);
    }

    public void reportEventClickSecondGuidePremiumBtn() {
        report(EventDriveName.SECONDGUIDEPAGE, EventDriveName.START_PAGE, EventDriveName.CLICKSECONDBTN);
    }

    public void reportEventClickSecondGuideSignBtn() {
        report(EventDriveName.SECONDGUIDEPAGE, EventDriveName.START_PAGE, EventDriveName.CLICKSECONDSIGNBTN);
    }

    public void reportEventClickSecondGuideCloseBtn() {
        report(EventDriveName.SECONDGUIDEPAGE, EventDriveName.START_PAGE, EventDriveName.CLOSESECOND);
    }

    public void reportEventShowNewUser() {
        // The new-user events use MAIN_PAGE as referrer; the enter click is filed under the main
        // page itself with the caller's time string.
        report(EventDriveName.NEWUSERPAGE, EventDriveName.MAIN_PAGE, EventDriveName.NEWUSERSHOWPAGE);
    }

    public void reportEventNewUserClick() {
        report(EventDriveName.NEWUSERPAGE, EventDriveName.MAIN_PAGE, EventDriveName.NEWUSERCLICK);
    }

    public void reportEventNewUserEnterClick(String time) {
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.NEWUSERCLICKHOMEENTER, "time", time);
    }

    // ---- free data (flow) ----
    public void reportEventClickMainFlow() {
        // Of the flow events, the click and run-out are filed under the main page; the pop-up and
        // premium screens name the main page as referrer.
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.CLICKMAINFLOW);
    }

    public void reportEventShowFlowPop() {
        report(EventDriveName.FLOWPOPPAGE, EventDriveName.MAIN_PAGE, EventDriveName.SHOWFLOWPOP);
    }

    public void reportEventClickReceiveBtn() {
        report(EventDriveName.FLOWPOPPAGE, EventDriveName.MAIN_PAGE, EventDriveName.CLICKRECEIVEFLOWBTN);
    }

    public void reportEventShowFlowPremium() {
        report(EventDriveName.FLOWPREMIUMPAGE, EventDriveName.MAIN_PAGE, EventDriveName.SHOWFLOWPREMIUM);
    }

    public void reportEventCloseFlowPremium() {
        report(EventDriveName.FLOWPREMIUMPAGE, EventDriveName.MAIN_PAGE, EventDriveName.CLOSEFLOWPREMIUM);
    }

    public void reportEventClickFlowPremium() {
        report(EventDriveName.FLOWPREMIUMPAGE, EventDriveName.MAIN_PAGE, EventDriveName.CLICKFLOWPREMIUMBTN);
    }

    public void reportEventFlowRunOut() {
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.FLOW_RUN_OUT);
    }

    // ---- pop-ups, push and other apps ----
    public void successPop(String event) {
        // The caller supplies the event name, so any string passed becomes the record's event,
        // with no parameters.
        report(EventDriveName.MAIN_PAGE, "", event);
    }

    public void pusHClick() {
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.PUSH_CLICK);
    }

    public void reportOtherAppClick(String packageName) {
        report(EventDriveName.MAIN_PAGE, "", EventDriveName.CLICK_TOAST_ON_OTHERAPP, EventDriveName.PACKSGE_NAME, packageName);
    }
}
