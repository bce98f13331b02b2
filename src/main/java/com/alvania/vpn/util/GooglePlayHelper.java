package com.alvania.vpn.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.alvania.base.model.GoogleProductDrivevpnModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.vpn.application.DriveApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One static BillingClient and static listeners serve all instances, so the latest setter call on
 * any instance wins. Each callback goes to whatever listener is set when it fires.
 */
public class GooglePlayHelper implements PurchasesUpdatedListener, BillingClientStateListener {

    private static BillingClient billingClient;
    private static SubResultListener subResultListener;
    private static SubResultMainListener subResultMainListener;
    private static SubResultFailMainListener subResultFailMainListener;
    private static SureBugListener sureBugListener;
    private static SureBugFailListener mSureBugFailListener;
    private static GooglePlayFailListener googlePlayFailListener;
    private static GooglePlayBugSuccessListener playBugSuccessListener;
    /**
     * Application context, so the static client holds no Activity.
     */
    private static Context context = DriveApplication.getApplication();
    private SkuDetails skuDetails;
    private static CreateOrderListener createListener;
    private static GoogleProductDetailFail googleProductDetailFail;
    private static GetGoogleProductListener mGetGoogleProductListener;
    private static GetGoogleProductFailListener mGetGoogleProductFailListener;
    public static ClickNotiLaunchApp mClickNotiLaunchApp;

    /**
     * The client is built once, but each new instance calls startConnection again. The static
     * query methods need a constructor to have run first, or billingClient is null.
     */
    public GooglePlayHelper() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this).build();
        }
        billingClient.startConnection(this);
    }

    public interface SubResultListener {
        void onSubResult(int errorCode, List<Purchase> events, String type);
    }

    public interface SubResultMainListener {
        void onSubMainResult(int errorCode, List<Purchase> events, String type);
    }

    public interface SureBugListener {
        void onSureBug(int errorCode);
    }

    public interface SureBugFailListener {
        void onSureBugFailListener(int errorCode);
    }

    public interface SubResultFailMainListener {
        void onSubMainResultFail();

    }

    public interface GooglePlayBugSuccessListener {
        void onGooglePlaySuccess(int errorCode, Purchase events, String type);
    }

    public interface GooglePlayFailListener {
        void onGooglePlayCancelORFail(int errorCode, String type);
    }

    public interface CreateOrderListener {
        void onCreateOrder(SkuDetails skuDetails);
    }

    public interface GoogleProductDetailFail {
        void onGoogleGetDetailFail(int errorCode, String type);
    }
    public interface GetGoogleProductListener {
        void onProductList(List<SkuDetails> skuDetails);
    }
    public interface GetGoogleProductFailListener {
        void onProductListFail();
    }

    public interface ClickNotiLaunchApp{
        void onLaunchApp(int fromSist);
    }

    public void setClickNotiLaunchApp(ClickNotiLaunchApp mClickNotiLaunchApp){
        LogDriveVpnUtils.e("setClickNotiLaunchApp");
        GooglePlayHelper.mClickNotiLaunchApp = mClickNotiLaunchApp;
    }

    public void setOnCreateOrderClick(CreateOrderListener listener) {
        createListener = listener;
    }

    public void setGoogleProductDetailFail(GoogleProductDetailFail mGoogleProductDetailFail) {
        googleProductDetailFail = mGoogleProductDetailFail;
    }

    /**
     * The id is saved before the query, so it is kept even if the lookup fails. It is queried as a
     * subscription, and only the first returned detail is passed on.
     */
    public static void getProduct(String gooid) {
        AppDriveSettings.INSTANCE.setGoogid(gooid);

        List<String> skuList = new ArrayList<>();
        skuList.add(gooid);
        //既然它也是订阅商品
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);


        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogDriveVpnUtils.e("ResponseCode查询订单详情>>>" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // An OK response with no details, a blank SKU or no createListener all end as
                    // a failure with an empty message.
                    if (null != skuDetailsList && skuDetailsList.size() != 0
                            && null != createListener && !TextUtils.isEmpty(skuDetailsList.get(0).getSku())) {
                        createListener.onCreateOrder(skuDetailsList.get(0));
                    }else{
                        if (googleProductDetailFail!=null){
                            googleProductDetailFail.onGoogleGetDetailFail(billingResult.getResponseCode(),"");
                        }
                    }
                } else {
                    // The debug message is forwarded when present, otherwise an empty string, so
                    // the callback never gets null.
                    if (googleProductDetailFail!=null&&!TextUtils.isEmpty(billingResult.getDebugMessage())){
                        googleProductDetailFail.onGoogleGetDetailFail(billingResult.getResponseCode(),billingResult.getDebugMessage());
                    }else{
                        if (googleProductDetailFail!=null){
                            googleProductDetailFail.onGoogleGetDetailFail(billingResult.getResponseCode(),"");
                        }
                    }
                }
            }
        });
    }

    /**
     * Written through this, but the field is static and shared by all instances.
     */
    public void setOnGetPayListener(GetGoogleProductListener mGetGoogleProductListener) {
        this.mGetGoogleProductListener = mGetGoogleProductListener;
    }

    public void setOnGetProductFailListener(GetGoogleProductFailListener mGetGoogleProductFailListener) {
       this.mGetGoogleProductFailListener = mGetGoogleProductFailListener;
    }

    /**
     * Every third-party id is queried as a subscription SKU. An OK result with an empty list calls
     * neither listener.
     */
    public static void getGooglePayList(List<GoogleProductDrivevpnModel> productModelsList) {
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < productModelsList.size(); i++) {
            skuList.add(productModelsList.get(i).getThirdPartyId());
        }

        //既然它也是订阅商品
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    if (null != skuDetailsList && skuDetailsList.size() != 0) {
                        if (null != mGetGoogleProductListener) {
                            mGetGoogleProductListener.onProductList(skuDetailsList);
                        }
                    }
                } else {
                   if(mGetGoogleProductFailListener!=null){
                       mGetGoogleProductFailListener.onProductListFail();
                   }
                }
            }
        });
    }

    public void setSubResultListener(SubResultListener listener) {
        subResultListener = listener;
    }

    /**
     * With no SubResultListener set, nothing is queried and nothing is called back. The result is
     * delivered on the main thread, posted there when the billing callback comes on another
     * thread.
     */
    public static void getQueryPurchases() {
        if (null != subResultListener) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if(Looper.myLooper() != Looper.getMainLooper()){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                subResultListener.onSubResult(billingResult.getResponseCode(), list, "PAYMENT");
                            }
                        });
                    } else{
                        subResultListener.onSubResult(billingResult.getResponseCode(), list, "PAYMENT");
                    }
                }
            });
        }
    }

    public void setSubResultMainListener(SubResultMainListener listener) {
        subResultMainListener = listener;
    }

    public void setSubResultFailMainListener(SubResultFailMainListener listenerFail) {
        subResultFailMainListener = listenerFail;
    }

    /**
     * Unlike getQueryPurchases, a missing main listener is reported through the fail listener.
     */
    public static void getQueryMainPurchases() {
        if (null != subResultMainListener) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if(Looper.myLooper() != Looper.getMainLooper()){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                subResultMainListener.onSubMainResult(billingResult.getResponseCode(), list, "PAYMENT");
                            }
                        });
                    } else{
                        subResultMainListener.onSubMainResult(billingResult.getResponseCode(), list, "PAYMENT");
                    }

                }
            });
        } else {
            if (null != subResultFailMainListener) {
                subResultFailMainListener.onSubMainResultFail();
            }
        }

    }

    public void setSureBugListener(SureBugListener listener) {
        sureBugListener = listener;
    }

    public void setSureBugFailListener(SureBugFailListener listenerFail) {
        mSureBugFailListener = listenerFail;
    }


    /**
     * OK goes to sureBugListener; any other response code goes to the fail listener.
     */
    public static void sureBug(String purchaseToken) {

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();


        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LogDriveVpnUtils.e("ResponseCode确认购买::===" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (null != sureBugListener) {
                        sureBugListener.onSureBug(billingResult.getResponseCode());
                    }
                } else {
                    if (null != mSureBugFailListener) {
                        mSureBugFailListener.onSureBugFailListener(billingResult.getResponseCode());
                    }
                }
            }
        });
    }

    public void setGooglePlayListener(GooglePlayBugSuccessListener listener) {
        playBugSuccessListener = listener;
    }

    public void setGooglePlayFailListener(GooglePlayFailListener listenerCancelORFail) {
        googlePlayFailListener = listenerCancelORFail;
    }

    //执行，填充商品相应数据去执行购买
    public static void gpBugGoods(SkuDetails skuDetails, Activity mAct, String proId, String purchaseToken) {

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

        // Switching needs both the old product id and its purchase token. The old subscription is
        // then replaced at once with time-based proration; otherwise a plain purchase is launched.
        // Only the final builder.build() result is used.
        if (!TextUtils.isEmpty(proId) && !TextUtils.isEmpty(purchaseToken)) {
            builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(purchaseToken)
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION).build()
            ).setSkuDetails(skuDetails).build();
        } else {
            builder.setSkuDetails(skuDetails).build();
        }

        // The outcome arrives later in onPurchasesUpdated.
        billingClient.launchBillingFlow(mAct, builder.build());
    }


    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        LogDriveVpnUtils.e("ResponseCode::" + result.getResponseCode());
        //ResponseCode::判断错误码  OK:  正常支付   USER_CANCELED: 用户取消  SERVICE_DISCONNECTED: 网络连接中断  SERVICE_UNAVAILABLE： 网络不可用
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (null != playBugSuccessListener) {
                playBugSuccessListener.onGooglePlaySuccess(result.getResponseCode(), purchases.get(0), "PAYMENT");
            }

        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (null != googlePlayFailListener) {
                googlePlayFailListener.onGooglePlayCancelORFail(result.getResponseCode(), "CANCEL");

            }

        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                && result.getResponseCode() != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                && result.getResponseCode() != BillingClient.BillingResponseCode.DEVELOPER_ERROR
                && result.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
            if (null != googlePlayFailListener) {
                googlePlayFailListener.onGooglePlayCancelORFail(result.getResponseCode(), "");

            }

        } else {
            if (null != googlePlayFailListener) {
                googlePlayFailListener.onGooglePlayCancelORFail(result.getResponseCode(), "");
            }
        }


    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        billingResult.getResponseCode();
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogDriveVpnUtils.e( "GooglePlayHelper==断开==onBillingServiceDisconnected");
    }

}
