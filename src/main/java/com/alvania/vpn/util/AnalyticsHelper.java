/*
 * Sends named app events with parameter bundles to Firebase Analytics through one process-wide
 * instance, and writes each one to the app log. Every report method builds a Bundle from its
 * arguments and from values read at call time from AppDriveSettings, NetUtils or VPNDriveManager.
 * Each then goes through reportEvent(String, Bundle), the only place that calls logEvent. init
 * must run first: until it does, context stays null and every report is dropped without error. Two
 * methods do more: one also forwards events to ApiReportHelper, and one stores a behaviour record
 * in AppDriveSettings.
 */
package com.alvania.vpn.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvania.base.VPNDriveManager;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.model.DrivevpnReportUserBehaviorModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.base.utils.NetUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {
    /**
     * volatile so that a thread passing the unsynchronized check in get() sees a fully built
     * instance.
     */
    private static volatile AnalyticsHelper instance;
    /**
     * Created on first use by getAnalytics from the stored context and reused after that.
     */
    private FirebaseAnalytics analytics;
    /**
     * Always the application context, set by init; null means init has not run.
     */
    private Context context;
    /**
     * Last record built by reportEventSidebar; each call replaces it.
     */
    private DrivevpnReportUserBehaviorModel reportData;


    private AnalyticsHelper() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each creating an instance.
     */
    public static AnalyticsHelper get() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton does not hold
     * on to an Activity. Calling init again replaces the context but keeps an analytics handle
     * that already exists.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        analytics = getAnalytics();
    }

    /**
     * Depends on context being set, which reportEvent checks before calling it.
     */
    private FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    public void reportEvent(String event, Bundle bundle) {

        // Events sent before init are discarded, not queued.
        if (context == null) {
            return;
        }
        // A null bundle becomes an empty one, so logEvent and the log line always get a bundle;
        // the one-argument overload relies on this.
        if (bundle == null) {
            bundle = new Bundle();
        }
        analytics = getAnalytics();
        analytics.logEvent(event, bundle);
        LogDriveVpnUtils.e("reportVPNDisConEvent==" + event + "====" + bundle.toString());
    }

    /**
     * 启动应用
     */
    public void reportLaunchEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("adid", AppDriveSettings.INSTANCE.getAdid());
        // Only a VIP state of exactly 1 counts as premium; 0 or any other value reports free.
        if (AppDriveSettings.INSTANCE.getVipState() == 1) {
            bundle.putString("user_type", "premium");//付费用户
        } else {
            bundle.putString("user_type", "free");//免费用户
        }
        bundle.putString("free_trial_type", "limit_free_server");

        // Appending "" turns the count into its decimal string, so 3 is sent as "3".
        bundle.putString("free_trial_remain", AppDriveSettings.INSTANCE.getFreeTimes() + "");//剩余次数
        reportEvent("launch_app", bundle);
    }


    /**
     * 引导页-点击注册
     */
    public void reportEventGuidePageSign() {
        reportEvent("click_splash_premium_signin");
    }

    /**
     * 引导页-点击购买premium
     */
    public void reportEventGuidePagePremium(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        reportEvent("click_splash_premium_purchase", bundle);
    }

    /**
     * 引导页-显示
     */
    public void reportShowGuidePage() {
        reportEvent("show_splash_premium_guide");
    }

    /**
     * 连接结果（用户数据）
     *
     * @param result       成功、失败
     * @param errorcode    错误码
     * @param consttime    消耗时长
     * @param requestTime
     * @param connectTime
     * @param userTypeIndx 用户类型 0 免费 1 付费
     */
    public void reportVPNConnectEvent(String result, String errorcode, String consttime, String requestTime, String connectTime, int userTypeIndx) {

        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("reason", errorcode);
        bundle.putString("const_time", consttime);
        bundle.putString("request_time", requestTime);
        bundle.putString("connect_time", connectTime);
        // The server type goes in as a string here (2 becomes "2"), while reportVPNDisConEvent
        // puts the same key as an int.
        bundle.putString("protocol", AppDriveSettings.INSTANCE.getServerType() + "");
        bundle.putString("node_port", AppDriveSettings.INSTANCE.getNodeport());
        bundle.putString("node_IP", AppDriveSettings.INSTANCE.getNodeaddress());
        bundle.putString("node_country", AppDriveSettings.INSTANCE.getServerName());
        bundle.putString("network", NetUtils.getNetworkState(context));
        bundle.putString("con_type", AppDriveSettings.INSTANCE.getUsercontype());//连接类型
        // Only 1 maps to premium; 0 or any other value reports free.
        if (userTypeIndx == 1) {
            bundle.putString("user_type", "premium");//付费用户
        } else {
            bundle.putString("user_type", "free");//免费用户
        }
        reportEvent("connect_vpn", bundle);
    }

    /**
     * Reports a VPN disconnect with the node details currently stored in settings. The type
     * argument picks user_type: 1 is premium, anything else is free.
     */
    public void reportVPNDisConEvent(String result, String reason, int type) {

        Bundle bundle = new Bundle();
        // The dis_type key is filled from settings further down.
        bundle.putString("result", result);
        bundle.putString("reason", reason);
        //dis_type 断开类型
        bundle.putString("dis_type", AppDriveSettings.INSTANCE.getDisvpntype());
        //protocol：当前协议
        bundle.putInt("protocol", AppDriveSettings.INSTANCE.getServerType());
        //node_country
        bundle.putString("node_country", AppDriveSettings.INSTANCE.getServerName());
        //node_port
        bundle.putString("node_port", AppDriveSettings.INSTANCE.getNodeport());
        //node_IP
        bundle.putString("node_IP", AppDriveSettings.INSTANCE.getNodeaddress());
        // Same mapping as userTypeIndx in reportVPNConnectEvent.
        if (type == 1) {
            bundle.putString("user_type", "premium");//付费用户
        } else {
            bundle.putString("user_type", "free");//免费用户
        }
        reportEvent("disconnected_vpn", bundle);
    }

    /**
     * 用户点击会员引导
     *
     * @param source           引导条目
     * @param free_trial_type
     */
    public void reportGuideEvent(String source, String free_trial_type) {
        Bundle bundle = new Bundle();
        bundle.putString("position", source);
        bundle.putString("free_trial_type", free_trial_type);
        reportEvent("click_main_interface_premium_guide", bundle);
    }

    /**
     * 连接成功/失败弹窗的显示与点击
     *
     * @param type 0 成功弹窗显示 1 成功弹窗点击 2 失败弹窗显示 3 失败弹窗点击
     */
    public void reportEventShowPop(String free_trial_type, int type) {

        Bundle bundle = new Bundle();
        bundle.putString("free_trial_type", free_trial_type);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("free_trial_type", free_trial_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps type 0 to 3 to four event names, and sends each to both Firebase and
        // ApiReportHelper.successPop under the same name. Any other type sends nothing at all.
        if (type == 0) {
            reportEvent("show_connect_success_pop_up", bundle);
            ApiReportHelper.get().successPop("show_connect_success_pop_up");
        } else if (type == 1) {
            reportEvent("click_connect_success_pop_up", bundle);
            ApiReportHelper.get().successPop("click_connect_success_pop_up");
        } else if (type == 2) {
            reportEvent("show_free_user_connect_failed_pop_up", bundle);
            ApiReportHelper.get().successPop("show_free_user_connect_failed_pop_up");
        } else if (type == 3) {
            reportEvent("click_free_user_connect_failed_pop_up", bundle);
            ApiReportHelper.get().successPop("click_free_user_connect_failed_pop_up");
        }
    }

    /**
     * 付费页访问/点击购买
     *
     * @param free_trial_type
     * @param page            为空时上报访问付费页，否则作为 sku 上报点击购买
     */
    public void reportEventShowPremium(String free_trial_type, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("free_trial_type", free_trial_type);
        // TextUtils.isEmpty treats null and "" alike, so both report a page visit. Any other value
        // is sent as sku with the click event, for example page "monthly" gives
        // click_purchase_premium with sku "monthly".
        if (TextUtils.isEmpty(page)) {
            reportEvent("visit_purchase_premium_page", bundle);
        } else {
            bundle.putString("sku", page);
            reportEvent("click_purchase_premium", bundle);
        }

    }

    /**
     * 购买结果
     *
     * @param result
     * @param errorcode
     * @param sku
     * @param gporderid
     * @param serorderid
     */
    public void reportEventPremiumResult(String result, String errorcode, String sku, String gporderid, String serorderid) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("reason", errorcode);
        bundle.putString("sku", sku);
        bundle.putString("order_id", gporderid);
        bundle.putString("api_order_id", serorderid);
        reportEvent("purchase_premium", bundle);
    }

    /**
     * 付费成功
     *
     * @param productId    商品 id
     * @param gp_order_id  GP订单号
     * @param order_id_sev 服务端订单号
     */
    public void reportEventPremiumSuccess(String productId, String gp_order_id, String order_id_sev) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        // price and value both carry the stored price as text.
        bundle.putString("price", AppDriveSettings.INSTANCE.getGpprice() + "");
        bundle.putString("currency", AppDriveSettings.INSTANCE.getPricecode());
        bundle.putString("value", AppDriveSettings.INSTANCE.getGpprice() + "");
        bundle.putString("currency", AppDriveSettings.INSTANCE.getPricecode());

        bundle.putString("order_id", gp_order_id);
        bundle.putString("api_order_id", order_id_sev);
        reportEvent("purchase_premium_success", bundle);
    }

    /**
     * 账户登录/注册成功失败
     *
     * @param issuccess 成功、失败
     * @param fail
     * @param isreg     0 注册，其他 登录
     */
    public void reportEventRegister(String
                                            issuccess, String fail, int isreg) {
        Bundle bundle = new Bundle();
        bundle.putString("result", issuccess);
        bundle.putString("reason", fail);
        // Only 0 means register; any other number, such as 1 or -1, reports login. get() returns
        // this same instance.
        if (isreg == 0) {
            //注册
            AnalyticsHelper.get().reportEvent("register", bundle);
        } else {
            AnalyticsHelper.get().reportEvent("login", bundle);
        }
    }

    /**
     * 设置-按钮点击
     *
     * @param option
     */
    public void reportEventSidebar(String option) {
        Bundle bundle = new Bundle();
        bundle.putString("option", option);
        // Wraps the option as JSON for the behaviour record below, so option "share" becomes
        // {"option":"share"}; if put threw, the record would carry "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("option", option);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent("setting", bundle);
        // Tags the record side_bar, main_page and setting, stamps it with the current epoch
        // milliseconds, and hands it to AppDriveSettings.setDataList in addition to the Firebase
        // event.
        reportData = new DrivevpnReportUserBehaviorModel("side_bar", "main_page", "setting",
                System.currentTimeMillis(), jsonObject.toString());
        AppDriveSettings.INSTANCE.setDataList(reportData);

    }

    /**
     * 点击节点列表
     *
     * @param connectstate
     * @param downspeed
     * @param upspeed
     * @param nodeInfo
     */
    public void reportEventChangeServer(String connectstate, String downspeed, String upspeed, String nodeInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("vpn_status", connectstate);//当前vpn连接状态
        bundle.putString("download_speed", downspeed);//当前网速
        bundle.putString("upload_speed", upspeed);//当前上传速度
        // All four values are passed through unchanged from the caller as strings.
        bundle.putString("server_id", nodeInfo);//点击的节点
        reportEvent("click_change_server_location", bundle);

    }

    /**
     * 是否开启自动链接开关、开关是否成功
     *
     * @param result
     */
    public void reportEventSwitchAuto(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        reportEvent("switch_auto_connect", bundle);
    }

    /**
     * 报告上提交协议信息
     *
     * @param result
     */
    public void reportEventSwitchProtocol(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        reportEvent("switch_protocol", bundle);
    }

    /**
     * 调用下单接口请求发生错误时上报
     *
     * @param failreason
     */
    public void reportApiCreateOrderFail(String failreason) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", failreason);
        // The network state is read from the context set by init at the moment of the failure.
        bundle.putString("network", NetUtils.getNetworkState(context));
        reportEvent("create_order_fail", bundle);

    }

    /**
     * 调用api校验订单接口，请求发生错误时上报
     *
     * @param reason
     * @param orderid
     */
    public void reportApiCheckOrderFail(String reason, String orderid) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("network", NetUtils.getNetworkState(context));
        bundle.putString("order_id", orderid);
        // Adds the stored user id and adid so the failed order can be matched to an account.
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("adid", AppDriveSettings.INSTANCE.getAdid());
        reportEvent("api_confirm_order_fail", bundle);
    }

    /**
     * 调用接口发生错误抛出的异常
     *
     * @param reason
     * @param apiName
     */
    public void reportApiFail(String reason, String apiName) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);//api接口抛出的异常
        bundle.putString("api_name", apiName);//api_name（接口名）
        bundle.putString("network", NetUtils.getNetworkState(context));
        bundle.putString("app_version", AppDriveSettings.INSTANCE.getVersionName());
        // vpn_status is a boolean read from VPNDriveManager at report time, unlike
        // reportEventChangeServer, which sends the caller's string under the same key.
        bundle.putBoolean("vpn_status", VPNDriveManager.INSTANCE.isVPNActive());
        reportEvent("api_error", bundle);
    }


    /**
     * 新人礼包上报
     */
    public void reportEventShowNewUser() {
        // Sent with an empty bundle through the one-argument overload.
        reportEvent("show_new_user_gift");
    }
    public void reportEventNewUserClick() {
        reportEvent("click_new_user_gift_purchase");
    }
    public void reportEventNewUserEnterClick(String time ) {
        Bundle bundle = new Bundle();
        bundle.putString("time",time);
        reportEvent("click_new_user_gift_entrance",bundle);
    }

    /**
     * Passes null, which reportEvent replaces with an empty bundle; every parameterless report
     * method uses this.
     */
    public void reportEvent(String event) {
        reportEvent(event, null);
    }

    /**
     * This and the purchase-flow reports below read the stored user id at report time, so they
     * reflect whoever is signed in when they are called.
     */
    public void reportClickPurchaseBtn(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("adid", AppDriveSettings.INSTANCE.getAdid());
        bundle.putString("sku", sku);
        AnalyticsHelper.get().reportEvent("click_purchase_btn", bundle);
    }

    public void reportCreateApiOrder(String sku, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("result", result);
        bundle.putString("sku", sku);
        AnalyticsHelper.get().reportEvent("create_order_result", bundle);
    }

    /***
     * 用户访问商品详情
     * @param sku
     * @param result (成功/失败)
     */
    public void reportProductDetailResult(String sku, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("result", result);
        bundle.putString("sku", sku);
        AnalyticsHelper.get().reportEvent("product_detail_result", bundle);
    }

    /***
     * 用户访问购买结果
     * @param sku
     * @param result (成功/失败)
     */
    public void reportPurchaseResult(String sku, String result, String orderId, String api_order_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("result", result);
        bundle.putString("order_id", orderId);
        bundle.putString("api_order_id", api_order_id);
        bundle.putString("sku", sku);
        AnalyticsHelper.get().reportEvent("purchase_result", bundle);
    }

    /***
     * 用户购买结果
     * @param sku
     * @param result (成功/失败)
     */
    public void reportSurePurchaseResult(String sku, String result, String orderId, String api_order_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("result", result);
        bundle.putString("order_id", orderId);
        bundle.putString("api_order_id", api_order_id);
        bundle.putString("sku", sku);
        // Same fields as reportPurchaseResult, under a different event name.
        AnalyticsHelper.get().reportEvent("sure_purchase_result", bundle);
    }


    /**
     * 服务端订单校验结果
     *
     * @param sku
     * @param result (成功/失败)
     */
    public void reportApiOrderVerification(String sku, String result, String orderId, String api_order_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppDriveSettings.INSTANCE.getUserId());
        bundle.putString("result", result);
        bundle.putString("order_id", orderId);
        bundle.putString("api_order_id", api_order_id);
        bundle.putString("sku", sku);
        // The order ids are passed through unchanged, so a failed verification still carries both
        // ids for matching.
        AnalyticsHelper.get().reportEvent("api_order_verification", bundle);
    }


    public void reportEventShowSecondGuidePage() {
        reportEvent("show_second_premium_guide");
    }

    public void reportEventClickSecondGuidePremiumBtn() {
        reportEvent("click_second_premium_btn");
    }

    public void reportEventClickSecondGuideSignBtn() {
        reportEvent("click_second_premium_sign_btn");
    }

    public void reportEventClickSecondGuideCloseBtn() {
        reportEvent("close_second_premium");
    }

    // ---------------------引导页-------------------------------------
    public void reportEventGuidePageClose() {
        reportEvent("close_splash_premium_guide");
    }

    public void reportEventGuidePageSkip() {
        reportEvent("click_splash_premium_skip");
    }

    // ---------------------流量-------------------------------------
    public void reportEventShowFlowPop() {
        // The flow-related events below carry no parameters.
        reportEvent("show_flow_pop");
    }

    public void reportEventClickReceiveBtn() {
        reportEvent("click_receive_flow_btn");
    }

    public void reportEventClickMainFlow() {
        reportEvent("click_main_flow");
    }

    public void reportEventShowFlowPremium() {
        reportEvent("show_flow_premium");
    }

    public void reportEventCloseFlowPremium() {
        reportEvent("close_flow_premium");
    }

    public void reportEventClickFlowPremium() {
        reportEvent("click_flow_premium_btn");
    }

    public void reportEventFlowRunOut() {
        reportEvent("flow_run_out");
    }
}
