/*
 * Shows a sign-in reward panel docked at the bottom of the screen. setupView sizes the window,
 * prepares the horizontal card list and reports a show event. setupData observes three
 * HomeDriveViewModel streams that share flowCardModelList with the adapter. Empty cached flow data
 * starts a flowDetail request behind the loading dialog. Cached or fetched data fills the total-MB
 * label, a coloured daily-claim line and the cards. Tapping a claimable card calls flowReceive; on
 * success the panel returns RESULT_OK about one second later, while the close button returns
 * RESULT_CANCELED.
 */
package com.alvania.vpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.model.FlowF1CardModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.base.views.RecyclerViewReal;
import com.alvania.vpn.R;
import com.alvania.vpn.adapter.DriveSignFlowAdapter;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.DriveFlowSignPageBindingImpl;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到送流量
 */

public class DriveVpnSignFlowActivity extends BaseDriveActivity<DriveFlowSignPageBindingImpl> implements View.OnClickListener {

    /**
     * Shown while flowDetail or flowReceive is pending; the detail and receive observers dismiss
     * it on success and on error.
     */
    private DriveLoadingDialog loadingDialog;
    private RecyclerViewReal recycler_view;
    private DriveSignFlowAdapter flowAdapter;
    /**
     * The same list object is handed to flowAdapter, which stores it without copying, so the
     * observers clear and refill this list to change what the cards show.
     */
    private List<FlowF1CardModel> flowCardModelList = new ArrayList<>();
    private HomeDriveViewModel homeViewModel;
    /**
     * Set from the launching intent's "referrer" extra, so it becomes null when the extra is
     * absent.
     */
    private String referrer = "";

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Portrait is requested on every API level except 26 (Android O), where the current
        // orientation is left as is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        referrer = getIntent().getStringExtra("referrer");
        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        loadingDialog = new DriveLoadingDialog(DriveVpnSignFlowActivity.this);
        // The window is made full width, as tall as its content and anchored to the bottom, so the
        // activity appears as a bottom panel.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        recycler_view = findViewById(R.id.drive_flow_sign_recycle);

        // Sign-in cards scroll horizontally
        recycler_view.setLayoutManager(new LinearLayoutManager(DriveVpnSignFlowActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter resolves its drawables, colours and strings from this application context.
        flowAdapter = new DriveSignFlowAdapter(getApplicationContext());
        // The list is still empty here; the adapter is attached to the RecyclerView only when an
        // observer has data.
        flowAdapter.setProductList(flowCardModelList);

        // Only the close button is wired here; cards get their click listener in setupData, once
        // there is data.
        binding.driveFlowCloseBtn.setOnClickListener(this);

        // The same panel-shown event goes to three reporting helpers, in this order.
        ApiReportHelper.get().reportEventShowFlowPop();
        AnalyticsHelper.get().reportEventShowFlowPop();
        AppsflyerHelper.get().reportEventShowFlowPop();
    }

    @Override
    protected void setupData() {

        // Null or empty cached data starts a flowDetail fetch, whose result arrives at the
        // getFlowDetailData observer below; otherwise the cached entries are drawn directly.
        homeViewModel.getFlowData().observe(DriveVpnSignFlowActivity.this, data -> {
            if (data == null || data.size() == 0) {
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                homeViewModel.flowDetail();
            } else {
                // Today's reward is added to the total only when sign is 1. If both getters return
                // numbers, signflow 20 and initflow 100 give "120 MB"; otherwise only initflow is
                // shown, as "100 MB".
                if (data.get(0).getSign() == 1) {
                    binding.driveFlowSignNum.setText(data.get(0).getSignflow() + data.get(0).getInitflow() + " MB");
                } else {
                    binding.driveFlowSignNum.setText(data.get(0).getInitflow() + " MB");
                }
                // The span offsets below depend on this exact layout (claim text, signflow, "MB ",
                // suffix), so a format change here needs matching offset changes.
                binding.driveFlowSignFreeEveryday.setText(getResources().getString(R.string.drive_flow_claim) + data.get(0).getSignflow() + "MB " + getString(R.string.drive_flow_sign_everyday));
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.drive_color_80ffffff));
                ForegroundColorSpan purpleSpan = new ForegroundColorSpan(getResources().getColor(R.color.drive_color_BB5BFF));
                // The builder starts from the label's plain text, and every span index comes from
                // the lengths of the two string resources.
                SpannableStringBuilder builder = new SpannableStringBuilder(binding.driveFlowSignFreeEveryday.getText().toString());

                // Example: claim text "Claim " (6 chars), signflow 20 and suffix "daily" give
                // "Claim 20MB daily" (16 chars). White covers 0 to 6, purple covers 6 to 16 - 5 =
                // 11, which is the "20MB " part, and a second white span covers 11 to 16.
                builder.setSpan(whiteSpan, 0, getResources().getString(R.string.drive_flow_claim).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(purpleSpan, getResources().getString(R.string.drive_flow_claim).length(), binding.driveFlowSignFreeEveryday.getText().toString().length() - getString(R.string.drive_flow_sign_everyday).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.drive_color_80ffffff)), binding.driveFlowSignFreeEveryday.getText().toString().length() - getString(R.string.drive_flow_sign_everyday).length(), binding.driveFlowSignFreeEveryday.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.driveFlowSignFreeEveryday.setText(builder);
                // Each cached entry becomes one card, with cardId equal to its index. Every card
                // is given the "today" text, but the adapter shows cardtime only at position 0.
                flowCardModelList.clear();
                for (int i = 0; i < data.size(); i++) {
                    FlowF1CardModel flowCardModel = new FlowF1CardModel();
                    flowCardModel.setState(data.get(i).getState());
                    flowCardModel.setFlownum(data.get(i).getFlownum());
                    flowCardModel.setCardtime(getString(R.string.drive_flow_today));
                    flowCardModel.setCardId(i);
                    flowCardModel.setSign(data.get(i).getSign());
                    flowCardModel.setInitflow(data.get(i).getInitflow());
                    flowCardModel.setSignflow(data.get(i).getSignflow());
                    flowCardModelList.add(i, flowCardModel);
                }
                // Calling setAdapter on every emission makes the RecyclerView drop its old views
                // and rebind all cards from the refilled list.
                flowAdapter.setProductList(flowCardModelList);
                recycler_view.setAdapter(flowAdapter);
                // Each ViewHolder copies the adapter's listener when it is created, so only
                // holders created after this call get it. Taps on cards whose state is false are
                // ignored.
                flowAdapter.setmClickListener((view, position) -> {
                            if (flowCardModelList.get(position).getState()) {
                                ApiReportHelper.get().reportEventClickReceiveBtn();
                                AnalyticsHelper.get().reportEventClickReceiveBtn();
                                AppsflyerHelper.get().reportEventClickReceiveBtn();
                                // The click event is reported before this check, so it is sent
                                // even when offline. Offline, only the toast appears; no request
                                // is made and no dialog is shown.
                                if (NetUtils.isNetworkConnected(getApplication())) {
                                    loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                                    homeViewModel.flowReceive();
                                } else {
                                    Toast.makeText(DriveVpnSignFlowActivity.this, getResources().getString(R.string.drive_no_network), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                );
            }
        });

        // Result of flowDetail. On success the dialog closes, and non-null data redraws the labels
        // and cards. A successful result with null data leaves the panel unchanged.
        homeViewModel.getFlowDetailData().observe(DriveVpnSignFlowActivity.this, result -> {
            if (result.isSuccessful()) {
                loadingDialog.dismiss();
                if (result.getData() != null) {
                    if (result.getData().getSign() == 1) {
                        binding.driveFlowSignNum.setText(result.getData().getSignflow() + result.getData().getInitflow() + " MB");
                    } else {
                        binding.driveFlowSignNum.setText(result.getData().getInitflow() + " MB");
                    }
                    binding.driveFlowSignFreeEveryday.setText(getResources().getString(R.string.drive_flow_claim) + result.getData().getSignflow() + "MB " + getString(R.string.drive_flow_sign_everyday));
                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.drive_color_80ffffff));
                    ForegroundColorSpan purpleSpan = new ForegroundColorSpan(getResources().getColor(R.color.drive_color_BB5BFF));
                    SpannableStringBuilder builder = new SpannableStringBuilder(binding.driveFlowSignFreeEveryday.getText().toString());

                    builder.setSpan(whiteSpan, 0, getResources().getString(R.string.drive_flow_claim).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(purpleSpan, getResources().getString(R.string.drive_flow_claim).length(), binding.driveFlowSignFreeEveryday.getText().toString().length() - getString(R.string.drive_flow_sign_everyday).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.drive_color_80ffffff)), binding.driveFlowSignFreeEveryday.getText().toString().length() - getString(R.string.drive_flow_sign_everyday).length(), binding.driveFlowSignFreeEveryday.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.driveFlowSignFreeEveryday.setText(builder);

                    // Builds getCardnum cards in order, in place of any shown before. Only card 0
                    // can be claimable, and it is not when today's sign is already recorded.
                    flowCardModelList.clear();
                    // With cardnum 4, sign 0 gives states true, false, false, false; sign 1 gives
                    // all false, so the adapter draws card 0 with a check mark. Each card's
                    // flownum is signflow plus " MB", for example "20 MB".
                    for (int i = 0; i < result.getData().getCardnum(); i++) {
                        if (i == 0 && result.getData().getSign() == 1) {
                            FlowF1CardModel flowCardModel = new FlowF1CardModel();
                            flowCardModel.setState(false);
                            flowCardModel.setFlownum(result.getData().getSignflow() + " MB");
                            flowCardModel.setCardtime(getString(R.string.drive_flow_today));
                            flowCardModelList.add(i, flowCardModel);
                        } else {
                            FlowF1CardModel flowCardModel = new FlowF1CardModel();
                            if (i == 0) {
                                flowCardModel.setState(true);
                            } else {
                                flowCardModel.setState(false);
                            }
                            flowCardModel.setFlownum(result.getData().getSignflow() + " MB");
                            flowCardModel.setCardtime(getString(R.string.drive_flow_today));
                            flowCardModelList.add(i, flowCardModel);
                        }
                    }
                    flowAdapter.setProductList(flowCardModelList);
                    recycler_view.setAdapter(flowAdapter);
                    flowAdapter.setmClickListener((view, position) -> {
                                if (flowCardModelList.get(position).getState()) {
                                    ApiReportHelper.get().reportEventClickReceiveBtn();
                                    AnalyticsHelper.get().reportEventClickReceiveBtn();
                                    AppsflyerHelper.get().reportEventClickReceiveBtn();
                                    if (NetUtils.isNetworkConnected(getApplication())) {
                                        loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                                        homeViewModel.flowReceive();
                                    } else {
                                        Toast.makeText(DriveVpnSignFlowActivity.this, getResources().getString(R.string.drive_no_network), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                    );
                }
            } else if (result.isError()) {
                // An error closes the dialog with the network error toast.
                loadingDialog.dismiss();
                Toast.makeText(DriveVpnSignFlowActivity.this, getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
            }
        });

        // Result of flowReceive. On error the dialog is only dismissed, with no toast, and the
        // panel stays open.
        homeViewModel.getFlowReceiveData().observe(DriveVpnSignFlowActivity.this, result -> {
            if (result.isSuccessful()) {
                loadingDialog.dismiss();

                // Unlike the other observers, this one always shows signflow plus initflow,
                // because the claim has just been made.
                binding.driveFlowSignNum.setText(result.getData().getSignflow() + result.getData().getInitflow() + " MB");
                // The returned sign value is kept in the shared settings singleton for other
                // screens to read.
                AppDriveSettings.INSTANCE.setUserReceiveState(result.getData().getSign());
                // Card 0 is the only card the shown code can make claimable. Setting it to false
                // makes the adapter draw it as claimed (✓); this needs the list to be non-empty.
                flowCardModelList.get(0).setState(false);
                flowAdapter.notifyDataSetChanged();
                // The timer runs for 1000 ms and does nothing on its 500 ms ticks. Only onFinish
                // acts, so the updated panel stays visible for about a second before it closes.
                new CountDownTimer(1000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent();
                        // RESULT_OK tells the caller that a claim succeeded; closing with the
                        // button returns RESULT_CANCELED.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }.start();


            } else if (result.isError()) {
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The close button is the only view in the shown code registered with this listener.
        if (v.getId() == R.id.drive_flow_close_btn) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout matching DriveFlowSignPageBindingImpl, which provides the close button and
        // the two sign labels used above.
        return R.layout.drive_flow_sign_page;
    }

}
