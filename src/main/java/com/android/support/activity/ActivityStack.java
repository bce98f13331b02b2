/*
 * A single lifecycle-callback instance reorders one shared list: creation and resume move an
 * activity to the end, destruction drops it, and getCurrentActivity reads the end. Every access to
 * the list runs synchronized on that instance.
 */
package com.android.support.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities alive in this process, in the order they came to the front; the last is current.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized Activity getCurrentActivity() {
        // Returns null when no activity is alive, e.g. before the first onActivityCreated or after
        // the last one is destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private synchronized void toTop(Activity activity) {
        // Removing first keeps each activity in the list once, so resuming an activity already
        // listed moves it to the end instead of adding it twice.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
