package com.belrebex.qoffice.biz.ibeacon.callback;

import com.privilin.sdk.b_2;
import com.privilin.sdk.locate.c_2;

/**
 * Gives empty bodies for both callbacks so subclasses override only the ones they need.
 */
public abstract class BaseBeaconCallback implements b_2 {

    @Override
    public void a(c_2 locateInfo) {
    }

    @Override
    public void a() {

    }
}
