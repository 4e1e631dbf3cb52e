package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of YunpanCenterClient.async_addDir. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddDirCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long dirId, String savedName);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult dirId = new LongResult();
        StringResult savedName = new StringResult();
        process(YunpanCenterClient.__unpackAddDir(node, dirId, savedName), dirId.getValue(), savedName.getValue());
    }
}
