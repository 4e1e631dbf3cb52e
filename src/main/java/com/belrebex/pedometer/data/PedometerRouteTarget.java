/*
 * Router module that reports MarkerService as its API class through getClazz, and implements that
 * interface itself.
 */
package com.belrebex.pedometer.data;

import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts.MarkerService;

public class PedometerRouteTarget extends BaseModule implements MarkerService {

    @Override
    public Class<? extends ModuleApi> getClazz() {
        return MarkerService.class;
    }
}
