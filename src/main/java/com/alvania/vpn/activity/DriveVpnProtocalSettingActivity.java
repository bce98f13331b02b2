/*
 * Shows and edits the VPN protocol choice and the automatic protocol-switch toggle on a settings
 * screen. setupView first observes the locally stored protocol list, then asks the view model for
 * user info and the server protocol list while a loading dialog is shown. The observers in
 * setupData take those replies: they store the VIP state, filter the protocols, mirror them into
 * the local database and report any failure. The toggle is honored only for VIP users (state 1);
 * others get a recharge prompt whose button opens the purchase screen. Picking a row in the select
 * dialog updates the label, sends the choice through the view model and reports it to three
 * analytics helpers.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveGuideRechargeDialog;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.dialog.DriveProtocolSelectDialog;
import com.alvania.base.model.DrivevpnProtocolModel;
import com.alvania.base.room.Room;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.vpn.R;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityDrivevpnProtocalSettingPageBinding;
import com.alvania.vpn.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DriveVpnProtocalSettingActivity extends BaseDriveActivity<ActivityDrivevpnProtocalSettingPageBinding> implements View.OnClickListener, DriveProtocolSelectDialog.SelectProtocalListener, DriveGuideRechargeDialog.OnBtnClickListener {
    private HomeDriveViewModel homeDriveViewModel;
    private DriveLoadingDialog loadingDriveDialog;
    private DriveProtocolSelectDialog protocolSelectDriveDialog;
    /**
     * Rows shown in the select dialog. The local-database observer replaces this list, and if it
     * is still empty when the dialog opens, a single automatic entry is added.
     */
    private List<DrivevpnProtocolModel> protocolDriveModelList = new ArrayList<>();
    /**
     * Filtered copy of the server reply, keeping only protocol ids -1 through 2. This copy is what
     * gets written to the database.
     */
    private List<DrivevpnProtocolModel> mProtocolDataList = new ArrayList<>();
    private DriveGuideRechargeDialog guideRechargeDriveDialog;

    /**
     * Holds "on" or "off", the value sent to the report helpers when a VIP user flips the toggle.
     */
    private String switchAuto = "off";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivevpn_protocal_setting_page;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        homeDriveViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        binding.wevpnSettingImgback.setOnClickListener(this);
        binding.wevpnCheckVpnProtocol.setOnClickListener(this);
        loadingDriveDialog = new DriveLoadingDialog(this);
        protocolSelectDriveDialog = new DriveProtocolSelectDialog(this);
        protocolSelectDriveDialog.setSelectListener(this);
        guideRechargeDriveDialog = new DriveGuideRechargeDialog(this);
        guideRechargeDriveDialog.setmBtnClickListener(this);
        binding.smartProtocalSwtich.setSmallCircleModel(getResources().getColor(R.color.drive_color_484848),
                getResources().getColor(R.color.drive_color_B649FE),
                getResources().getColor(R.color.drive_color_484848),
                getResources().getColor(R.color.drive_color_ffffff),
                getResources().getColor(R.color.drive_color_B649FE));

        // Observing the stored list first lets the label show a saved choice before the network
        // reply arrives.
        loadRoomProtocol();
        homeDriveViewModel.userInfo();
        homeDriveViewModel.protocalList();
        // Skips showing a dialog on an activity that is already going away.
        if(!isFinishing()){
            // Only the protocol-list observer dismisses this dialog, on either success or error.
            loadingDriveDialog.show(getResources().getString(R.string.drivevpn_loading));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 非会员不能开启自动协议切换
        if (AppDriveSettings.INSTANCE.getVipState() != 1){
                AppDriveSettings.INSTANCE.setSwtichauto(false);
                binding.smartProtocalSwtich.setChecked(false);
        }else{
            if(AppDriveSettings.INSTANCE.getSwtichauto()){
                binding.smartProtocalSwtich.setChecked(true);
            }else{
                binding.smartProtocalSwtich.setChecked(false);
            }
        }

        // The listener is also given the current VIP state. For a non-VIP user, the prompt appears
        // only while the saved flag is off, and the switch is forced back off. For a VIP user, the
        // flag follows isChecked and the change is reported.
        binding.smartProtocalSwtich.setOnCheckedListener(isChecked -> {
            if (AppDriveSettings.INSTANCE.getVipState() !=1){
                if (!AppDriveSettings.INSTANCE.getSwtichauto()){
                    // The trailing 1 is the type handed back to onBtnClick, which acts only on
                    // type 1.
                    guideRechargeDriveDialog.show(getResources().getString(R.string.drive_setting_switch_title), getResources().getString(R.string.drive_setting_switch_btn), "", getResources().getString(R.string.drive_setting_switch_content),1);
                    AppDriveSettings.INSTANCE.setSwtichauto(false);
                    binding.smartProtocalSwtich.setChecked(false);
                }
            }else{
                AppDriveSettings.INSTANCE.setSwtichauto(isChecked);
                binding.smartProtocalSwtich.setChecked(isChecked);
                if (isChecked){
                    switchAuto = "on";
                }else{
                    switchAuto = "off";
                }
                //切换开启和关闭
                ApiReportHelper.get().switchAutoCon(switchAuto);
                //切换开启和关闭
                AnalyticsHelper.get().reportEventSwitchAuto(switchAuto);
                //切换开启和关闭
                AppsflyerHelper.get().reportEnterAutoEvent(switchAuto);
            }

        }, AppDriveSettings.INSTANCE.getVipState());
    }

    @Override
    protected void setupData() {
        // A failed selection is only reported. The label changed in onSelectClick is not reverted.
        homeDriveViewModel.getSelectProtocalData().observe(this, data -> {
            if (data.isError()){
                //上传协议切换错误
                ApiReportHelper.get().reportApiErrorFail(data.getCode()+">>"+data.getMessage(), "api/GRHF/XCVZ/SDFJIOW", "setting_page", "protocol_page");
            }
        });
        homeDriveViewModel.getUserinfoData().observe(this, data -> {
            if (data.isSuccessful() && data.getData() != null) {
                // The VIP state is stored first, so the check below, later toggles and onResume
                // all use the fresh value.
                AppDriveSettings.INSTANCE.setVipState(data.getData().getVipStatus());
                AppDriveSettings.INSTANCE.setVipTime(data.getData().getExpiryTimeMillis());
                AppDriveSettings.INSTANCE.setUserId(Objects.requireNonNull(data.getData().getUserId()));
                // A user who is no longer VIP loses auto-switch here as well. The switch is then
                // synced to the stored flag in either case.
                if(AppDriveSettings.INSTANCE.getVipState() != null && AppDriveSettings.INSTANCE.getVipState() != 1){
                        AppDriveSettings.INSTANCE.setSwtichauto(false);
                }
                binding.smartProtocalSwtich.setChecked(AppDriveSettings.INSTANCE.getSwtichauto());

            }else if (data.isError()){
                //获取用户信息错误
                ApiReportHelper.get().reportApiErrorFail(data.getCode()+">>"+data.getMessage(), "api/B3gKw/PaB/WzUd", "setting_page", "protocol_page");
            }
        });
        homeDriveViewModel.getProtocaleData().observe(this, data -> {
            if (data.isSuccessful()) {
                loadingDriveDialog.dismiss();
                // A null or empty list leaves both the dialog list and the database untouched.
                if (data.getData() != null && data.getData().size() != 0) {
                    mProtocolDataList.clear();
                    for (int j = 0; j < data.getData().size(); j++) {
                        // Ids outside -1..2 are dropped and the order is kept. For example, reply
                        // ids [-1, 0, 3, 2] become [-1, 0, 2].
                        if (data.getData().get(j).getProtocolId() == -1) {
                            mProtocolDataList.add(data.getData().get(j));
                        }
                        if (data.getData().get(j).getProtocolId() == 0) {
                            mProtocolDataList.add(data.getData().get(j));
                        }
                        if (data.getData().get(j).getProtocolId() == 1) {
                            mProtocolDataList.add(data.getData().get(j));
                        }
                        if (data.getData().get(j).getProtocolId() == 2) {
                            mProtocolDataList.add(data.getData().get(j));
                        }
                    }
                    for (int i = 0; i < mProtocolDataList.size(); i++) {
                        // The database is rewritten only when a kept entry has select status 1.
                        // The label shows the name of the last such entry.
                        if (mProtocolDataList.get(i).getSelectStatus() == 1) {
                            binding.wevpnSettingAutoProtocolName.setText(mProtocolDataList.get(i).getProtocolName());
                            // Deleting before inserting leaves the table holding exactly the
                            // filtered list.
                            Room.Companion.getDb().getServerDao().deleteAllProtocol();
                            Room.Companion.getDb().getServerDao().insertProtocolList(mProtocolDataList);
                        }
                    }
                }
            } else if (data.isError()) {
                loadingDriveDialog.dismiss();
                //协议列表错误
                ApiReportHelper.get().reportApiErrorFail(data.getCode()+">>"+data.getMessage(), "api/APp/SSDFWER/SDFE", "setting_page", "protocol_page");
            }
        });

    }


    private void loadRoomProtocol() {
        homeDriveViewModel.loadProtocolList().observe(this, data -> {
            // Empty emissions are ignored, so the previous list, or the fallback entry, stays in
            // use.
            if (data.size() != 0) {
                protocolDriveModelList = data;
                for (int i = 0; i < protocolDriveModelList.size(); i++) {
                    if (protocolDriveModelList.get(i).getSelectStatus() == 1) {
                        binding.wevpnSettingAutoProtocolName.setText(protocolDriveModelList.get(i).getProtocolName());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wevpn_setting_imgback:
                finish();
                break;
            case R.id.wevpn_check_vpn_protocol:
                // With nothing loaded yet, a single "Automatic" entry with id -1, marked selected,
                // gives the dialog at least one row.
                if (protocolDriveModelList.size() == 0) {
                    DrivevpnProtocolModel dataDTO = new DrivevpnProtocolModel();
                    dataDTO.setProtocolName("Automatic(recommended)");
                    dataDTO.setProtocolId(-1);
                    dataDTO.setSelectStatus(1);
                    protocolDriveModelList.add(dataDTO);
                }
                protocolSelectDriveDialog.show(this, protocolDriveModelList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectClick(int position) {
        protocolSelectDriveDialog.dismiss();
        binding.wevpnSettingAutoProtocolName.setText(protocolDriveModelList.get(position).getProtocolName());
        // Sends the chosen protocol id through the view model. setupData watches the result only
        // for errors.
        homeDriveViewModel.selectProtocal(protocolDriveModelList.get(position).getProtocolId());
        //点击协议切换次数
        AnalyticsHelper.get().reportEventSwitchProtocol(protocolDriveModelList.get(position).getProtocolName());
        //点击协议切换次数
        AppsflyerHelper.get().selectProtocal(protocolDriveModelList.get(position).getProtocolName());
        ApiReportHelper.get().selectProtocal(protocolDriveModelList.get(position).getProtocolName());

    }

    @Override
    public void onBtnClick(int type) {
        // Type 1 comes from the auto-switch prompt shown by the toggle listener for non-VIP users.
        if (type == 1){
            //点击订阅页面
            ApiReportHelper.get().premiumGuidClick("free_click_auto_switch", "protocol_page");
            //点击订阅页面
            AnalyticsHelper.get().reportGuideEvent("free_click_auto_switch", "limit_free_server");
            AppsflyerHelper.get().reportEnterBugVIPEvent("free_click_auto_switch");
            Intent intent = new Intent(getApplication(), DriveVpnPayProductActivity.class);
            // The referrer extra tells the purchase screen where the user came from, using the
            // same tag as the reports above.
            intent.putExtra("referrer", "free_click_auto_switch");
            startActivity(intent);
            guideRechargeDriveDialog.dismiss();
        }

    }
}
