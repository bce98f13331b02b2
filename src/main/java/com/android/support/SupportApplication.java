package com.android.support;

import android.app.Application;

import com.android.support.activity.ActivityStack;

/**
 * Base application: keeps the running instance for code without a Context and tracks activities
 * through ActivityStack.
 */
public class SupportApplication extends Application {
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    public static Application getApplication() {
        return application;
    }
}
