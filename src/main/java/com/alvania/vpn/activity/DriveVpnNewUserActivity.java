/*
 * Sells a single Google Play product to new users by tying together a server-side order, the Play
 * purchase flow, purchase confirmation and a server check of the purchase. setupView creates a
 * server order id if none is stored, points every callback of the application-wide billing helper
 * at this activity and reports that the page was shown. Tapping buy requests product details;
 * onCreateOrder launches the purchase, and onGooglePlaySuccess keeps the purchase, confirms it and
 * asks the view model to verify it. The LiveData observers in setupData react to those server
 * results by granting VIP and opening the home screen or by retrying once. Order id, VIP state and
 * the first-failure flags live in the AppDriveSettings singleton.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.vpn.R;
import com.alvania.vpn.application.DriveApplication;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityDrivevpnNewuserPageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.GooglePlayHelper;
import com.alvania.vpn.util.TimeUtils;

public class DriveVpnNewUserActivity extends BaseDriveActivity<ActivityDrivevpnNewuserPageBinding>
        implements View.OnClickListener, GooglePlayHelper.CreateOrderListener, GooglePlayHelper.GoogleProductDetailFail, GooglePlayHelper.GooglePlayBugSuccessListener, GooglePlayHelper.GooglePlayFailListener, GooglePlayHelper.SureBugListener, GooglePlayHelper.SureBugFailListener {

    /**
     * Set once the first server check has failed and a second check was requested; a later error
     * then ends the flow instead of asking again.
     */
    private boolean apiJiaoYanTryAgain = false;
    /**
     * Set when a retryable billing code has triggered the one relaunch of the purchase; after
     * that, every purchase failure is handled as final by the first block of
     * onGooglePlayCancelORFail.
     */
    private boolean gpBugAgain = false;
    private String skuName;
    /**
     * Purchase, code and type from the last successful Play purchase; the server check, its retry
     * and the observers' reports all read them, so they are filled in onGooglePlaySuccess before
     * any check is requested.
     */
    private Purchase mPurchase;
    private int mCode;
    private String mType;
    /**
     * Kept so a retried purchase can relaunch with the same product details.
     */
    private SkuDetails mSkuDetails;
    /**
     * VIP expiry returned by the server check, saved into settings and formatted for the
     * subscription report.
     */
    private Long timeVip;
    private DriveLoadingDialog drivevpnLoadingDialog;
    private HomeDriveViewModel drivevpnHomeViewModel;

    /**
     * Back is consumed by returning true and never reaches super, so the screen is left only
     * through the close button or a purchase outcome; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听到按下返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivevpn_newuser_page;
    }

    /**
     * Creates the activity-scoped view model and loading dialog before anything uses them, then
     * wires the click handlers and billing callbacks.
     */
    @Override
    protected void setupView(Bundle savedInstanceState) {

        drivevpnHomeViewModel = ViewModelProviders.of(DriveVpnNewUserActivity.this).get(HomeDriveViewModel.class);
        drivevpnLoadingDialog = new DriveLoadingDialog(DriveVpnNewUserActivity.this);

        //创建订单
        if (TextUtils.isEmpty(AppDriveSettings.INSTANCE.getOrderid())) {
            drivevpnHomeViewModel.createApiOrder();
        } else {
            LogDriveVpnUtils.e("订单>>>" + AppDriveSettings.INSTANCE.getOrderid());
        }

        binding.drivevpnNewuserClose.setOnClickListener(this);
        binding.drivevpnNewuserBtn.setOnClickListener(this);

        // Each billing event from GooglePlayHelper is routed back to the matching method of this
        // activity through these setters.
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(this::onCreateOrder);
        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(this::onGoogleGetDetailFail);
        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(this::onGooglePlayCancelORFail);
        DriveApplication.Companion.getBillingClient().setGooglePlayListener(this::onGooglePlaySuccess);
        DriveApplication.Companion.getBillingClient().setSureBugListener(this::onSureBug);
        DriveApplication.Companion.getBillingClient().setSureBugFailListener(this::onSureBugFailListener);

        //展示事件上报
        ApiReportHelper.get().reportEventShowNewUser();
        AnalyticsHelper.get().reportEventShowNewUser();
        AppsflyerHelper.get().reportEventShowNewUser();

    }

    @Override
    protected void setupData() {

        //创建订单
        drivevpnHomeViewModel.getCreateApiOrderData().observe(this, createApiOrderBeanResource -> {
            if (createApiOrderBeanResource.isSuccessful()) {
                if (createApiOrderBeanResource.getData() != null) {
                    AppDriveSettings.INSTANCE.setOrderid(createApiOrderBeanResource.getData().getOrderId());
                }
            } else if (createApiOrderBeanResource.isError()) {
                drivevpnLoadingDialog.dismiss();
            }
        });

        //google回调接口校验，CODE
        drivevpnHomeViewModel.getGetPayResultData().observe(this, resource -> {
            if (resource.isSuccessful()) {
                if (resource.getData() != null) {
                    // The order id and saved Play order are cleared and the order marked saved as
                    // soon as the server answers with data, whatever the VIP status.
                    AppDriveSettings.INSTANCE.setOrderid("");
                    AppDriveSettings.INSTANCE.setSaveOrder(true);
                    AppDriveSettings.INSTANCE.setGpSubResult("");
                    // A status of 0 means the server did not grant VIP: only a notify event is
                    // reported and the method returns, so VIP state is not set and the screen
                    // stays open.
                    if (resource.getData().getVipStatus() == 0) {
                        ApiReportHelper.get().reportNotifyEvent("new_user_page", "main_page", "success", "code>>" + resource.getCode() + ">>vip状态>>" + resource.getData().getVipStatus() + ">>到期时间>>" + resource.getData().getVipExpire(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        return;
                    }
                    // Any other status counts as granted: events are reported, VIP state is set to
                    // 1 with the expiry, and the home screen replaces this one.
                    timeVip = resource.getData().getVipExpire();

                    AnalyticsHelper.get().reportEventPremiumResult("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumSuccess("drive_first_month", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPResultEvent("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPSuccessEvent("drive_first_month", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportAfSubscribeEvent(TimeUtils.getDateToString(timeVip));

                    ApiReportHelper.get().reportPremiumEvent("new_user_page", "main_page", "success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportPremiumSuccessEvent("new_user_page", "main_page", "drive_first_month", AppDriveSettings.INSTANCE.getGpprice() + "", AppDriveSettings.INSTANCE.getPricecode(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();

                    AppDriveSettings.INSTANCE.setVipState(1);
                    AppDriveSettings.INSTANCE.setVipTime(timeVip);
                    drivevpnLoadingDialog.dismiss();
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();

                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();

                }
            } else if (resource.isError()) {
                // First error: apiJiaoYanTryAgain is false, so the block below is skipped, the
                // flag is set and the check is sent again with the saved type, code and purchase.
                // Second error: the flag is already true, so the failure is reported and the home
                // screen is opened.
                AppDriveSettings.INSTANCE.setSaveOrder(false);
                if (apiJiaoYanTryAgain) {
                    AnalyticsHelper.get().reportEventPremiumResult("failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportApiCheckOrderFail(resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportEnterCreateOrderEvent(resource.getCode() + ">>" + resource.getMessage());
                    ApiReportHelper.get().reportPremiumEvent("new_user_page", "main_page", "failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    ApiReportHelper.get().checkOrderFail("new_user_page", "start_page", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/pay/google/notify", "main_page", "new_user_page");

                    // Only the first failure marks the premium result and its time; later failures
                    // leave those earlier values in place.
                    if (!AppDriveSettings.INSTANCE.getFirstEnterNewUser()) {
                        AppDriveSettings.INSTANCE.setFirstEnterNewUser(true);
                        AppDriveSettings.INSTANCE.setPremiumResult("discount_pay_fail");
                        AppDriveSettings.INSTANCE.setPremiumFailTime(System.currentTimeMillis());

                    }
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();

                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
                if (!apiJiaoYanTryAgain) {
                    apiJiaoYanTryAgain = true;
                    drivevpnHomeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
                } else {
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }


            }
        });

        //取消订单
        drivevpnHomeViewModel.getCancelOrderData().observe(this, resource -> {
            if (resource.isSuccessful()) {
                drivevpnLoadingDialog.dismiss();
            }
            if (resource.isError()) {
                drivevpnLoadingDialog.dismiss();
                ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/pay/order/abolish", "main_page", "new_user_page");
            }
        });

    }

    /**
     * Price is stored in whole currency units by long division of the micros, so 4990000 micros
     * becomes "4" and the fraction is dropped. The details are kept for a possible retry and the
     * purchase is launched.
     */
    @Override
    public void onCreateOrder(SkuDetails skuDetails) {
        AppDriveSettings.INSTANCE.setPricecode(skuDetails.getPriceCurrencyCode());
        AppDriveSettings.INSTANCE.setGpprice(skuDetails.getPriceAmountMicros() / 1000000 + "");
        mSkuDetails = skuDetails;
        skuName = mSkuDetails.getSku();
        GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
    }

    /**
     * A failed product lookup closes the dialog and shows the message only when it is non-empty;
     * the user stays on this screen.
     */
    @Override
    public void onGoogleGetDetailFail(int code, String errorMessage) {
        drivevpnLoadingDialog.dismiss();
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the purchase, type and code because the server check and its retry reuse them. Then
     * the purchase is confirmed with its token and checked by the server.
     */
    @Override
    public void onGooglePlaySuccess(int mCode, Purchase purchase, String type) {
        mPurchase = purchase;
        mType = type;
        this.mCode = mCode;
        AppDriveSettings.INSTANCE.setGpSubResult(purchase.getOrderId());

        // Confirmation is started with the purchase token; its outcome arrives in onSureBug or
        // onSureBugFailListener, while the server check is requested right after.
        GooglePlayHelper.sureBug(purchase.getPurchaseToken());
        drivevpnHomeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
    }

    /**
     * Retryable codes (SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, DEVELOPER_ERROR, ERROR) on the
     * first attempt relaunch the purchase once; any other first failure cancels the order and
     * reports it; after the retry, the first block handles every failure.
     */
    @Override
    public void onGooglePlayCancelORFail(int responseCode, String errorMessage) {

        // Only after the single retry has been used: cancels the server order and reports, then
        // leaves for home unless the user cancelled, in which case this screen stays open.
        if (gpBugAgain) {
            drivevpnLoadingDialog.dismiss();
            drivevpnHomeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");

            AnalyticsHelper.get().reportEventPremiumResult("failed", responseCode + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + responseCode + "  " + errorMessage, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("new_user_page", "main_page", "failed", "code：" + responseCode + "  " + errorMessage, skuName, "", AppDriveSettings.INSTANCE.getOrderid());

            if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                if (!AppDriveSettings.INSTANCE.getFirstEnterNewUser()) {
                    AppDriveSettings.INSTANCE.setFirstEnterNewUser(true);
                    AppDriveSettings.INSTANCE.setPremiumResult("discount_pay_fail");
                    AppDriveSettings.INSTANCE.setPremiumFailTime(System.currentTimeMillis());
                }
                Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                finish();
            }
        }

        // 这些错误码重试一次购买
        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR || responseCode == BillingClient.BillingResponseCode.ERROR) {
            if (!gpBugAgain) {
                ApiReportHelper.get().reportRetryEvent("main_page", "new_user_page", "failed", "code：" + responseCode + "  " + errorMessage, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                gpBugAgain = true;
                GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
            }
        } else {
            // First failure with a non-retryable code, including a user cancel.
            if (!gpBugAgain) {
                drivevpnLoadingDialog.dismiss();
                drivevpnHomeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
                AnalyticsHelper.get().reportEventPremiumResult("failed", responseCode + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + responseCode + "  " + errorMessage, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                ApiReportHelper.get().reportPremiumEvent("new_user_page", "main_page", "failed", "code：" + responseCode + "  " + errorMessage, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (!AppDriveSettings.INSTANCE.getFirstEnterNewUser()) {
                        AppDriveSettings.INSTANCE.setFirstEnterNewUser(true);
                        AppDriveSettings.INSTANCE.setPremiumResult("discount_pay_fail");
                        AppDriveSettings.INSTANCE.setPremiumFailTime(System.currentTimeMillis());
                    }
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
                // A user cancel on the first attempt only records the first failure; the user
                // stays here and can tap buy again.
                if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (!AppDriveSettings.INSTANCE.getFirstEnterNewUser()) {
                        AppDriveSettings.INSTANCE.setFirstEnterNewUser(true);
                        AppDriveSettings.INSTANCE.setPremiumResult("discount_pay_fail");
                        AppDriveSettings.INSTANCE.setPremiumFailTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * Reports the confirmed purchase using mPurchase, which onGooglePlaySuccess sets before
     * starting confirmation.
     */
    @Override
    public void onSureBug(int code) {
        ApiReportHelper.get().reportApiGgSuccess(mPurchase.getOrderId(), skuName, "main_page", "new_user_page");
    }

    /**
     * A failed confirmation cancels the server order, passing the Play order id when one exists
     * and an empty string otherwise.
     */
    @Override
    public void onSureBugFailListener(int code) {
        if (mPurchase == null || TextUtils.isEmpty(mPurchase.getOrderId())) {
            drivevpnHomeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
        } else {
            drivevpnHomeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, mPurchase.getOrderId());
        }
    }

    /**
     * The buy button shows the loading dialog and asks for details of "drive_first_month", which
     * continue in onCreateOrder or onGoogleGetDetailFail. The close button records the first
     * failure once and finishes without opening the home screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drivevpn_newuser_btn:
                drivevpnLoadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                GooglePlayHelper.getProduct("drive_first_month");
                ApiReportHelper.get().reportEventNewUserClick();
                AnalyticsHelper.get().reportEventNewUserClick();
                AppsflyerHelper.get().reportEventNewUserClick();
                break;

            case R.id.drivevpn_newuser_close:
                if (!AppDriveSettings.INSTANCE.getFirstEnterNewUser()) {
                    AppDriveSettings.INSTANCE.setFirstEnterNewUser(true);
                    AppDriveSettings.INSTANCE.setPremiumResult("discount_pay_fail");
                    AppDriveSettings.INSTANCE.setPremiumFailTime(System.currentTimeMillis());
                }
                finish();
                break;
        }
    }
}
