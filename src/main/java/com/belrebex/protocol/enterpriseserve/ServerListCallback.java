package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of EnterpriseServeClient.async_serverList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ServerListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, EntServerInfo serverInfo);

    @Override
    public void __process(ResponseNode node)
    {
        EntServerInfo serverInfo = new EntServerInfo();
        process(EnterpriseServeClient.__unpackServerList(node, serverInfo), serverInfo);
    }
}
