package com.belrebex.qoffice.biz.permission.checker;

import com.belrebex.qoffice.app.AppContext;

/**
 * Tells whether a module or app (by its app id, e.g. "1" the cloud disk, "8" the business cards)
 * is open to the user: it is when the current organisation's app list holds it.
 */
public class ActionPermissionChecker {

    public boolean isEnabled(String appId) {
        return AppContext.getInstance().getAppCenterManager().getAppInfo(appId) != null;
    }
}
