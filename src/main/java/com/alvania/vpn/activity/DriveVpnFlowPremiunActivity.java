/*
 * Runs the premium data-plan purchase page: it shows products in a three-column grid, lets the
 * user pick one, and takes the purchase through the app's server and Google Play. Products come
 * from the Room cache or, when that is empty, from the server. Play SKU details then reprice them.
 * A purchase runs click, server order, Play product details, Play billing flow, then sureBug
 * confirmation and server verification in parallel; each step is answered by a LiveData observer
 * or a GooglePlayHelper callback registered in setupView. The server order id lives in
 * AppDriveSettings across these steps, and two one-shot flags allow one retry of the Play purchase
 * and one of verification.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.model.GoogleProductDrivevpnModel;
import com.alvania.base.room.Room;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.base.views.RecyclerViewReal;
import com.alvania.vpn.R;
import com.alvania.vpn.adapter.DriveVpnProductListAdapter;
import com.alvania.vpn.application.DriveApplication;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityDrivevpnFlowPremiumBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.GooglePlayHelper;
import com.alvania.vpn.util.NetUtils;
import com.alvania.vpn.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every GooglePlayHelper listener so the shared billing client can report back here;
 * setupView wires each one to a method reference on this instance.
 */
public class DriveVpnFlowPremiunActivity extends BaseDriveActivity<ActivityDrivevpnFlowPremiumBinding>
        implements View.OnClickListener, GooglePlayHelper.CreateOrderListener,
        GooglePlayHelper.GoogleProductDetailFail,
        GooglePlayHelper.GooglePlayBugSuccessListener,
        GooglePlayHelper.GooglePlayFailListener,
        GooglePlayHelper.SureBugListener,
        GooglePlayHelper.SureBugFailListener,
        GooglePlayHelper.GetGoogleProductListener {

    /**
     * Rebuilt whenever the product list is replaced, because each path creates a new adapter over
     * the current mPayProductList.
     */
    DriveVpnProductListAdapter adapter;
    /**
     * Index into mPayProductList of the chosen product, read when the server order succeeds; it
     * starts at 0 and only moves when a "drive_year" entry or a tapped item is found.
     */
    int selectPosition;
    private DriveLoadingDialog loadingDialog;

    private HomeDriveViewModel homeViewModel;

    /**
     * The product picked at the moment the server order was created, taken from mPayProductList at
     * selectPosition.
     */
    private GoogleProductDrivevpnModel payProductModel;
    private List<GoogleProductDrivevpnModel> mPayProductList = new ArrayList<>();

    private RecyclerViewReal recycler_view;
    /**
     * Purchase, code and type from the last Play success, kept so that a failed verification can
     * be resent with the same arguments and so the confirmation callbacks can report the Play
     * order id.
     */
    private Purchase mPurchase;
    private int mCode;
    private String mType;
    /**
     * Kept after the details call so that a retry of the Play purchase can relaunch the billing
     * flow without asking for details again.
     */
    private SkuDetails mSkuDetails;

    private Long timeVip;
    /**
     * Set only when a server order succeeds, so purchase-click reports before the first order
     * carry null and later ones carry the previous order's product.
     */
    private String selectGPID;
    private String skuName;
    /**
     * Becomes true after the one Play purchase retry and is never reset, so any later Play failure
     * on this page goes straight to the failure path.
     */
    private boolean gpBugAgain = false;
    /**
     * Becomes true after the one verification retry and is never reset, so a second verification
     * error ends the flow.
     */
    private boolean apiJiaoYanTryAgain = false;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        binding.driveFlowPremiumPaybtn.setOnClickListener(this);
        binding.driveFlowPremiumClose.setOnClickListener(this);

        // The billing client is a single application-wide object, so registering here replaces
        // whatever listeners another screen set before.
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(this::onCreateOrder);
        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(this::onGoogleGetDetailFail);
        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(this::onGooglePlayCancelORFail);
        DriveApplication.Companion.getBillingClient().setGooglePlayListener(this::onGooglePlaySuccess);
        DriveApplication.Companion.getBillingClient().setSureBugListener(this::onSureBug);
        DriveApplication.Companion.getBillingClient().setSureBugFailListener(this::onSureBugFailListener);
        DriveApplication.Companion.getBillingClient().setOnGetPayListener(this::onProductList);

        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        loadingDialog = new DriveLoadingDialog(this);

        recycler_view = findViewById(R.id.drive_flow_premium_recycler_view);
        // Three columns, matching the product grid layout.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));

        binding.flowTotal.setText(AppDriveSettings.INSTANCE.getUserTotalFlow());

        ApiReportHelper.get().reportEventShowFlowPremium();
        AnalyticsHelper.get().reportEventShowFlowPremium();
        AppsflyerHelper.get().reportEventShowFlowPremium();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivevpn_flow_premium;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true while this page is in the foreground and is cleared again in onStop and
        // on the close button.
        AppDriveSettings.INSTANCE.setFlowPremiumClose(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppDriveSettings.INSTANCE.setFlowPremiumClose(false);
    }

    @Override
    protected void setupData() {


        // The cached list drives the first render. An empty or null cache shows the loading dialog
        // and asks the server, whose answer arrives in the pay-product observer below.
        homeViewModel.loadFastProductList().observe(this, list -> {
            if (list == null || list.size() == 0) {
                //显示loading
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                homeViewModel.getPayProductList();
            } else {
                mPayProductList = list;
                //默认选中一个
                for (int i = 0; i < mPayProductList.size(); i++) {
                    // "drive_year" is preselected. If no product has that id, every item is
                    // unchecked and selectPosition keeps its old value.
                    if (mPayProductList.get(i).getThirdPartyId().equals("drive_year")) {
                        mPayProductList.get(i).setCheck(true);
                        selectPosition = i;
                    } else {
                        mPayProductList.get(i).setCheck(false);
                    }
                }

                adapter = new DriveVpnProductListAdapter(getApplicationContext(), mPayProductList);
                recycler_view.setAdapter(adapter);
                adapter.setmClickListener(new DriveVpnProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positionP) {
                        selectPosition = positionP;
                        adapter.select(positionP);
                    }
                });
                // Asks Play for details of these products; onProductList, registered as the
                // product listener, rewrites their prices.
                GooglePlayHelper.getGooglePayList(list);
            }

        });


        // The server list is split into symbol, whole part and point before it is cached.
        homeViewModel.getGetPayProductData().observe(this, result -> {
            // A successful but empty server list falls through both branches, so the loading
            // dialog stays up.
            if (result.isSuccessful() && result.getData() != null && result.getData().size() != 0) {
                loadingDialog.dismiss();
                mPayProductList = result.getData();
                for (int i = 0; i < mPayProductList.size(); i++) {
                    String danwei = "";
                    String price = "";
                    String point = "";
                    String costPrice = mPayProductList.get(i).getCostPrice();
                    // The returned index marks where the symbol ends. For "$9.99" with index 1,
                    // danwei is "$", price "9.99", point ".99" and price "9". An index of 0 or
                    // below leaves price empty, so both the whole part and point are stored as "".
                    int number = NetUtils.findFirstIndexNumberOfStr(costPrice);
                    LogDriveVpnUtils.e("数字位置：" + number);

                    if (number > 0) {
                        //符号
                        danwei = costPrice.substring(0, number);
                        LogDriveVpnUtils.e("符号：" + danwei);
                        //价钱
                        price = costPrice.substring(number);
                        LogDriveVpnUtils.e("价钱：" + price);
                    }

                    //找到.位置
                    int number2 = price.indexOf(".");
                    LogDriveVpnUtils.e("价钱中.位置：" + number2);
                    if (number2 > 0) {
                        //.后价钱
                        point = price.substring(number2, price.length());
                        LogDriveVpnUtils.e(".后价钱：" + point);
                        //前价钱
                        price = price.substring(0, number2);
                        LogDriveVpnUtils.e(".前价钱：" + price);
                    }

                    mPayProductList.get(i).setDanwei(danwei);
                    mPayProductList.get(i).setCostPrice(price);
                    mPayProductList.get(i).setPoint(point);
                }
                // The cache is replaced, not merged. The inserted list is the same object that was
                // just edited, so it is stored already split into symbol, whole part and point.
                Room.Companion.getDb().getServerDao().deleteAllProduct();
                Room.Companion.getDb().getServerDao().insertProduct(result.getData());

                mPayProductList = result.getData();

                //默认选中一个
                for (int i = 0; i < mPayProductList.size(); i++) {
                    if (mPayProductList.get(i).getThirdPartyId().equals("drive_year")) {
                        mPayProductList.get(i).setCheck(true);
                        selectPosition = i;
                    } else {
                        mPayProductList.get(i).setCheck(false);
                    }
                }

                adapter = new DriveVpnProductListAdapter(getApplicationContext(), mPayProductList);
                recycler_view.setAdapter(adapter);
                adapter.setmClickListener(new DriveVpnProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positionP) {
                        selectPosition = positionP;
                        adapter.select(positionP);
                    }
                });
            } else if (result.isError()) {

                ApiReportHelper.get().reportApiErrorFail(result.getCode() + ">>" + result.getMessage(), "api/Txuu/4FXe/aYVT", "main_page", "flow_premium_page");
                loadingDialog.dismiss();
            }
        });


        // A successful order stores the server order id for later steps and requests Play details
        // for the selected product, which lead to onCreateOrder or onGoogleGetDetailFail. A
        // success without data does nothing, leaving the loading dialog shown.
        homeViewModel.getCreateApiOrderData().observe(this, result -> {
            if (result.isSuccessful()) {
                if (result.getData() != null) {
                    AppDriveSettings.INSTANCE.setOrderid(result.getData().getOrderId());

                    payProductModel = mPayProductList.get(selectPosition);
                    selectGPID = payProductModel.getThirdPartyId();
                    ApiReportHelper.get().reportCreateApiOrder(selectGPID, "success", "flow_premium_page");
                    AnalyticsHelper.get().reportCreateApiOrder(selectGPID, "success");
                    AppsflyerHelper.get().reportCreateApiOrder(selectGPID, "success");

                    //请求google 产品详情
                    GooglePlayHelper.getProduct(selectGPID);
                }
            } else if (result.isError()) {
                //失败埋点
                ApiReportHelper.get().reportCreateApiOrder(selectGPID, "failed>" + result.getCode() + ">>" + result.getMessage(), "flow_premium_page");
                AnalyticsHelper.get().reportCreateApiOrder(selectGPID, "failed>" + result.getCode() + ">>" + result.getMessage());
                AppsflyerHelper.get().reportCreateApiOrder(selectGPID, "failed>" + result.getCode() + ">>" + result.getMessage());
                AnalyticsHelper.get().reportApiCreateOrderFail(result.getCode() + ">>" + result.getMessage());
                ApiReportHelper.get().createOrderFail("", result.getCode() + ">>" + result.getMessage());
                AppsflyerHelper.get().reportEnterCreateOrderEvent(result.getCode() + ">>" + result.getMessage());

                ApiReportHelper.get().reportApiErrorFail(result.getCode() + ">>" + result.getMessage(), "api/v1/4_Mwt/bqx7", "main_page", "flow_premium_page");
                Toast.makeText(getApplication(), getResources().getString(R.string.drive_create_fail), Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
            }
        });

        // Answers the verification sent from onGooglePlaySuccess or from the retry below;
        // mPurchase must therefore already be set when this runs.
        homeViewModel.getGetPayResultData().observe(this, result -> {
            if (result.isSuccessful()) {
                if (result.getData() != null) {
                    loadingDialog.dismiss();
                    ApiReportHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumSuccess(mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPResultEvent("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPSuccessEvent(mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportPremiumEvent("flow_premium_page", "main_page", "success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportPremiumSuccessEvent("flow_premium_page", "main_page", mPurchase.getSkus().get(0), "" + AppDriveSettings.INSTANCE.getGpprice(), AppDriveSettings.INSTANCE.getPricecode(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    //清空订单id
                    AppDriveSettings.INSTANCE.setOrderid("");
                    //订单重置
                    AppDriveSettings.INSTANCE.setSaveOrder(true);
                    AppDriveSettings.INSTANCE.setGpSubResult("");
                    // A VIP status of 0 means the server accepted the call but granted nothing.
                    // The page stays open with the loading dialog dismissed, and only a notify
                    // event is sent. It reads the order id after it was cleared, so that event
                    // carries "".
                    if (result.getData().getVipStatus() == 0) {
                        //表示没有成功
                        ApiReportHelper.get().reportNotifyEvent("flow_premium_page", "main_page", "success", "code>>" + result.getCode() + ">>vip状态>>" + result.getData().getVipStatus() + ">>到期时间>>" + result.getData().getVipExpire(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        return;
                    }
                    // Any non-zero status is treated as granted. The expiry is stored with VIP
                    // state 1 before opening the home page and closing this one.
                    timeVip = result.getData().getVipExpire();

                    AppsflyerHelper.get().reportAfSubscribeEvent(TimeUtils.getDateToString(timeVip));
                    //成功则跳转到主页
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();
                    AppDriveSettings.INSTANCE.setVipState(1);
                    AppDriveSettings.INSTANCE.setVipTime(timeVip);
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            } else if (result.isError()) {
                // The two checks are ordered so that the first error skips the failure branch and
                // then retries, while the second error takes the failure branch. Swapping them
                // would set the flag and fail on the first error.
                AppDriveSettings.INSTANCE.setSaveOrder(false);
                //二次请求校验接口

                if (apiJiaoYanTryAgain) {
                    ApiReportHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + result.getCode() + ">>" + result.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + result.getCode() + ">>" + result.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + result.getCode() + ">>" + result.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("failed", result.getCode() + ">>" + result.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportApiCheckOrderFail(result.getCode() + ">>" + result.getMessage(), mPurchase.getOrderId());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", result.getCode() + ">>" + result.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportEnterCreateOrderEvent(result.getCode() + ">>" + result.getMessage());
                    ApiReportHelper.get().reportPremiumEvent("flow_premium_page", "main_page", "failed", result.getCode() + ">>" + result.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().checkOrderFail("flow_premium_page", "main_page", result.getCode() + ">>" + result.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    ApiReportHelper.get().reportApiErrorFail(result.getCode() + ">>" + result.getMessage(), "api/v1/xRY/xXzx", "main_page", "flow_premium_page");
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
                if (!apiJiaoYanTryAgain) {
                    apiJiaoYanTryAgain = true;
                    // Resends the same purchase data and server order id kept from the Play
                    // success.
                    homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
                }
            }
        });

        // Cancelling only closes the loading dialog; a failure is reported but not shown to the
        // user.
        homeViewModel.getCancelOrderData().observe(this, result -> {
            if (result.isSuccessful()) {
                loadingDialog.dismiss();
            }
            if (result.isError()) {
                loadingDialog.dismiss();

                ApiReportHelper.get().reportApiErrorFail(result.getCode() + ">>" + result.getMessage(), "/api/v1/K6m/H-G-", "main_page", "flow_premium_page");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drive_flow_premium_close:
                // Cleared here as well as in onStop so the flag is already false before finish
                // runs.
                AppDriveSettings.INSTANCE.setFlowPremiumClose(false);

                ApiReportHelper.get().reportEventCloseFlowPremium();
                AnalyticsHelper.get().reportEventCloseFlowPremium();
                AppsflyerHelper.get().reportEventCloseFlowPremium();

                finish();
                break;
            case R.id.drive_flow_premium_paybtn:
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));

                ApiReportHelper.get().reportClickPurchaseBtn(selectGPID, "flow_premium_page");
                AnalyticsHelper.get().reportClickPurchaseBtn(selectGPID);
                AppsflyerHelper.get().reportClickPurchaseBtn(selectGPID);

                ApiReportHelper.get().reportEventClickFlowPremium();
                AnalyticsHelper.get().reportEventClickFlowPremium();
                AppsflyerHelper.get().reportEventClickFlowPremium();
                //先请求创建订单接口
                homeViewModel.createApiOrder();
                break;
        }
    }

    @Override
    public void onCreateOrder(SkuDetails skuDetails) {
        // Price code and whole-unit price are saved for the success report in the verification
        // observer. Integer division truncates: 9,990,000 micros becomes "9".
        AppDriveSettings.INSTANCE.setPricecode(skuDetails.getPriceCurrencyCode());
        AppDriveSettings.INSTANCE.setGpprice(skuDetails.getPriceAmountMicros() / 1000000 + "");

        this.mSkuDetails = skuDetails;
        skuName = skuDetails.getSku();
        ApiReportHelper.get().reportProductDetailResult(skuName, "success", "flow_premium_page");
        AnalyticsHelper.get().reportProductDetailResult(skuName, "success");
        AppsflyerHelper.get().reportProductDetailResult(skuName, "success");

        // Starts the Play billing flow; the result comes back in onGooglePlaySuccess or
        // onGooglePlayCancelORFail.
        GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");

    }

    //google请求产品详情失败
    @Override
    public void onGoogleGetDetailFail(int code, String msg) {

        // selectGPID is the product whose details were requested, since it is set just before the
        // details call.
        ApiReportHelper.get().reportProductDetailResult(selectGPID, "failed>" + code, "flow_premium_page");
        AnalyticsHelper.get().reportProductDetailResult(selectGPID, "failed>" + code);
        AppsflyerHelper.get().reportProductDetailResult(selectGPID, "failed>" + code);

        loadingDialog.dismiss();
        // The dialog is dismissed in all cases, but the toast shows only when Play gives a
        // message.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
        }
    }

    //google 支付成功返回
    @Override
    public void onGooglePlaySuccess(int code, Purchase purchase, String pMessage) {

        // Saved first because the verification observer and the confirmation callbacks read these
        // fields.
        mPurchase = purchase;
        mType = pMessage;
        mCode = code;
        //保存google订单id
        AppDriveSettings.INSTANCE.setGpSubResult(purchase.getOrderId());
        //支付成功回调之后再进行校验
        GooglePlayHelper.sureBug(purchase.getPurchaseToken());

        //请求校验
        homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
        ApiReportHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
        AnalyticsHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

    }

    //google 支付取消或失败，错误码2、3、5、6时重新购买一次
    @Override
    public void onGooglePlayCancelORFail(int code, String msg) {
        // Runs only after the retry has been used. It cancels the server order and leaves for the
        // home page unless the user cancelled, in which case the page stays open for another try.
        if (gpBugAgain) {
            loadingDialog.dismiss();
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
            ApiReportHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("flow_premium_page", "main_page", "failed", "code：" + code + "  " + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                finish();
            }
        }
        // Codes other than these four fail at once on the first attempt. On the second attempt
        // this block does nothing, because the block above has already handled it.
        if (code != BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE && code != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE && code != BillingClient.BillingResponseCode.DEVELOPER_ERROR && code != BillingClient.BillingResponseCode.ERROR) {
            if (!gpBugAgain) {
                loadingDialog.dismiss();
                homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
                ApiReportHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                AnalyticsHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
                AppsflyerHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
                AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                ApiReportHelper.get().reportPremiumEvent("flow_premium_page", "main_page", "failed", "code：" + code + "  " + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            }
        } else if (!gpBugAgain) {
            ApiReportHelper.get().reportRetryEvent("flow_premium_page", "main_page", "failed", "code：" + code + "  " + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            gpBugAgain = true;
            GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
        }

    }

    //确认支付，消耗产品成功
    @Override
    public void onSureBug(int code) {
        // mPurchase was set in onGooglePlaySuccess just before sureBug was called, so it holds the
        // purchase being confirmed.
        ApiReportHelper.get().reportApiGgSuccess(mPurchase.getOrderId(), skuName, "main_page", "flow_premium_page");
        ApiReportHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
        AnalyticsHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    //确认支付，消耗产品失败
    @Override
    public void onSureBugFailListener(int code) {

        // The server order is cancelled either way. The Play order id is passed only when a
        // purchase with a non-empty id is known.
        if (mPurchase != null && !TextUtils.isEmpty(mPurchase.getOrderId())) {
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, mPurchase.getOrderId());
        } else {
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
        }
    }

    @Override
    public void onProductList(List<SkuDetails> list) {
        // An empty result leaves the existing list and adapter untouched.
        if (list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            LogDriveVpnUtils.e("价钱>>" + i + ">>>" + list.get(i).toString());
            if (mPayProductList.size() != 0) {
                for (int j = 0; j < mPayProductList.size(); j++) {
                    // Only the first product whose id matches the SKU is updated, because of the
                    // break below. SKUs with no matching product are ignored.
                    if (list.get(i).getSku().equals(mPayProductList.get(j).getThirdPartyId())) {
                        mPayProductList.get(j).setCostPrice(list.get(i).getPrice());
                        // Checks are reset per matched SKU, but selectPosition is not moved here.
                        mPayProductList.get(j).setCheck(list.get(i).getSku().equals("drive_year"));
                        // Micros become currency units, so 4,990,000 micros gives 4.99.
                        Double price = list.get(i).getPriceAmountMicros() / 1000000.00;
                        LogDriveVpnUtils.e("价钱>>>" + price);
                        //货币代码
                        String pricecode = list.get(i).getPriceCurrencyCode();
                        String b = String.valueOf(price);
                        String pointB = "";
                        if (mPayProductList.get(j).getProductDivisor() > 1) {
                            // For products split into more than one unit, this is the per-unit
                            // price, truncated to cents by long division. Example: 59,990,000
                            // micros with divisor 12 gives 5999, then 499, then 4.99.
                            Double d = list.get(i).getPriceAmountMicros() / 10000 / mPayProductList.get(j).getProductDivisor() / 100.0;
                            LogDriveVpnUtils.e("Double 价钱>>>" + d);
                            b = "" + d;
                            // Real money always holds Play's full formatted price, whatever the
                            // divisor.
                            mPayProductList.get(j).setRealMoney(list.get(i).getPrice());
                        } else {
                            mPayProductList.get(j).setRealMoney(list.get(i).getPrice());
                        }
                        //找到.位置
                        int number2 = b.indexOf(".");
                        LogDriveVpnUtils.e("价钱：" + b + ">>>价钱中.位置：" + number2);
                        // For "4.99" the dot is at 2, giving point ".99" and whole part "4".
                        if (number2 > 0) {
                            //.后价钱
                            pointB = b.substring(number2, b.length());
                            LogDriveVpnUtils.e(".后价钱：" + pointB);
                            //前价钱
                            b = b.substring(0, number2);
                            LogDriveVpnUtils.e(".前价钱：" + b);

                        }
                        // Unlike the server path, the unit shown here is the currency code, not a
                        // symbol.
                        mPayProductList.get(j).setDanwei(pricecode);
                        mPayProductList.get(j).setCostPrice(b);
                        mPayProductList.get(j).setPoint(pointB);


                        break;
                    }


                }
            }

        }
        // The adapter is rebuilt even when no SKU matched, so the grid always shows the list as it
        // stands after repricing.
        adapter = new DriveVpnProductListAdapter(getApplicationContext(), mPayProductList);
        recycler_view.setAdapter(adapter);
        adapter.setmClickListener((view, positionP) -> {
            selectPosition = positionP;
            adapter.select(positionP);
        });
    }
}
