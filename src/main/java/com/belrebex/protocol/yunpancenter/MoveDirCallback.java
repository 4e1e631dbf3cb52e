package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of YunpanCenterClient.async_moveDir. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class MoveDirCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String parentName);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult parentName = new StringResult();
        process(YunpanCenterClient.__unpackMoveDir(node, parentName), parentName.getValue());
    }
}
