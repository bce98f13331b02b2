package com.alvania.vpn.util;

import android.app.Activity;

import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.vpn.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUtilsGuideSku {

    /**
     * These holders are separate from FirebaseUtils, but getInstance() returns the same default
     * instance, so the defaults and settings applied here act on one shared config.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private static FirebaseRemoteConfigSettings configSettings = null;


    public static void getGuideSku(Activity mAct){
        if (mFirebaseRemoteConfig==null){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if (configSettings==null){
            configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        }

        // 设置在xml文件中的默认参数值
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.guide_sku);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // 检查参数是否最新。
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()){
                    LogDriveVpnUtils.e("success sku信息："+mFirebaseRemoteConfig.getString("drive_guide_sku"));
                    JSONObject jsonObject = null;
                    try {
                        // drive_guide_sku must be an object with sku and btn. If btn is missing,
                        // sku is already saved when the exception is caught; a failed fetch leaves
                        // both untouched.
                        jsonObject = new JSONObject(mFirebaseRemoteConfig.getString("drive_guide_sku"));
                        AppDriveSettings.INSTANCE.setGuidesku(jsonObject.getString("sku"));
                        AppDriveSettings.INSTANCE.setGuidebtn(jsonObject.getString("btn"));
                        LogDriveVpnUtils.e( "drive_guide_sku>>>"+ jsonObject.getString("sku")+">>>"+jsonObject.getString("btn"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


}
