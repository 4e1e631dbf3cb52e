package com.belrebex.core.net.service;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.ServiceListResponse;

import java.util.ArrayList;

/**
 * Reply of ServiceClient.async_fetchServiceList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class FetchServiceListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int serviceList, ArrayList<ServiceInfo> services);

    @Override
    public void __process(ResponseNode node)
    {
        ServiceListResponse serviceList = new ServiceListResponse();
        ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
        process(ServiceClient.__unpackFetchServiceList(node, serviceList, services), serviceList.getVersion(), services);
    }
}
