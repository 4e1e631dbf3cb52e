/*
 * Registered as the launcher service module and routes URLs to one of two activities: open starts
 * the redirect activity and launch starts the web view activity.
 */
package com.belrebex.core.common;

import android.content.Context;

import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts;

public class CommonRouter extends BaseModule implements ServiceContracts.LauncherService {

    @Override
    public Class<? extends ModuleApi> getClazz() {
        // Reports the contract type under which this module is looked up.
        return ServiceContracts.LauncherService.class;
    }

    @Override
    public void open(Context context, String url) {
        CommonRedirectActivity.startActivity(context, url);
    }

    @Override
    public void launch(Context context, String url) {
        CommonWebViewActivity.startActivity(context, url);
    }
}
