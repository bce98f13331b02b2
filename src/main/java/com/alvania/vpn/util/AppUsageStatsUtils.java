package com.alvania.vpn.util;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;

import com.alvania.base.utils.LogDriveVpnUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Polls the foreground app every 2 seconds through the static handler and runnable. The handler is
 * never assigned in this class, so callers must set it before the first call.
 */
public class AppUsageStatsUtils {

    static Handler handler;
    private static Activity mContext;
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getShowDialogApp(mContext);
        }
    };


    // Looks up the most recently used app and polls again after 2 seconds, until the activity
    // finishes. A new call replaces the poll already waiting, so only one runs at a time.
    public static void getShowDialogApp(Activity mAct) {
        handler.removeCallbacks(runnable);
        if (mAct.isFinishing() || mAct.isDestroyed()) {
            mContext = null;
            return;
        }
        mContext = mAct;
        UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();

        // Only apps used within the last 2000 ms are returned. An idle window gives an empty list
        // and goes straight to rescheduling.
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                time - 2000, time);
        if (appList != null && appList.size() != 0) {
            // Keyed by last-used time, so lastKey() is the most recent app. Two apps with the same
            // timestamp keep only the one put last.
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : appList) {
                mySortedMap.put(usageStats.getLastTimeStamp(), usageStats);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                String topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                // Returning here ends the polling: nothing is posted again when that package or an
                // empty name is on top.
                if ("com.turbovpn.supertur".equals(topPackageName) || "".equals(topPackageName)) {
                    return;
                }
                LogDriveVpnUtils.e("topPackageName >>>" + topPackageName);
            }
        }
        handler.postDelayed(runnable, 2000);

    }


}
