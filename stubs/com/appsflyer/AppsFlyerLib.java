// Stand-in for the AppsFlyer SDK (ad attribution service, not reachable here): a device UID made
// once and kept in the app's preferences; logged events kept in memory, in order.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private String uid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
            uid = prefs.getString("AF_UID", null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
                prefs.edit().putString("AF_UID", uid).commit();
            }
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        if (eventName == null || eventName.isEmpty()) {
            if (listener != null) listener.onError(10, "event name is empty");
            return;
        }
        Map<String, Object> event = new HashMap<>();
        if (eventValues != null) event.putAll(eventValues);
        event.put("af_event_name", eventName);
        event.put("af_uid", getAppsFlyerUID(context));
        events.add(event);
        Log.d("AppsFlyerLib", "logEvent " + eventName + " " + eventValues);
        if (listener != null) listener.onSuccess();
    }

    /** The events logged so far, oldest first (each map holds its values plus af_event_name and af_uid). */
    public List<Map<String, Object>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
