/*
 * Lets the user pick a subscription product from a three-column grid and buy it through the Google
 * Play Billing library, then has the backend verify the purchase before VIP status is stored. The
 * product list comes from HomeDriveViewModel, first through loadFastProductList and, when that is
 * empty and the device is online, through getPayProductList, whose result is also written to the
 * Room database. A purchase runs createApiOrder, then GooglePlayHelper.getProduct, onCreateOrder,
 * gpBugGoods, onGooglePlaySuccess or onGooglePlayCancelORFail, and finally getPayResultInfo, whose
 * observer stores the VIP state. Fields such as selectGPID, mPurchase, mType and mCode carry the
 * chosen product and purchase between these asynchronous callbacks, while the server order id
 * travels through AppDriveSettings. The flags gpBugAgain, tryAgain and checkLastOrder limit the
 * billing and verification retries, and the billing listeners set in initViews are cleared in
 * onDestroy.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveCheckOrderFaileDialog;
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
import com.alvania.vpn.databinding.ActivityDrivevpnPayProductPageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.GooglePlayHelper;
import com.alvania.vpn.util.NetUtils;
import com.alvania.vpn.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the billing helper's callback interfaces itself, so this one instance receives every
 * step of the purchase flow once initViews registers it on the application's billing client.
 */
public class DriveVpnPayProductActivity extends BaseDriveActivity<ActivityDrivevpnPayProductPageBinding>
        implements View.OnClickListener, GooglePlayHelper.CreateOrderListener, GooglePlayHelper.GoogleProductDetailFail,
        GooglePlayHelper.GooglePlayBugSuccessListener, GooglePlayHelper.GooglePlayFailListener,
        GooglePlayHelper.SureBugListener, GooglePlayHelper.SubResultListener, GooglePlayHelper.SureBugFailListener,
        GooglePlayHelper.GetGoogleProductListener, GooglePlayHelper.GetGoogleProductFailListener {
    private DriveVpnProductListAdapter adapter;
    private DriveLoadingDialog loadingDialog;
    private RecyclerViewReal recycler_view;
    /**
     * Products shown in the grid. The whole list is replaced whenever a new one arrives, and the
     * pay button reads the entry at selectPosition.
     */
    private List<GoogleProductDrivevpnModel> mPayProductList = new ArrayList<>();
    private GoogleProductDrivevpnModel payProductModel;
    private SkuDetails mSkuDetails;
    /**
     * Index into mPayProductList of the chosen product. It is set to the "drive_year" entry when a
     * list loads and to the tapped cell afterwards; it starts at 0.
     */
    private int selectPosition;
    private HomeDriveViewModel homeViewModel;
    /**
     * selectGPID is the third-party id of the product being bought. mType holds the msg string of
     * the last billing result and is passed back to getPayResultInfo.
     */
    private String selectGPID, mType;
    /**
     * Response code of the last billing result. It is passed with mType and mPurchase to every
     * getPayResultInfo call, including retries from the failure dialog.
     */
    private int mCode;
    /**
     * Source tag attached to most reports. setupView overwrites it from the intent, and it becomes
     * null there when the extra is absent.
     */
    private String referrer = "";
    private String skuName;
    /**
     * True once a failed billing flow has been relaunched for the current order. It is reset when
     * createApiOrder succeeds, so each created order gets at most one relaunch.
     */
    private boolean gpBugAgain = false;
    /**
     * Purchase being verified, set by onGooglePlaySuccess or onSubResult. The result observer
     * reads its SKU and order id for reports.
     */
    private Purchase mPurchase;
    /**
     * VIP expiry returned by the backend. It is saved to settings and formatted for the subscribe
     * report.
     */
    private Long timeVip;
    private DriveCheckOrderFaileDialog orderCheckFaileDialog;
    private String oldSku, oldPurchaseToken;
    /**
     * Set when onSubResult re-verifies an earlier order. While it is true, a failed verification
     * skips the failure reports.
     */
    private boolean checkLastOrder = false;
    /**
     * Decides whether the next verification failure shows the failure dialog (true) or triggers
     * one silent re-request (false). Only the try-again button sets it back to false.
     */
    private boolean tryAgain = false;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        referrer = getIntent().getStringExtra("referrer");
        initViews();
        // initViews uses homeViewModel only inside the dialog's retry lambda. That lambda runs on
        // a later click, so assigning the model after initViews works.
        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        viewClickPressAnim();
        // Runs after initViews has registered this activity on the billing client.
        GooglePlayHelper.getQueryPurchases();
    }

    private void initViews() {
        orderCheckFaileDialog = new DriveCheckOrderFaileDialog(this);
        // Retries verification of the stored purchase with the saved order id. tryAgain is already
        // true whenever this dialog is shown, so a further error brings the dialog back instead of
        // a silent retry.
        orderCheckFaileDialog.setTayAgainListener(() -> {
            orderCheckFaileDialog.dismiss();
            // Showing a dialog on a finishing activity can fail, hence the isFinishing guard, used
            // here and wherever the loading dialog is shown.
            if (!isFinishing())
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
            homeViewModel.getPayResultInfo(mType, mCode, mPurchase,
                    AppDriveSettings.INSTANCE.getOrderid());
        });
        // Leaving from the dialog closes the page and leaves the saved order id in
        // AppDriveSettings untouched.
        orderCheckFaileDialog.setBackListener(() -> {
            orderCheckFaileDialog.dismiss();
            finish();
        });
        // These page-view reports run once per creation, before any product is chosen, so they
        // carry an empty product id or only the referrer.
        AnalyticsHelper.get().reportEventShowPremium("limit_free_server", "");
        AppsflyerHelper.get().reportBugVIPPageEvent();
        ApiReportHelper.get().reportPremiumPageEvent(referrer);
        recycler_view = findViewById(R.id.pay_ecycler_view);
        // Three products per row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.img_pay_back).setOnClickListener(this);
        binding.btnTryAgain.setOnClickListener(this);
        binding.btnPay.setOnClickListener(this);
        // Registers this activity for all nine billing callbacks on the application's shared
        // client. onDestroy clears the same nine.
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(this);
        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(this);
        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(this);
        DriveApplication.Companion.getBillingClient().setGooglePlayListener(this);
        DriveApplication.Companion.getBillingClient().setSureBugListener(this);
        DriveApplication.Companion.getBillingClient().setSureBugFailListener(this);
        DriveApplication.Companion.getBillingClient().setSubResultListener(this);
        DriveApplication.Companion.getBillingClient().setOnGetPayListener(this);
        DriveApplication.Companion.getBillingClient().setOnGetProductFailListener(this);
        loadingDialog = new DriveLoadingDialog(this);
    }

    @Override
    protected void setupData() {
        // The lambda parameter shadows the field of the same name, which is why the field is
        // reached through DriveVpnPayProductActivity.this. A null or empty list falls through to
        // either the offline view or a server fetch.
        homeViewModel.loadFastProductList().observe(this, mPayProductList -> {
            if (mPayProductList != null && mPayProductList.size() != 0) {
                binding.btnTryAgain.setVisibility(View.GONE);
                binding.btnPay.setVisibility(View.VISIBLE);
                binding.tvErrorTip.setVisibility(View.GONE);
                DriveVpnPayProductActivity.this.mPayProductList = mPayProductList;
                // Pre-selects the product whose id is "drive_year" and clears every other check
                // mark. Without such a product, selectPosition keeps its earlier value.
                for (int i = 0; i < DriveVpnPayProductActivity.this.mPayProductList.size(); i++) {
                    String ggCode = DriveVpnPayProductActivity.this.mPayProductList.get(i).getThirdPartyId();
                    if (ggCode.equals("drive_year")) {
                        DriveVpnPayProductActivity.this.mPayProductList.get(i).setCheck(true);
                        selectPosition = i;
                    } else {
                        DriveVpnPayProductActivity.this.mPayProductList.get(i).setCheck(false);
                    }
                }
                adapter = new DriveVpnProductListAdapter(getApplicationContext(), DriveVpnPayProductActivity.this.mPayProductList);
                recycler_view.setAdapter(adapter);
                // Each tap updates selectPosition and lets the adapter move the check mark. The
                // same listener is attached each time the adapter is rebuilt below.
                adapter.setmClickListener((v, position) -> {
                    selectPosition = position;
                    adapter.select(position);
                });
                // Passes the loaded list to GooglePlayHelper.getGooglePayList. Only this branch
                // makes that request; the server-list observer below does not.
                GooglePlayHelper.getGooglePayList(mPayProductList);
            } else {
                // When offline, the grid and pay button are hidden and the no-network image, text
                // and try-again button are shown. When online, productData asks the server, and
                // the getGetPayProductData observer receives the answer.
                if (!NetUtils.isNetworkConnected(getApplication())) {
                    binding.btnPay.setVisibility(View.GONE);
                    binding.payEcyclerView.setVisibility(View.GONE);
                    binding.smartNotNetwork.setVisibility(View.VISIBLE);
                    binding.smartNotNetwork.setBackgroundResource(R.drawable.no_network);
                    binding.tvErrorTip.setVisibility(View.VISIBLE);
                    binding.tvErrorTip.setText(getResources().getString(R.string.drive_no_network));
                    binding.btnTryAgain.setVisibility(View.VISIBLE);
                } else {
                    productData();
                }
            }
        });
        // Server product list. A successful but empty list only dismisses the loading dialog and
        // leaves the current views as they are.
        homeViewModel.getGetPayProductData().observe(this, listResource -> {
            if (listResource.isSuccessful()) {
                loadingDialog.dismiss();
                if (listResource.getData() != null && listResource.getData().size() != 0) {
                    binding.btnTryAgain.setVisibility(View.GONE);
                    binding.tvErrorTip.setVisibility(View.GONE);
                    binding.smartNotNetwork.setVisibility(View.GONE);
                    binding.payEcyclerView.setVisibility(View.VISIBLE);
                    binding.btnPay.setVisibility(View.VISIBLE);
                    // Each non-empty discount overwrites the stored one, so the last product in
                    // the list that has a discount wins.
                    for (int i = 0; i < listResource.getData().size(); i++) {
                        //获取折扣倍率
                        if (!TextUtils.isEmpty(listResource.getData().get(i).getDiscount()))
                            AppDriveSettings.INSTANCE.setDiscount(listResource.getData().get(i).getDiscount());
                        String costPrice = listResource.getData().get(i).getCostPrice();
                        //判断字符串中第一个数字的位置
                        int float_position = NetUtils.findFirstIndexNumberOfStr(costPrice);
                        LogDriveVpnUtils.e("数字位置：" + float_position);
                        //截取字符串中的字符和字符串
                        String str = "";
                        String zf = "";
                        String after_point = "";
                        // Example: for "$12.99" the first digit is at 1, so zf becomes "$" and str
                        // "12.99". A price whose first digit is at position 0 skips this block and
                        // leaves str empty, so the stored cost price and point are both empty.
                        if (float_position > 0) {
                            zf = costPrice.substring(0, float_position);
                            LogDriveVpnUtils.e("符号：" + zf);
                            str = costPrice.substring(float_position);
                            LogDriveVpnUtils.e("价钱：" + str);
                        }
                        //查找字符串中的小数点并截取字符串
                        int index = str.indexOf(".");
                        LogDriveVpnUtils.e("价钱中.位置：" + index);
                        // The dot at index 2 of "12.99" gives after_point ".99" and str "12". A
                        // price with no dot, such as "$12", keeps str "12" and an empty point.
                        if (index > 0) {
                            after_point = str.substring(index, str.length());
                            LogDriveVpnUtils.e(".后价钱：" + after_point);
                            str = str.substring(0, index);
                            LogDriveVpnUtils.e(".前价钱：" + str);
                        }
                        // The fields are overwritten in place, so the list written to Room below
                        // holds the split values, not the original price string.
                        listResource.getData().get(i).setDanwei(zf);
                        listResource.getData().get(i).setCostPrice(str);
                        listResource.getData().get(i).setPoint(after_point);
                    }
                    // Clears the stored products before inserting, so the table holds only this
                    // response.
                    Room.Companion.getDb().getServerDao().deleteAllProduct();
                    Room.Companion.getDb().getServerDao().insertProduct(listResource.getData());
                    // Rebinds the grid to the server list and recomputes the default selection, as
                    // the first observer does.
                    mPayProductList = listResource.getData();
                    for (int i = 0; i < mPayProductList.size(); i++) {
                        String ggCode = mPayProductList.get(i).getThirdPartyId();
                        if (ggCode.equals("drive_year")) {
                            mPayProductList.get(i).setCheck(true);
                            selectPosition = i;
                        } else {
                            mPayProductList.get(i).setCheck(false);
                        }
                    }
                    adapter = new DriveVpnProductListAdapter(getApplicationContext(), mPayProductList);
                    recycler_view.setAdapter(adapter);
                    adapter.setmClickListener((v, position) -> {
                        selectPosition = position;
                        adapter.select(position);
                    });
                }
            } else if (listResource.isError()) {
                // Hides the list and shows the retry view. The image and text separate the offline
                // case from other errors.
                loadingDialog.dismiss();
                binding.btnPay.setVisibility(View.GONE);
                binding.payEcyclerView.setVisibility(View.GONE);
                binding.smartNotNetwork.setVisibility(View.VISIBLE);
                binding.tvErrorTip.setVisibility(View.VISIBLE);
                binding.btnTryAgain.setVisibility(View.VISIBLE);
                if (!NetUtils.isNetworkConnected(getApplication())) {
                    binding.smartNotNetwork.setBackgroundResource(R.drawable.no_network);
                    binding.tvErrorTip.setText(getResources().getString(R.string.drive_no_network));
                } else {
                    binding.smartNotNetwork.setBackgroundResource(R.drawable.try_again);
                    binding.tvErrorTip.setText(getResources().getString(R.string.drive_network_error_try_again));
                }
                ApiReportHelper.get().reportApiErrorFail(listResource.getCode() + ">>" + listResource.getMessage(), "api/Txuu/4FXe/aYVT", referrer, "product_list");
            }
        });
        // Result of createApiOrder, which the pay button starts.
        homeViewModel.getCreateApiOrderData().observe(this, createOrderApiModelResource -> {
            if (createOrderApiModelResource.isSuccessful()) {
                if (createOrderApiModelResource.getData() != null && createOrderApiModelResource.getData().getOrderId() != null) {
                    // The order id is kept in AppDriveSettings, not in a field. getPayResultInfo,
                    // cancelOrder and the reports read it back from there.
                    AppDriveSettings.INSTANCE.setOrderid(createOrderApiModelResource.getData().getOrderId());
                    // Gives the new order its own single billing relaunch in
                    // onGooglePlayCancelORFail.
                    gpBugAgain = false;
                    //api订单创建成功后上报api事件
                    ApiReportHelper.get().reportCreateApiOrder(selectGPID, "success", "flow_premium_page");
                    AnalyticsHelper.get().reportCreateApiOrder(selectGPID, "success");
                    AppsflyerHelper.get().reportCreateApiOrder(selectGPID, "success");
                    //获取商品并进行购买
                    GooglePlayHelper.getProduct(selectGPID);
                }
            } else if (createOrderApiModelResource.isError()) {
                // On failure, the loading dialog closes and the flow stops, with no billing
                // request made.
                Toast.makeText(getApplication(), getResources().getString(R.string.drive_create_fail), Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                ApiReportHelper.get().reportCreateApiOrder(selectGPID, "failed>" + createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage(), "flow_premium_page");
                AnalyticsHelper.get().reportCreateApiOrder(selectGPID, "failed>" + createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage());
                AppsflyerHelper.get().reportCreateApiOrder(selectGPID, "failed>" + createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage());
                AnalyticsHelper.get().reportApiCreateOrderFail(createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage());
                ApiReportHelper.get().createOrderFail(referrer, createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage());
                AppsflyerHelper.get().reportEnterCreateOrderEvent(createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage());
                ApiReportHelper.get().reportApiErrorFail(createOrderApiModelResource.getCode() + ">>" + createOrderApiModelResource.getMessage(), "api/v1/4_Mwt/bqx7", referrer, "product_list");
            }
        });
        // Backend verification result for mPurchase.
        homeViewModel.getGetPayResultData().observe(this, orderInfoDrivevpnModelResource -> {
            if (orderInfoDrivevpnModelResource.isSuccessful()) {
                if (orderInfoDrivevpnModelResource.getData() != null) {
                    loadingDialog.dismiss();
                    // Marks the order as saved and clears the stored order id and GP result.
                    // onSubResult re-checks an order only when an id is stored and not marked
                    // saved, so it will not re-check this one.
                    AppDriveSettings.INSTANCE.setSaveOrder(true);
                    AppDriveSettings.INSTANCE.setOrderid("");
                    AppDriveSettings.INSTANCE.setGpSubResult("");
                    //通知后端成功后上报api事件
                    if (orderInfoDrivevpnModelResource.getData().getVipStatus() != 0) {
                        AppDriveSettings.INSTANCE.setVipshowfaster(true);
                        timeVip = orderInfoDrivevpnModelResource.getData().getVipExpire();
                        ApiReportHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                        AnalyticsHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AppsflyerHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AnalyticsHelper.get().reportEventPremiumResult("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AnalyticsHelper.get().reportEventPremiumSuccess(AppDriveSettings.INSTANCE.getGoogid(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AppsflyerHelper.get().reportBugVIPResultEvent("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AppsflyerHelper.get().reportBugVIPSuccessEvent(AppDriveSettings.INSTANCE.getGoogid(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        AppsflyerHelper.get().reportAfSubscribeEvent(TimeUtils.getDateToString(timeVip));
                        ApiReportHelper.get().reportPremiumEvent("product_list", referrer, "success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        ApiReportHelper.get().reportPremiumSuccessEvent("product_list", referrer, AppDriveSettings.INSTANCE.getGoogid(), AppDriveSettings.INSTANCE.getGpprice()+"",AppDriveSettings.INSTANCE.getPricecode()+"", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();
                        AppDriveSettings.INSTANCE.setVipTime(timeVip);
                        AppDriveSettings.INSTANCE.setVipState(1);
                        if (TextUtils.isEmpty(AppDriveSettings.INSTANCE.getEmail())) {
                            Intent i = new Intent(getApplication(), DriveVpnEmailRegisterActivity.class);
                            i.putExtra("referrer", "product_list");
                            startActivity(i);
                        }
                        finish();
                    } else {
                        // A vipStatus of 0 is only reported. The page stays open, with the loading
                        // dialog already closed.
                        ApiReportHelper.get().reportNotifyEvent("product_list", referrer, "success", "code>>" + orderInfoDrivevpnModelResource.getCode() + ">>vip状态>>" + orderInfoDrivevpnModelResource.getData().getVipStatus() + ">>到期时间>>" + orderInfoDrivevpnModelResource.getData().getVipExpire(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    }
                }
            } else if (orderInfoDrivevpnModelResource.isError()) {
                // The order id is still stored, so clearing the saved flag lets onSubResult
                // re-verify this order later.
                AppDriveSettings.INSTANCE.setSaveOrder(false);
                // Failure reports go out only for a visible failure (tryAgain true) that is not
                // the re-check of an earlier order.
                if (tryAgain && !checkLastOrder) {
                    //通知后端支付结果失败后上报api事件
                    ApiReportHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "failed>" + orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("failed", orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportApiCheckOrderFail(orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getOrderId());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportEnterCreateOrderEvent(orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage());
                    ApiReportHelper.get().reportPremiumEvent("product_list", referrer, "failed", orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().checkOrderFail("product_list", referrer, orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                }
                // On the first failure, tryAgain is set and the request is repeated once with the
                // same arguments. On a later failure, the loading dialog closes and the failure
                // dialog opens, and its try-again button repeats the request.
                if (tryAgain) {
                    loadingDialog.dismiss();
                    ApiReportHelper.get().reportApiErrorFail(orderInfoDrivevpnModelResource.getCode() + ">>" + orderInfoDrivevpnModelResource.getMessage(), "/api/v1/xRY/xXzx", "main_page", "product_list");
                    orderCheckFaileDialog.show("");
                } else {
                    tryAgain = true;
                    homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
                }

            }
        });
        // Result of cancelOrder. Only success closes the loading dialog, and an error is only
        // reported.
        homeViewModel.getCancelOrderData().observe(this, stringResource -> {
            if (stringResource.isSuccessful()) {
                loadingDialog.dismiss();
            }
            if (stringResource.isError()) {
                ApiReportHelper.get().reportApiErrorFail(stringResource.getCode() + ">>" + stringResource.getMessage(), "api/v1/K6m/H-G-", referrer, "product_list");
            }
        });
    }

    /**
     * Requests the server product list. The answer arrives in the getGetPayProductData observer,
     * which dismisses this loading dialog.
     */
    private void productData() {
        if (!isFinishing())
            loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
        homeViewModel.getPayProductList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pay_back:
                finish();
                break;
            case R.id.btn_try_again:
                // Resets tryAgain so the next verification failure gets its silent re-request
                // again, then reloads the product list.
                tryAgain = false;
                productData();
                break;
            case R.id.btn_pay:
                // Nothing happens while no product list is loaded. selectPosition indexes the
                // current list.
                if (mPayProductList != null && mPayProductList.size() != 0) {
                    if (!isFinishing())
                        loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                    payProductModel = mPayProductList.get(selectPosition);
                    // selectGPID carries the chosen id across the asynchronous steps. The
                    // create-order observer passes it to GooglePlayHelper.getProduct, and the
                    // reports use it.
                    selectGPID = payProductModel.getThirdPartyId();
                    //点击购买后上报点击事件
                    ApiReportHelper.get().reportClickPurchaseBtn(selectGPID, "flow_premium_page");
                    AnalyticsHelper.get().reportClickPurchaseBtn(selectGPID);
                    AppsflyerHelper.get().reportClickPurchaseBtn(selectGPID);
                    AnalyticsHelper.get().reportEventShowPremium("limit_free_server", selectGPID);
                    AppsflyerHelper.get().reportBugVIPPageClickEvent(selectGPID);
                    ApiReportHelper.get().clickPremium(referrer, selectGPID);
                    //选择产品后创建订单
                    homeViewModel.createApiOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives store details for the chosen product. The stored gpprice keeps only whole units
     * through long division: 12,990,000 micros becomes "12".
     */
    @Override
    public void onCreateOrder(SkuDetails skuDetails) {
        AppDriveSettings.INSTANCE.setPricecode(skuDetails.getPriceCurrencyCode());
        AppDriveSettings.INSTANCE.setGpprice(skuDetails.getPriceAmountMicros()/1000000+"");
        mSkuDetails = skuDetails;
        skuName = mSkuDetails.getSku();
        ApiReportHelper.get().reportProductDetailResult(skuName, "success", "flow_premium_page");
        AnalyticsHelper.get().reportProductDetailResult(skuName, "success");
        AppsflyerHelper.get().reportProductDetailResult(skuName, "success");
        // Launches the billing flow with this activity. The same SkuDetails stay in mSkuDetails so
        // onGooglePlayCancelORFail can relaunch once.
        GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
    }

    /**
     * Store details could not be fetched. The reports use selectGPID because no SkuDetails exist,
     * and the toast appears only when the message is non-empty.
     */
    @Override
    public void onGoogleGetDetailFail(int code, String message) {
        ApiReportHelper.get().reportProductDetailResult(selectGPID, "failed>" + code, "flow_premium_page");
        AnalyticsHelper.get().reportProductDetailResult(selectGPID, "failed>" + code);
        AppsflyerHelper.get().reportProductDetailResult(selectGPID, "failed>" + code);
        loadingDialog.dismiss();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * mType, mCode and mPurchase are kept for later verification retries, from the result observer
     * and from the failure dialog.
     */
    @Override
    public void onGooglePlaySuccess(int code, Purchase purchase, String msg) {
        //上报一次请求谷歌支付结果成功
        mPurchase = purchase;
        mType = msg;
        mCode = code;
        // Stores the Google order id as the GP result and passes the purchase token to
        // GooglePlayHelper.sureBug. It then asks the backend to verify, using the server order id
        // saved when the order was created.
        AppDriveSettings.INSTANCE.setGpSubResult(mPurchase.getOrderId());
        GooglePlayHelper.sureBug(mPurchase.getPurchaseToken());
        homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
        ApiReportHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
        AnalyticsHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportPurchaseResult(selectGPID, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    /**
     * Handles a failed or cancelled billing flow, with at most one relaunch per order. Example: a
     * first ERROR, with gpBugAgain false, skips the block below, sets the flag and relaunches. A
     * second failure of any code then runs the block below and cancels the order, and the switch
     * does nothing. A first failure with another code, such as a user cancel, cancels in the
     * default branch instead.
     */
    @Override
    public void onGooglePlayCancelORFail(int code, String msg) {
        // Reached only when a relaunched flow fails.
        if (gpBugAgain) {
            loadingDialog.dismiss();
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
            ApiReportHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AnalyticsHelper.get().reportEventPremiumResult("failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("product_list", referrer, "failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
        }

        switch (code) {
            // These four codes are the ones that get a relaunch. Any other code ends the attempt
            // at once.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                if (!gpBugAgain) {
                    gpBugAgain = true;
                    ApiReportHelper.get().reportRetryEvent("product_list", referrer, "failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                    GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
                }
                break;
            default:
                if (!gpBugAgain) {
                    loadingDialog.dismiss();
                    homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
                    ApiReportHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
                    AnalyticsHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportPurchaseResult(selectGPID, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportPremiumEvent("product_list", referrer, "failed", code + ">>" + msg, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                }
                break;
        }
    }

    /**
     * Only reports. It reads mPurchase, which onGooglePlaySuccess or onSubResult sets before
     * calling sureBug.
     */
    @Override
    public void onSureBug(int code) {
        ApiReportHelper.get().reportApiGgSuccess(mPurchase.getOrderId(), skuName, referrer, "product_list");
        ApiReportHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
        AnalyticsHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    /**
     * Cancels the server order and reports the failure either way. The Google order id is added
     * when the purchase has one.
     */
    @Override
    public void onSureBugFailListener(int code) {
        if (mPurchase != null && !TextUtils.isEmpty(mPurchase.getOrderId())) {
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, mPurchase.getOrderId());
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        } else {
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "flow_premium_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
        }
    }

    @Override
    public void onSubResult(int mCode, List<Purchase> purchases, String msg) {
        //校验订阅订单，如果没有发货需要手动发货
        LogDriveVpnUtils.e("GP账号下订单信息：" + mCode + ">>>" + (purchases == null ? null : purchases.size()));
        // Any code but OK leaves all state unchanged.
        // Only the first purchase in the list is examined.
        if (mCode == BillingClient.BillingResponseCode.OK) {
            // Three cases are checked on the first purchase: auto-renewing and unacknowledged,
            // auto-renewing and acknowledged, and not auto-renewing.
            if (purchases != null && purchases.size() != 0) {
                LogDriveVpnUtils.e("GP账号下订单信息：" + purchases.size());
                // An unacknowledged auto-renewing purchase goes through the same steps as
                // onGooglePlaySuccess: sureBug with its token, then backend verification with the
                // saved order id.
                if (!purchases.get(0).isAcknowledged() && purchases.get(0).isAutoRenewing()) {
                    mType = msg;
                    this.mCode = mCode;
                    mPurchase = purchases.get(0);
                    loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                    GooglePlayHelper.sureBug(mPurchase.getPurchaseToken());
                    homeViewModel.getPayResultInfo(mType, this.mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
                } else if (purchases.get(0).isAcknowledged() && purchases.get(0).isAutoRenewing()) {
                    //存储已确认订阅的商品信息
                    oldSku = purchases.get(0).getSkus().get(0);
                    oldPurchaseToken = purchases.get(0).getPurchaseToken();
                    // An acknowledged subscription is re-verified only when a server order id is
                    // stored and not marked saved, for instance after a failed verification
                    // cleared the flag. Setting tryAgain skips the silent re-request, and
                    // checkLastOrder skips the failure reports.
                    if (!TextUtils.isEmpty(AppDriveSettings.INSTANCE.getOrderid()) && !AppDriveSettings.INSTANCE.getSaveOrder()) {
                        checkLastOrder = true;
                        tryAgain = true;
                        mType = msg;
                        this.mCode = mCode;
                        mPurchase = purchases.get(0);
                        loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                        homeViewModel.getPayResultInfo(msg, mCode, purchases.get(0), AppDriveSettings.INSTANCE.getOrderid());
                    }
                } else if (!purchases.get(0).isAutoRenewing()) {
                    // A purchase that is not auto-renewing only clears the stored GP result.
                    AppDriveSettings.INSTANCE.setGpSubResult("");
                }
            } else {
                // A null or empty purchase list also clears the stored GP result.
                AppDriveSettings.INSTANCE.setGpSubResult("");
            }
        }

    }

    /**
     * Clears the same nine listeners that initViews registered, so the shared client no longer
     * calls back into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(null);
        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(null);
        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(null);
        DriveApplication.Companion.getBillingClient().setGooglePlayListener(null);
        DriveApplication.Companion.getBillingClient().setSureBugListener(null);
        DriveApplication.Companion.getBillingClient().setSubResultListener(null);
        DriveApplication.Companion.getBillingClient().setSureBugFailListener(null);
        DriveApplication.Companion.getBillingClient().setOnGetPayListener(null);
        DriveApplication.Companion.getBillingClient().setOnGetProductFailListener(null);
    }

    /**
     * Merges store details into mPayProductList by matching each SKU to a product's third-party
     * id, stopping at the first match. Products with no matching SKU keep their server price and
     * check state. An empty store list changes nothing.
     */
    @Override
    public void onProductList(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList.size() != 0) {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                if (mPayProductList.size() != 0) {
                    for (int j = 0; j < mPayProductList.size(); j++) {
                        if (skuDetailsList.get(i).getSku().equals(mPayProductList.get(j).getThirdPartyId())) {
                            mPayProductList.get(j).setCostPrice(skuDetailsList.get(i).getPrice());
                            // Among matched products, only "drive_year" stays checked.
                            // selectPosition is not changed here.
                            mPayProductList.get(j).setCheck(skuDetailsList.get(i).getSku().equals("drive_year"));
                            String price = "", zf = "", after_point = "", before_point = "";
                            // Example: 12,990,000 micros gives 12.99, so price becomes "12.99".
                            Double gp_price = skuDetailsList.get(i).getPriceAmountMicros() / 1000000.0;
                            LogDriveVpnUtils.e("价钱>>>" + gp_price);
                            zf = skuDetailsList.get(i).getPriceCurrencyCode();
                            price = String.valueOf(gp_price);
                            // With a divisor above 1, micros / 10000 gives hundredths (1299 for
                            // 12,990,000), which are divided by the divisor and then by 100.0; a
                            // divisor of 12 gives about 1.08. Both branches keep the full store
                            // price string as the real money.
                            if (mPayProductList.get(j).getProductDivisor() > 1) {
                                Double gp_Double_price = (skuDetailsList.get(i).getPriceAmountMicros() / 10000L) / mPayProductList.get(j).getProductDivisor() / 100.0;
                                LogDriveVpnUtils.e("Double 价钱>>>" + gp_Double_price);
                                price = "" + gp_Double_price;
                                mPayProductList.get(j).setRealMoney(skuDetailsList.get(i).getPrice());
                            } else {
                                mPayProductList.get(j).setRealMoney(skuDetailsList.get(i).getPrice());
                            }
                            //查找字符串中的小数点并截取字符串
                            int index = price.indexOf(".");
                            LogDriveVpnUtils.e("价钱：" + price + ">>>价钱中.位置：" + index);
                            if (index > 0) {
                                after_point = price.substring(index, price.length());
                                LogDriveVpnUtils.e(".后价钱：" + after_point);
                                before_point = price.substring(0, index);
                                LogDriveVpnUtils.e(".前价钱：" + before_point);
                            }
                            // Here the unit is the currency code from SkuDetails. The server-list
                            // path instead stores the non-digit prefix cut from costPrice.
                            mPayProductList.get(j).setDanwei(zf);
                            mPayProductList.get(j).setCostPrice(before_point);
                            mPayProductList.get(j).setPoint(after_point);
                            break;
                        }
                    }
                }
            }
            // The grid is rebuilt whenever the store returned at least one SKU, even if none
            // matched.
            adapter = new DriveVpnProductListAdapter(getApplicationContext(), mPayProductList);
            recycler_view.setAdapter(adapter);
            adapter.setmClickListener((v, position) -> {
                selectPosition = position;
                adapter.select(position);
            });
        }
    }

    /**
     * A failed store lookup leaves the products with the prices already shown.
     */
    @Override
    public void onProductListFail() {

    }

    /**
     * Shrinks the pay button to 95% on touch-down and restores it on touch-up. Returning false
     * leaves the event unconsumed, so the click listener still runs.
     */
    private void viewClickPressAnim() {
        binding.btnPay.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.btnPay.setScaleX(0.95f);
                binding.btnPay.setScaleY(0.95f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                binding.btnPay.setScaleX(1.0f);
                binding.btnPay.setScaleY(1.0f);
            }
            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivevpn_pay_product_page;
    }
}
