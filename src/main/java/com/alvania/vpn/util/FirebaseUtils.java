package com.alvania.vpn.util;

import android.app.Activity;

import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.LogDriveVpnUtils;
import com.alvania.vpn.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * drive_domain_list
 * drive_local_push
 */
public class FirebaseUtils {

    /**
     * Shared by both methods. The settings allow a real fetch at most once per 3600 s, and calls
     * within that window reuse the cached values.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private static FirebaseRemoteConfigSettings configSettings = null;


    public static void getFirebaseDomain(Activity mAct){
        if (mFirebaseRemoteConfig==null){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if (configSettings==null){
            configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        }

        // 设置在xml文件中的默认参数值
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.drive_defautls);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // 检查参数是否最新。
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                LogDriveVpnUtils.e( "Fetch success>>>"+ mFirebaseRemoteConfig.getString("drive_domain_list"));
                JSONArray jsonArrauy = null;
                try {
                    // Only the first element of the drive_domain_list array becomes the domain. An
                    // empty array leaves the stored domain unchanged, and malformed JSON is only
                    // printed.
                    jsonArrauy = new JSONArray(mFirebaseRemoteConfig.getString("drive_domain_list"));
                    if (jsonArrauy.length()!=0){
                        AppDriveSettings.INSTANCE.setDomainname(""+jsonArrauy.get(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void getFirebasePush(Activity mAct){
        if (mFirebaseRemoteConfig==null){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        if (configSettings==null){
            configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        }

        // 设置在xml文件中的默认参数值
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.drive_push);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // 检查参数是否最新。
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                LogDriveVpnUtils.e( "Fetch success  local_push>>>"+ mFirebaseRemoteConfig.getString("drive_local_push"));
                JSONObject jsonObject = null;
                try {
                    // Title is saved before content is read, so a value without "content" still
                    // updates the title before the exception.
                    jsonObject = new JSONObject(mFirebaseRemoteConfig.getString("drive_local_push"));
                    AppDriveSettings.INSTANCE.setNotificationTitle(jsonObject.getString("title"));
                    AppDriveSettings.INSTANCE.setNotificationContent(jsonObject.getString("content"));
                    LogDriveVpnUtils.e( "drive_local_push>>>"+ jsonObject.getString("title")+">>>"+jsonObject.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the fetch succeeded, so the domain lookup always follows the
            // push lookup.
            getFirebaseDomain(mAct);
        });
    }
}
