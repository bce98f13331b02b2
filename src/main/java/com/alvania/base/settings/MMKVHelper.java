package com.alvania.base.settings;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Entry to the MMKV stores: init once with the application, then get a store by its name.
 */
public class MMKVHelper {
    private static final MMKVHelper INSTANCE = new MMKVHelper();

    public static MMKVHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        MMKV.initialize(application);
    }

    public MMKV get(String name) {
        return MMKV.mmkvWithID(name);
    }
}
