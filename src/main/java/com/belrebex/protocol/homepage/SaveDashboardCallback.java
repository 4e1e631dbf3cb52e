package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of HomepageServiceClient.async_saveDashboard. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SaveDashboardCallback implements ResponseCallback
{
    protected abstract void process(int retcode, Homepage homepage);

    @Override
    public void __process(ResponseNode node)
    {
        Homepage homepage = new Homepage();
        process(HomepageServiceClient.__unpackSaveDashboard(node, homepage), homepage);
    }
}
