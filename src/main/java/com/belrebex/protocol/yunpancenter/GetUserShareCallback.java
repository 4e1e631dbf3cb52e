package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;

import java.util.ArrayList;

/**
 * Reply of YunpanCenterClient.async_getUserShare. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserShareCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<YPUserShareToInfo> toList, ArrayList<YPUserShareFromInfo> fromList);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<YPUserShareToInfo> toList = new ArrayList<YPUserShareToInfo>();
        ArrayList<YPUserShareFromInfo> fromList = new ArrayList<YPUserShareFromInfo>();
        process(YunpanCenterClient.__unpackGetUserShare(node, toList, fromList), toList, fromList);
    }
}
