package com.belrebex.protocol.collection;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of CollectClient.async_getData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<CollectInfo> infos, boolean isEnd);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<CollectInfo> infos = new ArrayList<CollectInfo>();
        ConnectResult isEnd = new ConnectResult();
        process(CollectClient.__unpackGetData(node, infos, isEnd), infos, isEnd.getValue());
    }
}
