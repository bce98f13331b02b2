/*
 * Shows a four-page swipeable introduction with a subscription offer and runs the first purchase
 * of the one product whose id is stored in settings. Setup registers this page as every listener
 * on the application's billing helper and requests product details to fill in the price text. It
 * also shows the close button after three seconds. Pressing pay sets buyClicked, gets a token if
 * none is stored, creates a server order, and requests the product again; that callback then
 * starts the Google Play purchase. A returned purchase is acknowledged and verified with the
 * server through the shared view model. Verification and some billing errors are retried once, and
 * purchase failures cancel the server order.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.support.Logger;
import com.appsflyer.AppsFlyerLib;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.http.Resource;
import com.alvania.base.model.EmailLoginDrivevpnModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.vpn.R;
import com.alvania.vpn.adapter.GuideViewPagerAdapter;
import com.alvania.vpn.application.DriveApplication;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityDriveGuidlePageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.GooglePlayHelper;
import com.alvania.vpn.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 首次注册引导页
 */
public class DriveFirstGuidePage extends BaseDriveActivity<ActivityDriveGuidlePageBinding> implements GooglePlayHelper.CreateOrderListener, GooglePlayHelper.GoogleProductDetailFail, GooglePlayHelper.GooglePlayBugSuccessListener, GooglePlayHelper.GooglePlayFailListener, GooglePlayHelper.SureBugListener, GooglePlayHelper.SureBugFailListener, View.OnClickListener {
    /**
     * Shown when pay is pressed and dismissed by the failure paths, by the cancel-order result and
     * by a successful verification.
     */
    private DriveLoadingDialog loadingDialog;
    /**
     * Page layouts in display order. Its length also sizes the dot array, and index 3 is the last
     * page, which onPageSelected treats specially.
     */
    private static final int[] pics = {R.layout.drive_guide_view_one, R.layout.drive_guide_view_two, R.layout.drive_guide_view_three, R.layout.drive_guide_view_four};
    /**
     * Created and started in setupView and cancelled in onDestroy, so onDestroy relies on
     * setupView having run.
     */
    private CountDownTimer countDownTimer;
    private HomeDriveViewModel homeViewModel;
    /**
     * mType and mCode are kept from onGooglePlaySuccess so that a verification retry resends
     * exactly the same arguments.
     */
    private String mType;
    private int mCode;
    /**
     * Indicator images taken from the children of the ll layout, one per page. The enabled one
     * marks the current page.
     */
    private ImageView[] dots;
    /**
     * Set only in onGooglePlaySuccess. The verification observer and onSureBug read it without a
     * null check, so they rely on a purchase having arrived first.
     */
    private Purchase mDrivePurchase;
    /**
     * Kept so that a retryable billing failure can start the purchase again for the same product
     * without fetching details again.
     */
    private SkuDetails mSkuDriveDetails;
    /**
     * Product id from the last fetched details, sent with cancelOrder and with the failure
     * reports.
     */
    private String skuDriveName;
    /**
     * VIP expiry from a successful verification. It is stored in settings and formatted for the
     * subscribe event.
     */
    private Long timeVip;
    /**
     * Becomes true once a purchase has been started again after a retryable billing error. Any
     * later failure then takes the cancel-and-report path.
     */
    private boolean gpBugAgain = false;
    /**
     * Becomes true when the first verification failure triggers the single retry. A second failure
     * then ends on the home screen.
     */
    private boolean apiJiaoYanTryAgain = false;
    View view1, view2, view3, view4;
    /**
     * Index of the dot that is enabled now. setCurDot compares against it and updates it.
     */
    private int currentIndex;
    //当前的位置
    private int mCurrentPage = 0;
    /**
     * Set when pay is pressed while no access token is stored. The token observer then goes on to
     * create the order; a token that arrives any other way stops there.
     */
    private boolean clickNotToken = false;
    /**
     * Chooses between the two roles of the product-detail callbacks: price display before the pay
     * press, purchase after it.
     */
    private boolean buyClicked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_guidle_page;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // The view model is scoped to this activity, so the requests made here and in onClick
        // reach the observers registered in setupData.
        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        loadingDialog = new DriveLoadingDialog(this);

        view1 = View.inflate(this, R.layout.drive_guide_view_one, null);
        view2 = View.inflate(this, R.layout.drive_guide_view_two, null);
        view3 = View.inflate(this, R.layout.drive_guide_view_three, null);
        view4 = View.inflate(this, R.layout.drive_guide_view_four, null);
        // The adapter receives fresh inflations of the pics layouts, so page order follows that
        // array.
        List<View> viewList = new ArrayList<View>();
        //初始化引导页视图列表
        for (int i : pics) {
            viewList.add(View.inflate(this, i, null));
        }
        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(viewList);
        binding.viewpager.setAdapter(pagerAdapter);
        binding.viewpager.setOnPageChangeListener(new PageChangeListener());
        // All six billing callbacks point to this activity, so the getProduct call below and later
        // purchases report back here.
        DriveApplication.Companion.getBillingClient().setOnCreateOrderClick(this);
        DriveApplication.Companion.getBillingClient().setGoogleProductDetailFail(this);
        DriveApplication.Companion.getBillingClient().setGooglePlayFailListener(this);
        DriveApplication.Companion.getBillingClient().setGooglePlayListener(this);
        DriveApplication.Companion.getBillingClient().setSureBugListener(this);
        DriveApplication.Companion.getBillingClient().setSureBugFailListener(this);
        // Must run before any page change, because setCurDot indexes into the dots array filled
        // here.
        initDots();
        binding.drivevpnGuideClose.setOnClickListener(this);
        binding.drivevpnGuidePayBtn.setOnClickListener(this);
        binding.drivevpnGuideVipSignbtn.setOnClickListener(this);
        binding.tvBasic.setOnClickListener(this);
        // The sign-in button is shown only while no email is stored in settings.
        if (TextUtils.isEmpty(AppDriveSettings.INSTANCE.getEmail())) {
            binding.drivevpnGuideVipSignbtn.setVisibility(View.VISIBLE);
        } else {
            binding.drivevpnGuideVipSignbtn.setVisibility(View.GONE);
        }
        // Adds the press-scale feedback to the pay and sign-in buttons.
        viewPressAnim();
        //获取先前设置的首次引导页的档位信息
        GooglePlayHelper.getProduct(AppDriveSettings.INSTANCE.getFirstGuideSku());

        // The page impression is reported to three reporters: the API, analytics and AppsFlyer.
        ApiReportHelper.get().reportShowGuidePage();
        AnalyticsHelper.get().reportShowGuidePage();
        AppsflyerHelper.get().reportShowGuidePage();

        //3s关闭按钮出现
        countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                binding.drivevpnGuideClose.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Each button shrinks to 95% on ACTION_DOWN and returns to full size on ACTION_UP. Returning
     * false leaves the event unconsumed, so the click listeners still fire.
     */
    private void viewPressAnim() {
        binding.drivevpnGuidePayBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.drivevpnGuidePayBtn.setScaleX(0.95f);
                binding.drivevpnGuidePayBtn.setScaleY(0.95f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                binding.drivevpnGuidePayBtn.setScaleX(1f);
                binding.drivevpnGuidePayBtn.setScaleY(1f);
            }
            return false;
        });
        binding.drivevpnGuideVipSignbtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                binding.drivevpnGuideVipSignbtn.setScaleX(0.95f);
                binding.drivevpnGuideVipSignbtn.setScaleY(0.95f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                binding.drivevpnGuideVipSignbtn.setScaleX(1f);
                binding.drivevpnGuideVipSignbtn.setScaleY(1f);
            }
            return false;
        });
    }

    @Override
    protected void setupData() {
        // Token result. On success it saves user id, token, VIP status and nickname to settings.
        // On error it dismisses the loading dialog and reports the failure.
        homeViewModel.getGetTokenData().observe(this, new Observer<Resource<EmailLoginDrivevpnModel>>() {
            @Override
            public void onChanged(Resource<EmailLoginDrivevpnModel> resource) {
                if (resource.isSuccessful()) {
                    // A success with no data or no token returns at once, changes no settings and
                    // leaves the loading dialog as it is.
                    if (resource.getData() == null || resource.getData().getAccessToken() == null)
                        return;

                    EmailLoginDrivevpnModel emailLoginDrivevpnModel = resource.getData();
                    AppDriveSettings.INSTANCE.setUserId(emailLoginDrivevpnModel.getUserId());
                    AppDriveSettings.INSTANCE.setAccessToken(emailLoginDrivevpnModel.getAccessToken());
                    AppDriveSettings.INSTANCE.setVipState(emailLoginDrivevpnModel.getVipStatus());
                    AppDriveSettings.INSTANCE.setNick(emailLoginDrivevpnModel.getNickname());

                    // Continues to order creation only when the token request came from the pay
                    // button.
                    if (clickNotToken) {
                        //获取订单
                        homeViewModel.createApiOrder();
                    }
                } else if (resource.isError()) {
                    // As with a failed order, a pay click without a token stops here.
                    loadingDialog.dismiss();
                    //获取token失败上报
                    DriveApplication.Companion.setAppManage();
                    AnalyticsHelper.get().reportApiFail(resource.getCode().toString() + ">>" + resource.getMessage(), "/api/v1/VZFh/-NKr");
                    ApiReportHelper.get().reportApiErrorFail(resource.getCode().toString() + ">>" + resource.getMessage(), "/api/v1/VZFh/-NKr", "start_page", "first_guide_page");
                }
            }
        });

        // Order result. A success stores the server order id in settings and then requests the
        // product again. Because buyClicked is already true, onCreateOrder now starts the purchase
        // instead of updating the price text.
        homeViewModel.getCreateApiOrderData().observe(this, resource -> {
            if (resource.isSuccessful()) {
                // A success with null data returns before anything else, so no purchase starts and
                // the dialog stays up.
                if (resource.getData() == null) return;
                AppDriveSettings.INSTANCE.setOrderid(resource.getData().getOrderId());
                //创建订单成功后拉起谷歌购买流程
                GooglePlayHelper.getProduct(AppDriveSettings.INSTANCE.getFirstGuideSku());
                ApiReportHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", "first_guide_page");
                AnalyticsHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success");
                AppsflyerHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success");
            } else if (resource.isError()) {
                // An order failure dismisses the dialog and reports the code and message, and the
                // page stays open.
                loadingDialog.dismiss();
                ApiReportHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + resource.getCode() + ">>" + resource.getMessage(), "first_guide_page");
                AnalyticsHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + resource.getCode() + ">>" + resource.getMessage());
                AppsflyerHelper.get().reportCreateApiOrder(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + resource.getCode() + ">>" + resource.getMessage());
            }
        });
        // Verification result. On success the dialog closes and settings record that the order is
        // saved. A zero VIP status only sends a notify report and keeps the page open. Any other
        // status grants VIP and opens the home screen.
        homeViewModel.getGetPayResultData().observe(this, resource -> {
            if (resource.isSuccessful()) {
                // Null data returns before the dialog is dismissed.
                if (resource.getData() == null) return;
                loadingDialog.dismiss();
                //验证成功后将订单id清空
                AppDriveSettings.INSTANCE.setOrderid("");
                AppDriveSettings.INSTANCE.setSaveOrder(true);
                AppDriveSettings.INSTANCE.setGpSubResult("");

                if (resource.getData().getVipStatus() == 0) {
                    // This report reads mDrivePurchase, which onGooglePlaySuccess set before it
                    // asked for verification.
                    ApiReportHelper.get().reportNotifyEvent("first_guide_page", "start_page", "success", "code>>" + resource.getCode() + ">>vip状态>>" + resource.getData().getVipStatus() + ">>到期时间>>" + resource.getData().getVipExpire(), mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    return;
                } else {
                    // A non-zero VIP status is taken as a granted subscription.
                    AppDriveSettings.INSTANCE.setVipshowfaster(true);
                    timeVip = resource.getData().getVipExpire();
                    ApiReportHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    AnalyticsHelper.get().reportEventPremiumResult("success", "", mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportEventPremiumSuccess(AppDriveSettings.INSTANCE.getFirstGuideSku(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPResultEvent("success", "", mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportBugVIPSuccessEvent(AppDriveSettings.INSTANCE.getFirstGuideSku(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportAfSubscribeEvent(TimeUtils.getDateToString(timeVip));
                    ApiReportHelper.get().reportPremiumEvent("first_guide_page", "start_page", "success", "", mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    // The price sent here is the whole-unit string that onCreateOrder stored,
                    // together with its currency code.
                    ApiReportHelper.get().reportPremiumSuccessEvent("first_guide_page", "start_page", AppDriveSettings.INSTANCE.getFirstGuideSku(), AppDriveSettings.INSTANCE.getGpprice() + "", AppDriveSettings.INSTANCE.getPricecode(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();

                    // Local state is set to VIP with the server's expiry before the page leaves
                    // for the home screen.
                    AppDriveSettings.INSTANCE.setVipState(1);
                    AppDriveSettings.INSTANCE.setVipTime(timeVip);

                    //弹窗谷歌购买成功
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_bug_success), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            } else if (resource.isError()) {
                // A failed verification marks the order as not saved in settings.
                AppDriveSettings.INSTANCE.setSaveOrder(false);

                //谷歌购买成功以后，请求api验证订单失败以后重试1次
                if (apiJiaoYanTryAgain) {
                    //验证了两次，都失败，则走这里
                    ApiReportHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "failed>" + resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
                    AnalyticsHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "failed>" + resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportApiOrderVerification(mDrivePurchase.getSkus().get(0), "failed>" + resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());

                    AnalyticsHelper.get().reportEventPremiumResult("failed", resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AnalyticsHelper.get().reportApiCheckOrderFail(resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getOrderId());
                    AppsflyerHelper.get().reportBugVIPResultEvent("failed", resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    AppsflyerHelper.get().reportEnterCreateOrderEvent(resource.getCode() + ">>" + resource.getMessage());
                    ApiReportHelper.get().reportPremiumEvent("first_guide_page", "start_page", "failed", resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getSkus().get(0), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().checkOrderFail("first_guide_page", "start_page", resource.getCode() + ">>" + resource.getMessage(), mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
                    ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "/api/v1/xRY/xXzx", "start_page", "first_guide_page");
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
                //还未验证过
                if (!apiJiaoYanTryAgain) {
                    // The first failure sets the flag and sends the same verification again with
                    // the saved type, code, purchase and server order id. A second failure reports
                    // everything and goes to the home screen.
                    apiJiaoYanTryAgain = true;
                    homeViewModel.getPayResultInfo(mType, mCode, mDrivePurchase, AppDriveSettings.INSTANCE.getOrderid());
                } else {
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            }
        });
        // The cancel-order result dismisses the dialog on either outcome. Only an error is
        // reported.
        homeViewModel.getCancelOrderData().observe(this, resource -> {
            if (resource.isSuccessful()) {
                loadingDialog.dismiss();
            }
            if (resource.isError()) {
                loadingDialog.dismiss();
                ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/v1/K6m/H-G-", "start_page", "first_guide_page");
            }
        });
    }

    @Override
    public void onCreateOrder(SkuDetails mSkuDriveDetails) {
        // This callback does two jobs, chosen by buyClicked. Before the pay button is pressed it
        // only fills in the price text from the product fetched in setupView. After the press, the
        // same callback starts the Google Play purchase. The flag is never reset, so every later
        // product fetch on this page goes straight to purchase.
        if (!buyClicked) {
            // Micros are divided by 1,000,000.0. For example, 11990000 micros gives 11.99, and
            // with currency code USD the text becomes "USD11.99", with no space between code and
            // amount.
            Double d = (mSkuDriveDetails.getPriceAmountMicros() / 1000000.0);
            String tText = mSkuDriveDetails.getPriceCurrencyCode() + d;
            String format = String.format(getResources().getString(R.string.drive_first_guide_pay_info), tText);
            binding.drivevpnFirstGuidePayInfo.setText(format);
        } else {
            AppDriveSettings.INSTANCE.setPricecode(mSkuDriveDetails.getPriceCurrencyCode());
            // Integer division drops the fraction, so 11990000 micros is stored as "11".
            AppDriveSettings.INSTANCE.setGpprice(mSkuDriveDetails.getPriceAmountMicros() / 1000000L + "");
            // Saved so that onGooglePlayCancelORFail can start the purchase again for the same
            // product.
            this.mSkuDriveDetails = mSkuDriveDetails;
            skuDriveName = mSkuDriveDetails.getSku();
            // Starts the Play purchase. The result comes back through onGooglePlaySuccess or
            // onGooglePlayCancelORFail.
            GooglePlayHelper.gpBugGoods(this.mSkuDriveDetails, this, "", "");
            ApiReportHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", "first_guide_page");
            AnalyticsHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success");
            AppsflyerHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success");
        }
    }

    /**
     * Before pay is pressed, a failed product request shows a fixed "$11.99" in the price text.
     * After the press it dismisses the dialog, shows the billing message if there is one, and
     * reports the code.
     */
    @Override
    public void onGoogleGetDetailFail(int code, String message) {
        if (!buyClicked) {
            String format = String.format(getResources().getString(R.string.drive_first_guide_pay_info), "$11.99");
            binding.drivevpnFirstGuidePayInfo.setText(format);
        } else {
            loadingDialog.dismiss();
            if (!TextUtils.isEmpty(message))
                Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
            ApiReportHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "first_guide_page");
            AnalyticsHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code);
            AppsflyerHelper.get().reportProductDetailResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code);
        }
    }

    @Override
    public void onGooglePlaySuccess(int mCode, Purchase mDrivePurchase, String mType) {
        //到这里代表调用google play付款成功，将本次订单信息保存本地
        this.mDrivePurchase = mDrivePurchase;
        this.mType = mType;
        this.mCode = mCode;

        // The Play order id is kept in settings until a successful verification clears it.
        AppDriveSettings.INSTANCE.setGpSubResult(mDrivePurchase.getOrderId());

        // The acknowledgement and the server verification start together; verification does not
        // wait for onSureBug or onSureBugFailListener.
        GooglePlayHelper.sureBug(mDrivePurchase.getPurchaseToken());
        // Uses the server order id saved by the order observer, so the server can match the Play
        // purchase to the order it created.
        homeViewModel.getPayResultInfo(this.mType, this.mCode, this.mDrivePurchase, AppDriveSettings.INSTANCE.getOrderid());
        ApiReportHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
        AnalyticsHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    /**
     * The first failure with a code in the retryable set is reported as a retry and starts the
     * purchase once more. Any other first failure cancels the server order and reports it. After
     * the retry, any failure goes through the first block. For example, SERVICE_UNAVAILABLE then
     * USER_CANCELED: the purchase is started again, then the order is cancelled and the page stays
     * open.
     */
    @Override
    public void onGooglePlayCancelORFail(int code, String message) {
        if (gpBugAgain) {
            //重试购买后再次失败，取消订单并上报
            loadingDialog.dismiss();
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuDriveName, "");
            ApiReportHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
            AnalyticsHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());

            AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + message, skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
            ApiReportHelper.get().reportPremiumEvent("first_guide_page", "start_page", "failed", "code：" + code + "  " + message, skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
            // A user cancellation keeps the page open so the user can try again; other codes show
            // a failure toast and go to the home screen.
            if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                finish();
            }
        }

        // Service unavailable, billing unavailable, developer error and generic error are the
        // codes that get one more purchase attempt.
        if (code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || code == BillingClient.BillingResponseCode.DEVELOPER_ERROR || code == BillingClient.BillingResponseCode.ERROR) {
            //这些原因需要再补一次,第二次还失败，记录错误后然后通知服务器退换订单
            if (!gpBugAgain) {
                ApiReportHelper.get().reportRetryEvent("start_page", "first_guide_page", "failed", "code：" + code + "  " + message, skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
                gpBugAgain = true;
                // Uses the details saved by onCreateOrder, and the loading dialog stays up while
                // the second attempt runs.
                GooglePlayHelper.gpBugGoods(mSkuDriveDetails, DriveFirstGuidePage.this, "", "");
            }
        } else {
            // A non-retryable code on the first attempt skips the retry and cancels the server
            // order at once.
            if (!gpBugAgain) {
                //直接在这里走一遍接口暂停接口，退换订单等操作
                LogDriveVpnUtils.e(">>>" + code);
                loadingDialog.dismiss();
                homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuDriveName, "");
                ApiReportHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
                AnalyticsHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
                AppsflyerHelper.get().reportPurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());

                AnalyticsHelper.get().reportEventPremiumResult("failed", code + "", skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
                AppsflyerHelper.get().reportBugVIPResultEvent("failed", "code：" + code + "  " + message, skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());

                ApiReportHelper.get().reportPremiumEvent("first_guide_page", "start_page", "failed", "code：" + code + "  " + message, skuDriveName, "", AppDriveSettings.INSTANCE.getOrderid());
                if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(getApplication(), getResources().getString(R.string.drivevpn_guide_pay_failed), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Called after sureBug acknowledges the purchase. It reads mDrivePurchase, which
     * onGooglePlaySuccess set before calling sureBug. The code argument is not used.
     */
    @Override
    public void onSureBug(int code) {
        //确认购买成功后上报
        ApiReportHelper.get().reportApiGgSuccess(mDrivePurchase.getOrderId(), skuDriveName, "start_page", "first_guide_page");
        ApiReportHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
        AnalyticsHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        AppsflyerHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "success", mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
    }

    /**
     * A failed acknowledgement cancels the server order, passing the Play order id when one is
     * known and an empty string otherwise. It only reports; it does not navigate or close the
     * dialog.
     */
    @Override
    public void onSureBugFailListener(int code) {
        //确认购买失败，取消订单并上报
        if (mDrivePurchase != null && !TextUtils.isEmpty(mDrivePurchase.getOrderId())) {
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuDriveName, mDrivePurchase.getOrderId());
            ApiReportHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
            AnalyticsHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, mDrivePurchase.getOrderId(), AppDriveSettings.INSTANCE.getOrderid());
        } else {
            homeViewModel.cancelOrder(AppDriveSettings.INSTANCE.getOrderid(), skuDriveName, "");
            ApiReportHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid(), "first_guide_page");
            AnalyticsHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
            AppsflyerHelper.get().reportSurePurchaseResult(AppDriveSettings.INSTANCE.getFirstGuideSku(), "failed>" + code, "", AppDriveSettings.INSTANCE.getOrderid());
        }
    }

    /**
     * Back always goes to the home screen and finishes, and returning true consumes the key. Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, DriveVpnHomeActivity.class));
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Close and skip report the tap and go to the home screen. Sign-in opens the email sign-in
     * screen. Each of the three finishes this page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drivevpn_guide_close:
                //上报按钮的点击事件
                AnalyticsHelper.get().reportEventGuidePageClose();
                AppsflyerHelper.get().reportEventGuidePageClose();
                ApiReportHelper.get().reportEventGuidePageClose();
                startActivity(new Intent(this, DriveVpnHomeActivity.class));
                finish();
                break;
            case R.id.drivevpn_guide_pay_btn:
                //标记已点击购买，商品详情回调后直接拉起购买
                buyClicked = true;

                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                // Without a stored access token, a token is requested first. Its observer sees
                // clickNotToken and then creates the order.
                if (TextUtils.isEmpty(AppDriveSettings.INSTANCE.getAccessToken())) {
                    clickNotToken = true;
                    // The token request sends the stored advertising id and the AppsFlyer device
                    // id.
                    homeViewModel.getTokenInfo(AppDriveSettings.INSTANCE.getAdid(), AppsFlyerLib.getInstance().getAppsFlyerUID(this));
                } else {
                    //获取订单
                    homeViewModel.createApiOrder();
                }

                //上报按钮的点击事件
                AnalyticsHelper.get().reportEventGuidePagePremium(mCurrentPage + "");
                // mCurrentPage is the zero-based page that was showing when pay was pressed.
                AppsflyerHelper.get().reportEventGuidePagePremium(mCurrentPage + "");
                ApiReportHelper.get().reportEventGuidePagePremium(mCurrentPage + "");

                //上报点击购买事件
                AnalyticsHelper.get().reportClickPurchaseBtn(AppDriveSettings.INSTANCE.getFirstGuideSku());
                AppsflyerHelper.get().reportClickPurchaseBtn(AppDriveSettings.INSTANCE.getFirstGuideSku());
                ApiReportHelper.get().reportClickPurchaseBtn(AppDriveSettings.INSTANCE.getFirstGuideSku(), "first_guide_page");
                break;
            case R.id.drivevpn_guide_vip_signbtn:
                // The referrer extra tells the sign-in screen that it was opened from this page.
                Intent intent = new Intent(getApplication(), DriveVpnEmailSignInActivity.class);
                intent.putExtra("referrer", "first_guide_page");
                startActivity(intent);
                //上报按钮的点击事件
                AnalyticsHelper.get().reportEventGuidePageSign();
                AppsflyerHelper.get().reportEventGuidePageSign();
                ApiReportHelper.get().reportEventGuidePageSign();
                finish();
                break;
            case R.id.tv_basic:
                //上报按钮的点击事件
                AnalyticsHelper.get().reportEventGuidePageSkip();
                AppsflyerHelper.get().reportEventGuidePageSkip();
                ApiReportHelper.get().reportEventGuidePageSkip();
                startActivity(new Intent(this, DriveVpnHomeActivity.class));
                finish();
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close-button timer must not outlive the page.
        countDownTimer.cancel();
    }

    /**
     * Only onPageSelected acts. It keeps the current page, the dot indicator and the bottom
     * controls in step with the pager.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        //onPageScrollStateChanged()页面翻滚状态的改变的时候，会调用它 int state的变化共分为三种，分别为0,1,2
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        //onPageSelected(int position)跟踪滑动多少个页面的时候，会被调用
        @Override
        public void onPageSelected(int position) {
            // The page index is kept for the pay-click reports.
            mCurrentPage = position;
            setCurDot(position);
            // On the fourth and last page the dot row is hidden and the basic text is shown. Every
            // other page shows the dots and hides that text.
            if (position == 3) {
                binding.tvBasic.setVisibility(View.VISIBLE);
                binding.ll.setVisibility(View.GONE);
            } else {
                binding.tvBasic.setVisibility(View.GONE);
                binding.ll.setVisibility(View.VISIBLE);
            }
        }

        //在翻滚的时候，不停的调用此方法
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


    /**
     * Moves the enabled state from the old dot to the new one. For example, going from page 0 to
     * page 2 enables dots[2], disables dots[0] and sets currentIndex to 2. Selecting the current
     * page again does nothing.
     */
    private void setCurDot(int position) {
        Logger.e("onPageSelected====position====", position + "===" + pics.length + "===" + currentIndex);
        if (position < 0 || position > pics.length || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(true);
        dots[currentIndex].setEnabled(false);

        currentIndex = position;
    }

    /**
     * Takes the first pics.length children of ll as the dots, so that layout must hold at least
     * four ImageView children. All start disabled, and dot 0 is then enabled to match the first
     * page. Each dot's tag holds its index, and each dot also uses this activity as its click
     * listener.
     */
    private void initDots() {
        LinearLayout ll = findViewById(R.id.ll);

        dots = new ImageView[pics.length];
        Logger.e("dots====", dots.length + "");
        // 循环取得小点图片
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);// 都设为未选中状态
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);// 设置为选中状态
    }
}
