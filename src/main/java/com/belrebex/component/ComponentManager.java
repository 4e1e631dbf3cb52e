package com.belrebex.component;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out the main-thread Handler that the managers post their results to.
 */
public class ComponentManager {
    private static volatile ComponentManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        if (instance == null) {
            synchronized (ComponentManager.class) {
                if (instance == null) {
                    instance = new ComponentManager();
                }
            }
        }
        return instance;
    }

    /**
     * A Handler on the main looper.
     */
    public Handler getHandler() {
        return handler;
    }
}
