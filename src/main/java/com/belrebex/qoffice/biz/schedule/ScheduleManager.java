package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

/**
 * The one schedule manager of the process. The push service attaches itself when it starts, so
 * the manager holds a context that outlives any screen.
 */
public class ScheduleManager {

    private static ScheduleManager instance;

    private Context context;

    private ScheduleManager() {
    }

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    /**
     * Keeps the application context of the given service or component.
     */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }
}
