package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of HomepageServiceClient.async_getAllData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetAllDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<DataVo> data);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<DataVo> data = new ArrayList<DataVo>();
        process(HomepageServiceClient.__unpackGetAllData(node, data), data);
    }
}
