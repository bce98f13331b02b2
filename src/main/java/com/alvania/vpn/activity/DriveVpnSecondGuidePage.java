/*
 * Runs the second onboarding page, which sells one subscription product through Play billing and
 * then sends the user to the home screen. setupView points the shared billing client's callbacks
 * at this activity and queries the product to show its price. A pay click creates a backend order.
 * When that succeeds the product is queried again, and because buyClicked is now set, the purchase
 * launches. A completed purchase is acknowledged and sent to the backend for verification, and an
 * active VIP status is saved in settings before moving on. Transient billing failures get one
 * relaunch and verification errors get one repeat call; otherwise the backend order is cancelled.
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
import com.alvania.vpn.databinding.ActivityDriveSecondGuidePageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.GooglePlayHelper;
import com.alvania.vpn.util.TimeUtils;

/**
 * Implements the billing helper's listener interfaces, so the method references registered in
 * setupView resolve to the handlers below. The binding type gives typed access to the layout's
 * views.
 */
public class DriveVpnSecondGuidePage extends BaseDriveActivity<ActivityDriveSecondGuidePageBinding> implements View.OnClickListener, GooglePlayHelper.CreateOrderListener, GooglePlayHelper.GoogleProductDetailFail, GooglePlayHelper.GooglePlayBugSuccessListener, GooglePlayHelper.GooglePlayFailListener, GooglePlayHelper.SureBugListener, GooglePlayHelper.SureBugFailListener {

    /**
     * Product details from the query made after the click, kept so a relaunch in
     * onGooglePlayCancelORFail can reuse them without querying again.
     */
    private SkuDetails mSkuDetails;
    /**
     * Starts as the queried product id and is overwritten with the id from the returned details
     * once the purchase launches. Reports and cancellations use whichever value is current.
     */
    private String skuName = "second_guide";
    private HomeDriveViewModel homeViewModel;
    private DriveLoadingDialog loadingDialog;
    /**
     * Set only in onGooglePlaySuccess. The verification observer and onSureBug read it, so they
     * depend on a purchase having arrived first.
     */
    private Purchase mPurchase;
    /**
     * Purchase type and result code, saved together with mPurchase so the single verification
     * retry can resend the same request.
     */
    private String mType;
    private int mCode;
    /**
     * Expiry from a successful verification. It is saved in settings and also formatted for the
     * subscribe event.
     */
    private Long timeVip;
    /**
     * Set once a transient billing failure has triggered a relaunch. Nothing on this page clears
     * it, so any later billing failure takes the final failure path.
     */
    private boolean gpBugAgain = false;//是否进行了重新购买
    /**
     * Set after the first failed verification, so a second failure ends the flow instead of
     * retrying again.
     */
    private boolean apiJiaoYanTryAgain = false;//api校验失败后续操作
    /**
     * Decides whether a product query result only fills in the price text or goes on to launch the
     * purchase.
     */
    private boolean buyClicked = false;//是否已点击购买

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_second_guide_page;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Created here because setupData observes its live data and the pay click calls into it.
        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);

        loadingDialog = new DriveLoadingDialog(this);

        binding.driveSecondGuideSignBtn.setOnClickListener(this);
        binding.driveSecondGuidePayBtn.setOnClickListener(this);
        binding.yayaGuideClose.setOnClickListener(this);

        // Points each callback of the app-wide billing client at this activity. Product, purchase
        // and acknowledgement results then arrive in the handlers below.
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(this::onCreateOrder);

        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(this::onGoogleGetDetailFail);

        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(this::onGooglePlayCancelORFail);

        DriveApplication.Companion.getBillingClient().setGooglePlayListener(this::onGooglePlaySuccess);

        DriveApplication.Companion.getBillingClient().setSureBugListener(this::onSureBug);

        DriveApplication.Companion.getBillingClient().setSureBugFailListener(this::onSureBugFailListener);

        // The sign-in button shows only when no email is saved in settings.
        if (TextUtils.isEmpty(AppDriveSettings.INSTANCE.getEmail())) {
            binding.driveSecondGuideSignBtn.setVisibility(View.VISIBLE);
        } else {
            binding.driveSecondGuideSignBtn.setVisibility(View.GONE);
        }
        // The first product query runs while buyClicked is false, so its result only updates the
        // price text.
        GooglePlayHelper.getProduct(skuName);

        // Records in settings when the guide page was entered.
        AppDriveSettings.INSTANCE.setEnterGuidePageTime(System.currentTimeMillis());

        // The same page-shown event goes to all three reporters.
        ApiReportHelper.get().reportEventShowSecondGuidePage();
        AnalyticsHelper.get().reportEventShowSecondGuidePage();
        AppsflyerHelper.get().reportEventShowSecondGuidePage();
    }

    @Override
    protected void setupData() {
        //创建订单
        homeViewModel.getCreateApiOrderData().observe(this, resource -> {
            // Handles the result of creating the backend order. A successful result with no data
            // is ignored.
            if (resource.isSuccessful()) {
                if (resource.getData() != null) {
                    // The backend order id is saved first because verification, cancellation and
                    // the reports all read it back from settings.
                    AppDriveSettings.INSTANCE.setOrderid(resource.getData().getOrderId());
                    // Queries the product again after the backend order exists. buyClicked is true
                    // by now, so onCreateOrder launches the purchase instead of only filling in
                    // the price.
                    GooglePlayHelper.getProduct("second_guide");
                    //启动页创建订单，成功上报事件
                    ApiReportHelper.get().reportCreateApiOrder(skuName, "success", "second_guide_page");
                    AnalyticsHelper.get().reportCreateApiOrder(skuName, "success");
                    AppsflyerHelper.get().reportCreateApiOrder(skuName, "success");
                }

            } else if (resource.isError()) {
                // On an error the loading dialog closes and no purchase is started. The code and
                // message are reported as "failed>code>>message".
                Toast.makeText(getApplication(), getResources().getString(R.string.drive_create_fail), Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                //后台api创建订单 失败，上报事件
                ApiReportHelper.get().reportCreateApiOrder(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage(), "second_guide_page");
                AnalyticsHelper.get().reportCreateApiOrder(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage());
                AppsflyerHelper.get().reportCreateApiOrder(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage());
            }
        });
        //校验
        homeViewModel.getGetPayResultData().observe(this, resource -> {
            // Handles backend verification of the Play purchase. Any successful response with data
            // clears the saved backend order id and the subscription result, and marks the order
            // as saved, before the VIP status is checked.
            if (resource.isSuccessful()) {
                if (resource.getData() != null) {
                    AppDriveSettings.INSTANCE.setOrderid("");
                    AppDriveSettings.INSTANCE.setSaveOrder(true);
                    AppDriveSettings.INSTANCE.setGpSubResult("");
                    // A VIP status of 0 means not active: the result is reported and the handler
                    // returns without granting VIP or leaving the page.
                    if (resource.getData().getVipStatus() == 0) {//vip是否生效，1生效，0 不生效
                        ApiReportHelper.get().reportNotifyEvent("second_guide_page", "start_page", "success", "code>>" + resource.getCode() + ">>vip状态>>" + resource.getData().getVipStatus() + ">>到期时间>>" + resource.getData().getVipExpire(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                        return;
                    }

                    AppDriveSettings.INSTANCE.setVipshowfaster(true);

                    // The expiry becomes both the saved VIP time and the date string sent with the
                    // subscribe event.
                    timeVip = resource.getData().getVipExpire();

                    //后台api校验成功事件
                    ApiReportHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mPurchase.getSkus().get(0), "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumSuccess("second_guide", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    AppsflyerHelper.get().reportBugVIPResultEvent("success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPSuccessEvent("second_guide", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportAfSubscribeEvent(TimeUtils.getDateToString(timeVip));
                    ApiReportHelper.get().reportPremiumEvent("second_guide_page", "start_page", "success", "", mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportPremiumSuccessEvent("second_guide_page", "start_page", "second_guide", AppDriveSettings.INSTANCE.getGpprice() + "", AppDriveSettings.INSTANCE.getPricecode(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();

                    // VIP state 1 and the expiry are written to settings before the page hands
                    // over to the home screen.
                    AppDriveSettings.INSTANCE.setVipState(1);
                    AppDriveSettings.INSTANCE.setVipTime(timeVip);

                    loadingDialog.dismiss();

                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();

                    // A verified purchase ends the guide: home opens and this page finishes.
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            } else if (resource.isError()) {
                // Any verification error marks the order as not saved before the retry decision.
                AppDriveSettings.INSTANCE.setSaveOrder(false);
                // Second failure: the full failure is reported to all reporters, with the code and
                // message joined as "code>>message".
                if (apiJiaoYanTryAgain) {//校验失败，且已重试过
                    //后台api校验订单失败，上报事件
                    ApiReportHelper.get().reportApiOrderVerification(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
                    AnalyticsHelper.get().reportApiOrderVerification(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(skuName, "failed>" + resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumResult("failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    AnalyticsHelper.get().reportApiCheckOrderFail(resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportEnterCreateOrderEvent(resource.getCode() + ">>" + resource.getMessage());
                    ApiReportHelper.get().reportPremiumEvent("second_guide_page", "start_page", "failed", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getSkus().get(0), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().checkOrderFail("second_guide_page", "start_page", resource.getCode() + ">>" + resource.getMessage(), mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/v1/AXD/ZDC", "start_page", "second_guide_page");
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }

                // First failure sets the flag before calling again, so the next error lands in the
                // reporting branch above. For example, error one finds the flag false and retries
                // with the saved type, code and purchase; error two finds it true, reports, and
                // goes home.
                if (!apiJiaoYanTryAgain) {//校验失败，并且未重试，再次校验
                    apiJiaoYanTryAgain = true;
                    homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());
                } else {
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            }
        });

        //未支付取消订单
        homeViewModel.getCancelOrderData().observe(this, resource -> {
            // Result of closing the backend order. Either outcome dismisses the loading dialog,
            // and an error is also reported with its code and message.
            if (resource.isSuccessful()) {
                //后台api关闭订单成功
                loadingDialog.dismiss();
            }

            if (resource.isError()) {
                loadingDialog.dismiss();
                ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/v1/AlJG/QSE", "start_page", "second_guide_page");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each button reports its click to the three reporters before acting.
        switch (v.getId()) {
            case R.id.drive_second_guide_sign_btn:
                // Sign-in leaves the guide for the email sign-in screen, passes a referrer extra,
                // and finishes this page.
                Intent intent = new Intent(getApplication(), DriveVpnEmailSignInActivity.class);
                intent.putExtra("referrer", "first_guide_page");
                startActivity(intent);
                AnalyticsHelper.get().reportEventClickSecondGuideSignBtn();
                AppsflyerHelper.get().reportEventClickSecondGuideSignBtn();
                ApiReportHelper.get().reportEventClickSecondGuideSignBtn();
                finish();
                break;
            case R.id.drive_second_guide_pay_btn:
                // Set before the order is created, so the product query fired by the order
                // observer launches the purchase rather than only updating the price.
                buyClicked = true;

                AnalyticsHelper.get().reportEventClickSecondGuidePremiumBtn();
                AppsflyerHelper.get().reportEventClickSecondGuidePremiumBtn();
                ApiReportHelper.get().reportEventClickSecondGuidePremiumBtn();
                ApiReportHelper.get().reportClickPurchaseBtn(skuName, "second_guide_page");
                AnalyticsHelper.get().reportClickPurchaseBtn(skuName);
                AppsflyerHelper.get().reportClickPurchaseBtn(skuName);
                // The loading dialog stays up across order creation, product query and purchase.
                // The failure handlers and verification success dismiss it.
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                // Only creates the backend order. The purchase starts later, from the order
                // observer.
                homeViewModel.createApiOrder();
                break;
            case R.id.yaya_guide_close:
                AnalyticsHelper.get().reportEventClickSecondGuideCloseBtn();
                AppsflyerHelper.get().reportEventClickSecondGuideCloseBtn();
                ApiReportHelper.get().reportEventClickSecondGuideCloseBtn();
                // Close goes straight to the home screen, the same as the back key.
                startActivity(new Intent(this, DriveVpnHomeActivity.class));
                finish();
                break;
        }
    }

    /**
     * Serves two phases, split by the buyClicked flag. Before the buy click, the product query from
     * setupView only fills the price text. After the click it stores the price and launches the
     * Play purchase flow.
     */
    @Override
    public void onCreateOrder(SkuDetails skuDetails) {
        if (!buyClicked) {
            // Example: 79990000 micros divides to 79.99, and with currency code USD the text shows
            // "USD79.99". The code is joined with no space or symbol, and a whole amount such as
            // 5000000 shows as "5.0".
            Double price = (skuDetails.getPriceAmountMicros() / 1000000.0);
            String money = skuDetails.getPriceCurrencyCode() + price;
            String payInfo = String.format(getResources().getString(R.string.drive_second_guide_pay_info), money);
            binding.driveSecondGuidePayInfo.setText(payInfo);
        } else {
            AppDriveSettings.INSTANCE.setPricecode(skuDetails.getPriceCurrencyCode());
            // Integer division drops the fraction here, so 79990000 micros is stored as "79". This
            // stored value is what the premium success report sends.
            AppDriveSettings.INSTANCE.setGpprice((skuDetails.getPriceAmountMicros() / 1000000) + "");
            //gp 查询成功
            mSkuDetails = skuDetails;
            // skuName takes the id from the returned details, which later reports and
            // cancellations use.
            skuName = mSkuDetails.getSku();
            // Launches the Play purchase flow for the stored details. Its outcome arrives in
            // onGooglePlaySuccess or onGooglePlayCancelORFail.
            GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");
            ApiReportHelper.get().reportProductDetailResult(skuName, "success", "second_guide_page");
            AnalyticsHelper.get().reportProductDetailResult(skuName, "success");
            AppsflyerHelper.get().reportProductDetailResult(skuName, "success");
        }
    }

    @Override
    public void onGoogleGetDetailFail(int code, String desc) {
        // Before a buy click, a failed price query falls back to a fixed price string in the pay
        // text.
        if (!buyClicked) {
            String payInfo = String.format(getResources().getString(R.string.drive_second_guide_pay_info), "$79.99");
            binding.driveSecondGuidePayInfo.setText(payInfo);
        } else {
            //GP 查询失败
            loadingDialog.dismiss();
            // After a click the loading dialog closes, and the error description is shown only
            // when it is non-empty. This path does not cancel the backend order.
            if (!TextUtils.isEmpty(desc)) {
                Toast.makeText(getApplication(), desc, Toast.LENGTH_LONG).show();
            }
            ApiReportHelper.get().reportProductDetailResult(skuName, "failed>" + code, "second_guide_page");
            AnalyticsHelper.get().reportProductDetailResult(skuName, "failed>" + code);
            AppsflyerHelper.get().reportProductDetailResult(skuName, "failed>" + code);
        }
    }

    //Google 支付success
    @Override
    public void onGooglePlaySuccess(int code, Purchase purchase, String type) {
        // Purchase, type and code are stored before anything else because onSureBug, the
        // verification observer and its retry all read them.
        mPurchase = purchase;
        this.mType = type;
        this.mCode = code;
        // The Play order id stays in settings until a successful verification clears it.
        AppDriveSettings.INSTANCE.setGpSubResult(purchase.getOrderId());
        // Acknowledgement and backend verification start together. Their results arrive
        // separately: in onSureBug or onSureBugFailListener, and in the verification observer.
        GooglePlayHelper.sureBug(purchase.getPurchaseToken());

        homeViewModel.getPayResultInfo(mType, mCode, mPurchase, AppDriveSettings.INSTANCE.getOrderid());

        ApiReportHelper.get().reportPurchaseResult(skuName, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
        AnalyticsHelper.get().reportPurchaseResult(skuName, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportPurchaseResult(skuName, "success", purchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    //GooglePlay 支付取消或失败
    @Override
    public void onGooglePlayCancelORFail(int code, String desc) {
        // Final failure after a relaunch: the backend order is closed and the failure is reported
        // with both code and description.
        if (gpBugAgain) {//重试过了

            loadingDialog.dismiss();

            //关闭订单
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");

            ApiReportHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
            AnalyticsHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());

            AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + desc, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("second_guide_page", "start_page", "failed", "code：" + code + "  " + desc, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            // A user cancel leaves the page open with no error message, so the user can tap pay
            // again. Any other code shows an error and goes home.
            if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                finish();
            }
        }

        // Only these four codes earn one relaunch with the saved details, and gpBugAgain is set
        // first so the relaunch's own failure takes the branch above. Example: SERVICE_UNAVAILABLE
        // first sets the flag and relaunches; if that attempt then fails with ERROR, the first
        // branch closes the order and the later branches are skipped.
        if (code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || code == BillingClient.BillingResponseCode.DEVELOPER_ERROR || code == BillingClient.BillingResponseCode.ERROR) {//未重试过的，协助一次
            if (!gpBugAgain) {
                ApiReportHelper.get().reportRetryEvent("start_page", "second_guide_page", "failed", "code：" + code + "  " + desc, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
                gpBugAgain = true;
                GooglePlayHelper.gpBugGoods(mSkuDetails, this, "", "");//协助一次
            }
        }

        // Reached when no relaunch was made: a first-attempt USER_CANCELED or any code outside the
        // four. It closes the order and reports just as the final branch does.
        if (!gpBugAgain) {//点击购买谷歌回调中断，直接结束
            LogDriveVpnUtils.e(">>>" + code);
            loadingDialog.dismiss();
            //关闭订单
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");

            ApiReportHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
            AnalyticsHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportPurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());

            AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + desc, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("second_guide_page", "start_page", "failed", "code：" + code + "  " + desc, skuName, "", AppDriveSettings.INSTANCE.getOrderid());
            // As above, a user cancel keeps the page open, while other codes leave for home.
            if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                finish();
            }
        }
    }

    //确认GP订单成功
    @Override
    public void onSureBug(int code) {
        // Acknowledgement succeeded. Only reporting happens here, using the purchase saved by
        // onGooglePlaySuccess.
        ApiReportHelper.get().reportApiGgSuccess(mPurchase.getOrderId(), skuName, "start_page", "second_guide_page");
        ApiReportHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
        AnalyticsHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportSurePurchaseResult(skuName, "success", mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    //确认GP订单失败
    @Override
    public void onSureBugFailListener(int code) {
        // A failed acknowledgement closes the backend order. It passes the Play order id when one
        // is known and an empty string otherwise, so the null check also covers a missing
        // purchase.
        if (mPurchase != null && !TextUtils.isEmpty(mPurchase.getOrderId())) {
            //关闭订单
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, mPurchase.getOrderId());
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, mPurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        } else {
            //关闭订单
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuName, "");
            ApiReportHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "second_guide_page");
            AnalyticsHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(skuName, "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the home screen instead of returning to the previous screen.
        // Other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, DriveVpnHomeActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
