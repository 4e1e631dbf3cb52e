package com.belrebex.qoffice.app;

/**
 * Entry point of the core helpers to the app's managers.
 */
public final class AppServices {

    private AppServices() {
    }

    /** The app's context, which hands out the managers. */
    public static AppContext getServiceManager() {
        return AppContext.getInstance();
    }
}
