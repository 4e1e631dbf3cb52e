package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of HomepageServiceClient.async_saveCommonUtils. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SaveCommonUtilsCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(HomepageServiceClient.__unpackSaveCommonUtils(node));
    }
}
