package com.alvania.vpn.util;

import com.alvania.base.utils.LogDriveVpnUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseDriveVpnMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        LogDriveVpnUtils.d("Fetching FCM  token:"+token);
        // The token passed in is only logged. A token is then requested again, and its result or
        // exception is logged; nothing is stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            String msg = task.getResult();
                            LogDriveVpnUtils.d("Fetching FCM success："+msg);
                        }else if (!task.isSuccessful()){
                            String msg = task.getException() + "";
                            LogDriveVpnUtils.d("Fetching FCM faile："+msg);
                        }
                    }
                });

    }

}
