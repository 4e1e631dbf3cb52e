package com.belrebex.component;

import android.content.Context;

import com.belrebex.skinlibrary.base.SkinBaseApplication;

/**
 * Base class of the app's Application. It keeps the running instance, so code without a Context
 * can reach resources, preferences and system services through getInstance().
 */
public class BaseApplication extends SkinBaseApplication {
    private static BaseApplication instance;

    /**
     * The running application; null before the host has attached it.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
